/*
 * Holds a total and a list of EventInterest search hits that Gson fills from JSON, and that can be
 * parcelled between Android components. The two fields travel through the parcel in a fixed order:
 * total, then list.
 */
package jp.sylazo.matching.services.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.models.base.BaseModel;
import lombok.Data;

@Data
public class EventSearchList extends BaseModel {

    private int total;

    /**
     * The JSON key is "data", but the field is named content, so the annotation links them.
     */
    @SerializedName("data")
    private List<EventInterest> content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match the constructor's read order.
        dest.writeInt(this.total);
        dest.writeTypedList(this.content);
    }

    protected EventSearchList(final Parcel in) {
        this.total = in.readInt();
        // The typed list is rebuilt with EventInterest.CREATOR after the total has been read.
        this.content = in.createTypedArrayList(EventInterest.CREATOR);
    }

    /**
     * Android looks up this field by name when unparcelling an EventSearchList.
     */
    public static final Parcelable.Creator<EventSearchList> CREATOR = new Parcelable.Creator<EventSearchList>() {
        @Override
        public EventSearchList createFromParcel(final Parcel source) {
            return new EventSearchList(source);
        }

        @Override
        public EventSearchList[] newArray(final int size) {
            return new EventSearchList[size];
        }
    };
}
