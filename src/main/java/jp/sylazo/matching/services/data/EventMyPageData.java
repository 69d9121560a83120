/*
 * Carries a total count and a list of EventMyPage items, and can cross Android component
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor must stay in step: total
 * first, then the typed list.
 */
package jp.sylazo.matching.services.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import jp.sylazo.matching.models.EventMyPage;
import jp.sylazo.matching.models.base.BaseModel;
import lombok.Data;

@Data
public class EventMyPageData extends BaseModel {

    private int total;

    private List<EventMyPage> data;

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.total);
        // The list is written as typed parcels, so each EventMyPage must be Parcelable.
        dest.writeTypedList(this.data);
    }

    protected EventMyPageData(final Parcel in) {
        this.total = in.readInt();
        // Rebuilds the list with EventMyPage.CREATOR, in the order it was written.
        this.data = in.createTypedArrayList(EventMyPage.CREATOR);
    }

    /**
     * Android finds this static field by name to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<EventMyPageData> CREATOR = new Parcelable.Creator<EventMyPageData>() {
        @Override
        public EventMyPageData createFromParcel(final Parcel source) {
            return new EventMyPageData(source);
        }

        @Override
        public EventMyPageData[] newArray(final int size) {
            return new EventMyPageData[size];
        }
    };
}
