/*
 * Describes one image record with an id, an event id, an image container, a deletion flag and two
 * timestamps. Gson maps it from JSON, and it is Parcelable. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so any new field must go at the same position in
 * both.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.sylazo.matching.models.base.BaseModel;
import jp.sylazo.matching.models.base.ImageContainer;
import lombok.Data;

@Data
public class Image extends BaseModel {
    private int id;

    @SerializedName("event_id")
    private int eventId;

    private ImageContainer images;

    /**
     * The field is boxed, so a JSON object without delete_flag leaves it null instead of 0.
     */
    @SerializedName("delete_flag")
    private Integer deleteFlag;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.eventId);
        dest.writeParcelable(this.images, flags);
        // writeValue tags the value with its type, which lets a null Integer survive the round
        // trip where writeInt could not.
        dest.writeValue(this.deleteFlag);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
    }

    public Image() {
    }

    protected Image(Parcel in) {
        this.id = in.readInt();
        this.eventId = in.readInt();
        this.images = in.readParcelable(ImageContainer.class.getClassLoader());
        // readValue returns Object, hence the cast, and it yields null when null was written.
        this.deleteFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
