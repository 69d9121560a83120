/*
 * Holds one PR point of an event and lets it travel between screens as a Parcelable. writeToParcel
 * writes type, content and images in that order, and the Parcel constructor reads them back in the
 * same order, so a field added to one must be added to the other at the same position.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import jp.sylazo.matching.models.base.BaseModel;
import jp.sylazo.matching.models.base.ImageContainer;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A PR point of an event, JSON {"type", "content", "images"}; type 0 is a small row, 1 the biggest.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class Point extends BaseModel {
    private int type;
    private String content;
    private ImageContainer images;

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.content);
        // The images are written through their own writeToParcel; a null container is written as
        // null and read back as null.
        dest.writeParcelable(this.images, flags);
    }

    protected Point(Parcel in) {
        this.type = in.readInt();
        this.content = in.readString();
        // Passing ImageContainer's class loader lets the reader find ImageContainer's CREATOR when
        // it rebuilds the images.
        this.images = in.readParcelable(ImageContainer.class.getClassLoader());
    }

    public static final Parcelable.Creator<Point> CREATOR = new Parcelable.Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel source) {
            return new Point(source);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };
}
