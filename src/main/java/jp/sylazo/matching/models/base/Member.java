/*
 * Carries one member's id, username, text and nested image data, and implements Parcelable so an
 * instance can be passed between Android components.
 */
package jp.sylazo.matching.models.base;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class Member extends BaseModel {
    private int id;

    private String username;

    private ImageContainer avatar;

    private String large;

    private String tiny;

    private String about;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order defines the parcel layout, and the constructor below reads id, username,
     * avatar, large, tiny and about in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.username);
        // writeParcelable records the nested object's class name with its data, and a null avatar
        // is written and read back as null.
        dest.writeParcelable(this.avatar, flags);
        dest.writeString(this.large);
        dest.writeString(this.tiny);
        dest.writeString(this.about);
    }

    protected Member(Parcel in) {
        this.id = in.readInt();
        this.username = in.readString();
        // The ImageContainer class loader lets readParcelable resolve the class name that was
        // written above.
        this.avatar = in.readParcelable(ImageContainer.class.getClassLoader());
        this.large = in.readString();
        this.tiny = in.readString();
        this.about = in.readString();
    }

    public static final Parcelable.Creator<Member> CREATOR = new Parcelable.Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
