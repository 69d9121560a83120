package jp.sylazo.matching.services.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.sylazo.matching.models.UserProfile;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A user as an event's leader ({"users": UserProfile}) or as a row of groups/usermap, where the
 * member's own profile is the row's "user" object, the same key MemberEvent reads.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserData extends UserProfile {
    /**
     * Gson fills this from the nested "user" object, while the inherited fields come from the top
     * level of the same JSON.
     */
    @SerializedName("user")
    private UserProfile profile;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, then profile; UserData(Parcel) reads them back in this same
        // order.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.profile, flags);
    }

    protected UserData(Parcel in) {
        super(in);
        this.profile = in.readParcelable(UserProfile.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserData> CREATOR = new Parcelable.Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel source) {
            return new UserData(source);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
}
