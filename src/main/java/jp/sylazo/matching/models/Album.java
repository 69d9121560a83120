/*
 * Parcelable model that wraps a list of Image objects so an album can be passed between Android
 * components. writeToParcel writes the list as a typed list, and the Parcel constructor reads it
 * back with Image.CREATOR.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import jp.sylazo.matching.models.base.BaseModel;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Album extends BaseModel {

    List<Image> mImageList;


    protected Album(Parcel in) {
        // A null list written by writeTypedList is read back here as null rather than an empty
        // list.
        mImageList = in.createTypedArrayList(Image.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mImageList);
    }

    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
