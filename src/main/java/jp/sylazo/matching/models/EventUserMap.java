/*
 * Links a user to an event, holding the join state, an optional status, the embedded User and a
 * message, and passes between Android components as a Parcelable. Only eventId, userId and isJoin
 * carry Expose, so a Gson set to honour Expose handles just those three.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.sylazo.matching.models.base.BaseModel;
import lombok.Data;

@Data
public class EventUserMap extends BaseModel {

    @Expose
    @SerializedName("event_id")
    private int eventId;
    @Expose
    @SerializedName("user_id")
    private int userId;
    /**
     * Boxed so that status can be null, which is why it is written with writeValue instead of
     * writeInt.
     */
    private Integer status;
    @Expose
    @SerializedName("is_join")
    private int isJoin;

    private User user;

    private String message;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.eventId);
        dest.writeInt(this.userId);
        dest.writeValue(this.status);
        dest.writeInt(this.isJoin);
        // The User is written as a nested Parcelable with the same flags.
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.message);
    }

    protected EventUserMap(Parcel in) {
        this.eventId = in.readInt();
        this.userId = in.readInt();
        // readValue needs a class loader to resolve the value. It returns null if null was
        // written.
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isJoin = in.readInt();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.message = in.readString();
    }

    public static final Parcelable.Creator<EventUserMap> CREATOR = new Parcelable.Creator<EventUserMap>() {
        @Override
        public EventUserMap createFromParcel(Parcel source) {
            return new EventUserMap(source);
        }

        @Override
        public EventUserMap[] newArray(int size) {
            return new EventUserMap[size];
        }
    };
}
