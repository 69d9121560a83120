/*
 * Holds an event as it appears on a user's page; Gson fills it from JSON using the keys in the
 * SerializedName annotations, such as event_id and information. The nested EventInfo carries the
 * event details, including its category, images and one Group. Lombok's Data generates the
 * accessors, equals, hashCode and toString for each class.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.sylazo.matching.models.base.BaseModel;
import jp.sylazo.matching.models.base.ImageContainer;
import lombok.Data;

@Data
public class EventMyPage extends BaseModel {

    private
    @SerializedName("event_id")
    int eventId;
    /**
     * Filled from the nested JSON object under the information key. EventInfo is a non-static
     * inner class, so each instance is tied to an enclosing EventMyPage.
     */
    private
    @SerializedName("information")
    EventInfo eventInfo;

    @Override
    public int describeContents() {
        // No file descriptors are flattened into the Parcel, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected EventMyPage(Parcel in) {
    }

    public static final Parcelable.Creator<EventMyPage> CREATOR = new Parcelable.Creator<EventMyPage>() {
        @Override
        public EventMyPage createFromParcel(Parcel source) {
            return new EventMyPage(source);
        }

        @Override
        public EventMyPage[] newArray(int size) {
            return new EventMyPage[size];
        }
    };

    @Data
    public class EventInfo{
        private
        @SerializedName("cat_id")
        int catId;
        private
        String address;
        private
        String description;
        private
        String name;
        private
        int status;
        private
        ImageContainer images;
        /**
         * created and created_at are separate JSON keys, kept in separate fields. All dates stay
         * as raw strings, and this model does no parsing.
         */
        private
        @SerializedName("created")
        String createdDate;
        private
        @SerializedName("date_start")
        String dateStart;
        private
        @SerializedName("date_end")
        String dateEnd;
        private
        @SerializedName("user_max")
        int userMax;
        private
        @SerializedName("created_at")
        String createdAt;
        private
        @SerializedName("updated_at")
        String updatedAt;
        private
        @SerializedName("event_category")
        Category eventCategory;
        private
        @SerializedName("user_map_event")
        int userMapEvent;
        /**
         * The groups key maps to a single Group object, not a list.
         */
        private
        @SerializedName("groups")
        Group group;
    }

    @Data
    public class Group{
        private int id;
        private String name;
    }
}
