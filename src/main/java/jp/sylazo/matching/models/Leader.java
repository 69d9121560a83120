/*
 * Holds an event id, a user id, a status, a join value and a nested User, with the snake_case JSON
 * keys mapped by Gson. It is parcelled as four ints followed by the User. The Parcel constructor
 * must read them back in that exact order.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.sylazo.matching.models.base.BaseModel;
import lombok.Data;

@Data
public class Leader extends BaseModel {
    @SerializedName("event_id")
    private int eventId;
    @SerializedName("user_id")
    private int userId;
    private int status;
    /**
     * The value is stored as an int rather than a boolean, so any integer from the JSON is kept as
     * it is and parcelled with writeInt.
     */
    @SerializedName("is_join")
    private int isJoin;
    private User users;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.eventId);
        dest.writeInt(this.userId);
        dest.writeInt(this.status);
        dest.writeInt(this.isJoin);
        // users is written with its class name. readParcelable with User's class loader rebuilds
        // it in the constructor, or returns null if it was null.
        dest.writeParcelable(this.users, flags);
    }

    protected Leader(Parcel in) {
        this.eventId = in.readInt();
        this.userId = in.readInt();
        this.status = in.readInt();
        this.isJoin = in.readInt();
        this.users = in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<Leader> CREATOR = new Parcelable.Creator<Leader>() {
        @Override
        public Leader createFromParcel(Parcel source) {
            return new Leader(source);
        }

        @Override
        public Leader[] newArray(int size) {
            return new Leader[size];
        }
    };
}
