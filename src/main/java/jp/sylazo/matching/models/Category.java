/*
 * Category is Parcelable: its id and name are written to a Parcel and read back in the same order
 * through CREATOR.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import jp.sylazo.matching.models.base.BaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * An event or group category, JSON {"id", "name"}.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class Category extends BaseModel {
    private int id;
    private String name;

    /**
     * Must be declared explicitly, because declaring the Parcel constructor removes the default
     * one.
     */
    public Category() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id then name must match the read order in the Parcel constructor, or the
        // fields are read wrongly.
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    protected Category(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild Category objects and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
