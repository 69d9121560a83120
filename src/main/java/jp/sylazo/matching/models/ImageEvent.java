/*
 * Holds an image record with only an id, an event id and the image container. It is parsed from
 * JSON by Gson and passed between components as a Parcelable. The fields are written and read in
 * the same order: id, eventId, then images.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.sylazo.matching.models.base.BaseModel;
import jp.sylazo.matching.models.base.ImageContainer;
import lombok.Data;

@Data
public class ImageEvent extends BaseModel {
    private int id;

    @SerializedName("event_id")
    private int eventId;

    private ImageContainer images;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.eventId);
        // images may be null. writeParcelable records that, and readParcelable in the constructor
        // then returns null.
        dest.writeParcelable(this.images, flags);
    }

    protected ImageEvent(Parcel in) {
        this.id = in.readInt();
        this.eventId = in.readInt();
        // The container's class loader is needed so the parcel can find its CREATOR by name.
        this.images = in.readParcelable(ImageContainer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ImageEvent> CREATOR = new Parcelable.Creator<ImageEvent>() {
        @Override
        public ImageEvent createFromParcel(Parcel source) {
            return new ImageEvent(source);
        }

        @Override
        public ImageEvent[] newArray(int size) {
            return new ImageEvent[size];
        }
    };
}
