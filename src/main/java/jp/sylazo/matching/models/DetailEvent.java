/*
 * Holds one event's full details as parsed from JSON by Gson, where @SerializedName maps
 * snake_case keys such as "date_start" onto camelCase fields, and Lombok @Data supplies the
 * accessors. The same object can be passed between Android components as a Parcelable:
 * writeToParcel writes every field in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in exactly that sequence. Nested lists and objects (images,
 * user maps, group, points, leader and related data) go through their own Parcelable
 * implementations, and the list element types supply the CREATOR fields used when reading.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.sylazo.matching.models.base.ImageContainer;
import jp.sylazo.matching.services.data.EventRelateData;
import jp.sylazo.matching.services.data.UserData;
import lombok.Data;

@Data
public class DetailEvent implements Parcelable {

    private int id;
    private int cat_id;
    private String name;
    private String address;
    private String description;
    private List<ImageContainer> images;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("long")
    private double longitude;
    @SerializedName("lat")
    private double latitude;
    @SerializedName("group_id")
    private int groupId;
    private int status;
    @SerializedName("date_start")
    private String dateStart;
    @SerializedName("date_end")
    private String dateEnd;
    @SerializedName("user_max")
    private int userMax;
    @SerializedName("leader_max")
    private Integer leaderMax;
    @SerializedName("is_fav")
    private int isFav;
    @SerializedName("is_nomination")
    private int isNomination;
    @SerializedName("block")
    private int block;
    @SerializedName("delete_flag")
    private int deleteFlag;
    @SerializedName("leader_setting")
    private int leaderSetting;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    private boolean isLead;
    @SerializedName("event_users_maps")
    private List<EventUserMap> eventUsersMaps;
    @SerializedName("groups")
    private GroupInEvent group;
    @SerializedName("pr_point_event")
    private List<Point> point;
    @SerializedName("users")
    private UserData leaderInfo;
    private String created;

    @SerializedName("eventRelate")
    private EventRelateData eventRelateData;

    @SerializedName("user_map_event")
    private int userMapEvent;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must line up one-to-one with a read in the Parcel constructor, because Parcel
        // stores values by position, not by name; adding, removing or reordering a field here
        // without the same change there shifts every later value.
        dest.writeInt(this.id);
        dest.writeInt(this.cat_id);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.description);
        dest.writeTypedList(this.images);
        dest.writeInt(this.userId);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeInt(this.groupId);
        dest.writeInt(this.status);
        dest.writeString(this.dateStart);
        dest.writeString(this.dateEnd);
        dest.writeInt(this.userMax);
        // writeValue stores a type tag with the value, so a null leaderMax is written and later
        // read back as null, which writeInt could not do.
        dest.writeValue(this.leaderMax);
        dest.writeInt(this.isFav);
        dest.writeInt(this.isNomination);
        dest.writeInt(this.block);
        dest.writeInt(this.deleteFlag);
        dest.writeInt(this.leaderSetting);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        // The boolean is stored as one byte, 1 for true and 0 for false, and decoded by the
        // matching readByte comparison.
        dest.writeByte(this.isLead ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.eventUsersMaps);
        // writeParcelable records the object's class name before its contents, and a null group is
        // written as a null marker so it reads back as null.
        dest.writeParcelable(this.group, flags);
        dest.writeTypedList(this.point);
        dest.writeParcelable(this.leaderInfo, flags);
        dest.writeString(this.created);
        dest.writeParcelable(this.eventRelateData, flags);
        dest.writeInt(this.userMapEvent);
    }

    protected DetailEvent(Parcel in) {
        this.id = in.readInt();
        this.cat_id = in.readInt();
        this.name = in.readString();
        this.address = in.readString();
        this.description = in.readString();
        // createTypedArrayList rebuilds each element through ImageContainer.CREATOR and returns
        // null if a null list was written.
        this.images = in.createTypedArrayList(ImageContainer.CREATOR);
        this.userId = in.readInt();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.groupId = in.readInt();
        this.status = in.readInt();
        this.dateStart = in.readString();
        this.dateEnd = in.readString();
        this.userMax = in.readInt();
        // The cast is needed because readValue returns Object; it yields either the stored Integer
        // or null.
        this.leaderMax = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isFav = in.readInt();
        this.isNomination = in.readInt();
        this.block = in.readInt();
        this.deleteFlag = in.readInt();
        this.leaderSetting = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.isLead = in.readByte() != 0;
        this.eventUsersMaps = in.createTypedArrayList(EventUserMap.CREATOR);
        this.group = in.readParcelable(GroupInEvent.class.getClassLoader());
        this.point = in.createTypedArrayList(Point.CREATOR);
        this.leaderInfo = in.readParcelable(UserData.class.getClassLoader());
        this.created = in.readString();
        this.eventRelateData = in.readParcelable(EventRelateData.class.getClassLoader());
        this.userMapEvent = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild DetailEvent objects and arrays
     * from a Parcel.
     */
    public static final Creator<DetailEvent> CREATOR = new Creator<DetailEvent>() {
        @Override
        public DetailEvent createFromParcel(Parcel source) {
            return new DetailEvent(source);
        }

        @Override
        public DetailEvent[] newArray(int size) {
            return new DetailEvent[size];
        }
    };
}
