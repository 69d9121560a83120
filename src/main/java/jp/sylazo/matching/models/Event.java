/*
 * Records one user's link to an event (the user and event ids, a join flag and two timestamps) as
 * parsed by Gson and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same six fields in the same order, and the public no-arg
 * constructor lets code create an empty instance and fill it through the Lombok setters.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.sylazo.matching.models.base.BaseModel;
import lombok.Data;

@Data
public class Event extends BaseModel {
    @SerializedName("user_id")
    private int userId;

    @SerializedName("event_id")
    private int eventId;

    @SerializedName("is_join")
    private int isJoin;

    /**
     * The field is named updateAt while the JSON key is "updated_at", so the Lombok accessors
     * follow the field name, as in getUpdateAt.
     */
    @SerializedName("updated_at")
    private String updateAt;

    @SerializedName("created_at")
    private String createAt;

    private int id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeInt(this.eventId);
        dest.writeInt(this.isJoin);
        dest.writeString(this.updateAt);
        dest.writeString(this.createAt);
        dest.writeInt(this.id);
    }

    public Event() {
    }

    protected Event(Parcel in) {
        this.userId = in.readInt();
        this.eventId = in.readInt();
        this.isJoin = in.readInt();
        this.updateAt = in.readString();
        this.createAt = in.readString();
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
