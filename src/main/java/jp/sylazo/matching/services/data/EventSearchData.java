/*
 * Groups EventInterest items under one date string, likely one section of search results, and
 * parcels it for passing between Android components. The date is written before the list, and the
 * constructor reads them back in that order.
 */
package jp.sylazo.matching.services.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.models.base.BaseModel;
import lombok.Data;

@Data
public class EventSearchData extends BaseModel {

    private String date;

    private List<EventInterest> content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The string goes first, and the constructor relies on that position.
        dest.writeString(this.date);
        dest.writeTypedList(this.content);
    }

    /**
     * Called only through CREATOR. It must read the date before the list to match writeToParcel.
     */
    protected EventSearchData(final Parcel in) {
        this.date = in.readString();
        // A list written as null may come back as null.
        this.content = in.createTypedArrayList(EventInterest.CREATOR);
    }

    public static final Parcelable.Creator<EventSearchData> CREATOR = new Parcelable.Creator<EventSearchData>() {
        @Override
        public EventSearchData createFromParcel(final Parcel source) {
            return new EventSearchData(source);
        }

        @Override
        public EventSearchData[] newArray(final int size) {
            return new EventSearchData[size];
        }
    };
}
