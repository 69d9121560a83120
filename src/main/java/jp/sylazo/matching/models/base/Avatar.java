/*
 * Holds four image strings keyed by size name, mapped to JSON keys through Gson annotations, and
 * implements Parcelable so Android can pass an instance between components.
 */
package jp.sylazo.matching.models.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class Avatar extends BaseModel {
    @SerializedName("origin")
    private String origin;

    @SerializedName("large")
    private String large;

    @SerializedName("thumb")
    private String thumb;

    @SerializedName("tiny")
    private String tiny;

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The four strings are written in a fixed order, and the Parcel constructor must read them
     * back in exactly that order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.origin);
        dest.writeString(this.large);
        dest.writeString(this.thumb);
        dest.writeString(this.tiny);
    }

    protected Avatar(Parcel in) {
        this.origin = in.readString();
        this.large = in.readString();
        this.thumb = in.readString();
        this.tiny = in.readString();
    }

    /**
     * Android calls this static creator to rebuild an Avatar from a Parcel and to allocate typed
     * arrays of it.
     */
    public static final Parcelable.Creator<Avatar> CREATOR = new Parcelable.Creator<Avatar>() {
        @Override
        public Avatar createFromParcel(Parcel source) {
            return new Avatar(source);
        }

        @Override
        public Avatar[] newArray(int size) {
            return new Avatar[size];
        }
    };
}
