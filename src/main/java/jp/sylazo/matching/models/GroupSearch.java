/*
 * Bundles a start date with a list of GroupInterest entries so the pair can be passed as a
 * Parcelable. The Parcel constructor reads the fields back in the same order writeToParcel writes
 * them.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;

@Data
public class GroupSearch implements Parcelable {

    private String dateStart;
    List<GroupInterest> mInterestList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dateStart);
        // writeTypedList writes the size and then each element without class names, so the reader
        // must name the element creator itself. A null list is written as size -1.
        dest.writeTypedList(this.mInterestList);
    }

    protected GroupSearch(Parcel in) {
        this.dateStart = in.readString();
        // The list is rebuilt through GroupInterest.CREATOR, and a list written as null comes back
        // as null, not empty.
        this.mInterestList = in.createTypedArrayList(GroupInterest.CREATOR);
    }

    public static final Parcelable.Creator<GroupSearch> CREATOR = new Parcelable.Creator<GroupSearch>() {
        @Override
        public GroupSearch createFromParcel(Parcel source) {
            return new GroupSearch(source);
        }

        @Override
        public GroupSearch[] newArray(int size) {
            return new GroupSearch[size];
        }
    };
}
