/*
 * Holds one event record decoded from JSON by Gson. The SerializedName annotations map server keys
 * onto camel-case fields, and Lombok generates the accessors, toString, equals and hashCode. The
 * record can also travel between Android components as a Parcelable: writeToParcel flattens every
 * field, the Parcel constructor reads them back, and CREATOR invokes that constructor. The write
 * and read sequences must list the same fields, in the same order, with matching types.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.sylazo.matching.models.base.BaseModel;
import jp.sylazo.matching.models.base.ImageContainer;
import jp.sylazo.matching.services.data.EventRelateData;
import jp.sylazo.matching.services.data.UserData;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Without callSuper, Lombok's equals and hashCode compare only the fields declared here, not any
 * inherited from BaseModel.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class EventInterest extends BaseModel {
    private int id;
    private int cat_id;
    private String name;
    private String address;
    private String description;
    private ImageContainer images;
    @SerializedName("user_id")
    private int userId;

    /**
     * The JSON key "long" is a Java keyword, so it cannot be used as a field name and is mapped
     * explicitly.
     */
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
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    private String created;
    @SerializedName("users")
    private UserData leaderInfo;
    @SerializedName("pr_point_event")
    private List<Point> point;

    @SerializedName("eventRelate")
    private EventRelateData eventRelateData;

    @SerializedName("groups")
    private Group group;

    @SerializedName("event_users_maps")
    private List<EventUserMap> eventUsersMaps;
    /**
     * Boxed so that a missing key stays null instead of becoming 0; it is parcelled with
     * writeValue so that null survives the round trip.
     */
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
    /**
     * No SerializedName, so Gson matches this field by its own name unless a naming policy says
     * otherwise.
     */
    private double distance;

    @SerializedName("event_category")
    private Category groupCategory;
    @SerializedName("name_category")
    private String nameCategory;
    @SerializedName("user_map_event")
    private int userMapEvent;
    @SerializedName("name_group")
    private String nameGroup;

    @Override
    public int describeContents() {
        // 0 means no file descriptors are embedded in the flattened data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in the Parcel constructor;
        // adding, removing or reordering one side without the other shifts every later value.
        dest.writeInt(this.id);
        dest.writeInt(this.cat_id);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.description);
        // A null image container is written as a null marker, and readParcelable later returns
        // null for it.
        dest.writeParcelable(this.images, flags);
        dest.writeInt(this.userId);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeInt(this.groupId);
        dest.writeInt(this.status);
        dest.writeString(this.dateStart);
        dest.writeString(this.dateEnd);
        dest.writeInt(this.userMax);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.created);
        dest.writeParcelable(this.leaderInfo, flags);
        // A null list is recorded as length -1, so createTypedArrayList rebuilds it as null rather
        // than as an empty list.
        dest.writeTypedList(this.point);
        dest.writeParcelable(this.eventRelateData, flags);
        dest.writeParcelable(this.group, flags);
        dest.writeTypedList(this.eventUsersMaps);
        // writeValue stores a type tag before the value, which lets a null Integer be told apart
        // from 0.
        dest.writeValue(this.leaderMax);
        dest.writeInt(this.isFav);
        dest.writeInt(this.isNomination);
        dest.writeInt(this.block);
        dest.writeInt(this.deleteFlag);
        dest.writeInt(this.leaderSetting);
        dest.writeDouble(this.distance);
        dest.writeParcelable(this.groupCategory, flags);
        dest.writeString(this.nameCategory);
        dest.writeInt(this.userMapEvent);
        dest.writeString(this.nameGroup);
    }

    /**
     * Reached through CREATOR when Android unflattens the object; it consumes values strictly in
     * the order they were written.
     */
    protected EventInterest(Parcel in) {
        this.id = in.readInt();
        this.cat_id = in.readInt();
        this.name = in.readString();
        this.address = in.readString();
        this.description = in.readString();
        // The class loader lets the Parcel find the concrete Parcelable class named in the stream.
        this.images = in.readParcelable(ImageContainer.class.getClassLoader());
        this.userId = in.readInt();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.groupId = in.readInt();
        this.status = in.readInt();
        this.dateStart = in.readString();
        this.dateEnd = in.readString();
        this.userMax = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.created = in.readString();
        this.leaderInfo = in.readParcelable(UserData.class.getClassLoader());
        // Must use Point.CREATOR to match the writeTypedList call that stored the list.
        this.point = in.createTypedArrayList(Point.CREATOR);
        this.eventRelateData = in.readParcelable(EventRelateData.class.getClassLoader());
        this.group = in.readParcelable(Group.class.getClassLoader());
        this.eventUsersMaps = in.createTypedArrayList(EventUserMap.CREATOR);
        // readValue returns an Object, so the cast restores the boxed type; a stored null comes
        // back as null.
        this.leaderMax = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isFav = in.readInt();
        this.isNomination = in.readInt();
        this.block = in.readInt();
        this.deleteFlag = in.readInt();
        this.leaderSetting = in.readInt();
        this.distance = in.readDouble();
        this.groupCategory = in.readParcelable(Category.class.getClassLoader());
        this.nameCategory = in.readString();
        this.userMapEvent = in.readInt();
        this.nameGroup = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<EventInterest> CREATOR = new Parcelable.Creator<EventInterest>() {
        @Override
        public EventInterest createFromParcel(Parcel source) {
            return new EventInterest(source);
        }

        @Override
        public EventInterest[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new EventInterest[size];
        }
    };
}
