/*
 * Holds a page of related EventInterest items with paging counters and URLs, parcelled so it can
 * be passed between Android components. Every field is written in a fixed order and read back by
 * the Parcel constructor in that same order.
 */
package jp.sylazo.matching.services.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.models.base.BaseModel;
import lombok.Data;

@Data
public class EventRelateData extends BaseModel {

    private int total;

    private int per_page;

    private int current_page;

    private int last_page;

    private String next_page_url;

    private String prev_page_url;

    private int from;

    private int to;

    private List<EventInterest> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Parcel data has no keys, so this order is the format. Adding or reordering a field here
        // needs the same change in the constructor, or every later value is read from the wrong
        // position.
        dest.writeInt(this.total);
        dest.writeInt(this.per_page);
        dest.writeInt(this.current_page);
        dest.writeInt(this.last_page);
        // writeString accepts null, so the first or last page can carry no URL.
        dest.writeString(this.next_page_url);
        dest.writeString(this.prev_page_url);
        dest.writeInt(this.from);
        dest.writeInt(this.to);
        dest.writeTypedList(this.data);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: four ints, two strings, two ints, then
     * the list.
     */
    protected EventRelateData(final Parcel in) {
        this.total = in.readInt();
        this.per_page = in.readInt();
        this.current_page = in.readInt();
        this.last_page = in.readInt();
        this.next_page_url = in.readString();
        this.prev_page_url = in.readString();
        this.from = in.readInt();
        this.to = in.readInt();
        // The list comes last, rebuilt with EventInterest.CREATOR.
        this.data = in.createTypedArrayList(EventInterest.CREATOR);
    }

    public static final Parcelable.Creator<EventRelateData> CREATOR = new Parcelable.Creator<EventRelateData>() {
        @Override
        public EventRelateData createFromParcel(final Parcel source) {
            return new EventRelateData(source);
        }

        @Override
        public EventRelateData[] newArray(final int size) {
            return new EventRelateData[size];
        }
    };
}
