/*
 * Holds a user's account and profile fields as mapped from JSON, with Gson's @SerializedName tying
 * snake_case keys such as "phone_code" and "created_at" to the camelCase fields, and lets the
 * object travel through an Android Parcel. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, and CREATOR rebuilds instances by calling that constructor.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.sylazo.matching.models.base.Avatar;
import jp.sylazo.matching.models.base.BaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class UserProfile extends BaseModel {
    private int id;
    private int uid;
    @SerializedName(value = "username")
    private String userName;
    private String name;
    private String email;
    @SerializedName(value = "phone_code")
    private String phoneCode;
    private String telephone;
    @SerializedName(value = "allow_add_friend")
    private boolean allowAddFriend;
    private Avatar avatar;
    @SerializedName(value = "created_at")
    private String createAt;
    @SerializedName(value = "updated_at")
    private String updateAt;
    private String address;
    private String birthday;
    private String about;
    @SerializedName(value = "is_verified")
    private boolean isVerified;
    @SerializedName(value = "verify_code")
    private int verifyCode;
    @SerializedName(value = "password_hash")
    private String passwordHash;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel's format: each field is read back at the same position in the
        // constructor below, so adding, removing or reordering a field on one side only shifts
        // every later read.
        dest.writeInt(this.id);
        dest.writeInt(this.uid);
        dest.writeString(this.userName);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.phoneCode);
        dest.writeString(this.telephone);
        // Booleans travel as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.allowAddFriend ? (byte) 1 : (byte) 0);
        // Avatar must itself be Parcelable; a null avatar is written as a null marker and comes
        // back as null.
        dest.writeParcelable(this.avatar, flags);
        dest.writeString(this.createAt);
        dest.writeString(this.updateAt);
        dest.writeString(this.address);
        dest.writeString(this.birthday);
        dest.writeString(this.about);
        dest.writeByte(this.isVerified ? (byte) 1 : (byte) 0);
        dest.writeInt(this.verifyCode);
        dest.writeString(this.passwordHash);
    }

    protected UserProfile(Parcel in) {
        this.id = in.readInt();
        this.uid = in.readInt();
        this.userName = in.readString();
        this.name = in.readString();
        this.email = in.readString();
        this.phoneCode = in.readString();
        this.telephone = in.readString();
        this.allowAddFriend = in.readByte() != 0;
        this.avatar = in.readParcelable(Avatar.class.getClassLoader());
        this.createAt = in.readString();
        this.updateAt = in.readString();
        this.address = in.readString();
        this.birthday = in.readString();
        this.about = in.readString();
        this.isVerified = in.readByte() != 0;
        this.verifyCode = in.readInt();
        this.passwordHash = in.readString();
    }

    public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel source) {
            return new UserProfile(source);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };
}
