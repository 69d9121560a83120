/*
 * Pairs an int id with a path string and parcels them, the id first and the path second. No
 * serialized names are declared, so Gson would match JSON keys to the field names as they stand.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class ImageOnPhone implements Parcelable {
    private int id;
    private String path;

    public ImageOnPhone() {
    }

    protected ImageOnPhone(Parcel in) {
        this.id = in.readInt();
        // readString returns null when a null path was written, so path can still be null after
        // the round trip.
        this.path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ImageOnPhone> CREATOR = new Parcelable.Creator<ImageOnPhone>() {
        @Override
        public ImageOnPhone createFromParcel(Parcel source) {
            return new ImageOnPhone(source);
        }

        @Override
        public ImageOnPhone[] newArray(int size) {
            return new ImageOnPhone[size];
        }
    };
}
