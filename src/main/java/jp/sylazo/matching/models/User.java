/*
 * Extends Member with the account's e-mail and password, and carries both through a Parcel after
 * Member's own fields.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import jp.sylazo.matching.models.base.Member;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A member with the e-mail and password of the account, JSON {"id", "username", "avatar",
 * "large", "tiny", "about", "email", "password"}.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class User extends Member {
    private String email;
    private String password;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Member's fields go first, and the constructor calls super(in) before it reads email and
        // password in the same order. Moving or swapping any of these lines would shift every
        // later read onto the wrong field.
        super.writeToParcel(dest, flags);
        dest.writeString(this.email);
        dest.writeString(this.password);
    }

    protected User(Parcel in) {
        super(in);
        this.email = in.readString();
        this.password = in.readString();
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
