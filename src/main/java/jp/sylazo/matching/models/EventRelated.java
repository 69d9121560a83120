/*
 * A small Parcelable model for an event-related item, holding an avatar id, a name and a type,
 * with accessors generated by Lombok.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import jp.sylazo.matching.models.base.BaseModel;
import lombok.Data;

@Data
public class EventRelated extends BaseModel {

    private int avatarEvent;
    private String name;
    private int type;

    /**
     * This public no-argument constructor lets callers build an empty instance and fill it through
     * the setters.
     */
    public EventRelated(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written as avatarEvent, name, type. The Parcel constructor must read them
        // back in that same order.
        dest.writeInt(this.avatarEvent);
        dest.writeString(this.name);
        dest.writeInt(this.type);
    }

    protected EventRelated(Parcel in) {
        this.avatarEvent = in.readInt();
        this.name = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<EventRelated> CREATOR = new Parcelable.Creator<EventRelated>() {
        @Override
        public EventRelated createFromParcel(Parcel source) {
            return new EventRelated(source);
        }

        @Override
        public EventRelated[] newArray(int size) {
            return new EventRelated[size];
        }
    };
}
