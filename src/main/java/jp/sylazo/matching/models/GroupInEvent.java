/*
 * Holds the short form of a group as it appears inside event data: id, name, a single image
 * container and a member count. It is Parcelable, and writeToParcel and the Parcel constructor use
 * the same four-field order.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import jp.sylazo.matching.models.base.ImageContainer;
import lombok.Data;

@Data
public class GroupInEvent implements Parcelable{
    private int id;
    private String name;
    private ImageContainer images;
    private int user_map_group;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // Unlike Group, this holds one ImageContainer rather than a list, so it is written as a
        // single Parcelable.
        dest.writeParcelable(this.images, flags);
        dest.writeInt(this.user_map_group);
    }

    protected GroupInEvent(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // Reads back in the write order; ImageContainer's class loader lets the nested parcelable
        // be rebuilt.
        this.images = in.readParcelable(ImageContainer.class.getClassLoader());
        this.user_map_group = in.readInt();
    }

    /**
     * Used by Parcel readers to rebuild GroupInEvent instances and arrays.
     */
    public static final Parcelable.Creator<GroupInEvent> CREATOR = new Parcelable.Creator<GroupInEvent>() {
        @Override
        public GroupInEvent createFromParcel(Parcel source) {
            return new GroupInEvent(source);
        }

        @Override
        public GroupInEvent[] newArray(int size) {
            return new GroupInEvent[size];
        }
    };
}
