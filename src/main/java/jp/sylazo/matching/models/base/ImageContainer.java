package jp.sylazo.matching.models.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The sizes of one server image, JSON {"origin", "large", "thumb", "tiny"}: the same as Avatar.
 */
public class ImageContainer extends Avatar {

    /**
     * Reads the sizes in Avatar's own parcel order; this class adds no fields.
     */
    protected ImageContainer(Parcel in) {
        super(in);
    }

    /**
     * Its own CREATOR makes unparcelling give an ImageContainer rather than an Avatar.
     */
    public static final Parcelable.Creator<ImageContainer> CREATOR = new Parcelable.Creator<ImageContainer>() {
        @Override
        public ImageContainer createFromParcel(Parcel source) {
            return new ImageContainer(source);
        }

        @Override
        public ImageContainer[] newArray(int size) {
            return new ImageContainer[size];
        }
    };
}
