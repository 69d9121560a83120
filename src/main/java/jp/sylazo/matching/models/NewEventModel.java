/*
 * Holds one event as decoded from JSON by Gson, with Lombok's @Data generating the accessors,
 * equals, hashCode and toString. It also implements Parcelable so that an event can be passed
 * between Android components. writeToParcel writes each field in a fixed order, and the Parcel
 * constructor reads them back in that same order. Nested groups, users, points and related data
 * travel as their own Parcelables.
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
public class NewEventModel implements Parcelable {
    private int id;
    private int cat_id;
    private String name;
    private String address;
    private String description;
    private ImageContainer images;
    /**
     * Each SerializedName binds the field to its JSON key, so the Java name can differ from the
     * key.
     */
    @SerializedName("user_id")
    private int userId;
    /**
     * The JSON key "long" is a Java keyword, so it cannot be a field name and is mapped onto
     * longitude instead.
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
    /**
     * Has no SerializedName, so Gson matches it to the JSON key "isLead" literally.
     */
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

    /**
     * Must read exactly the types and order used in writeToParcel; reordering or adding a field on
     * only one side shifts every later read.
     */
    protected NewEventModel(Parcel in) {
        id = in.readInt();
        cat_id = in.readInt();
        name = in.readString();
        address = in.readString();
        description = in.readString();
        images = in.readParcelable(ImageContainer.class.getClassLoader());
        userId = in.readInt();
        longitude = in.readDouble();
        latitude = in.readDouble();
        groupId = in.readInt();
        status = in.readInt();
        dateStart = in.readString();
        dateEnd = in.readString();
        userMax = in.readInt();
        leaderMax = (Integer) in.readValue(Integer.class.getClassLoader());
        isFav = in.readInt();
        isNomination = in.readInt();
        block = in.readInt();
        deleteFlag = in.readInt();
        leaderSetting = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        // The boolean was written as a byte, and any nonzero byte reads back as true.
        isLead = in.readByte() != 0;
        // Pairs with writeTypedList; a null list written there comes back as null here, not as an
        // empty list.
        eventUsersMaps = in.createTypedArrayList(EventUserMap.CREATOR);
        group = in.readParcelable(GroupInEvent.class.getClassLoader());
        point = in.createTypedArrayList(Point.CREATOR);
        leaderInfo = in.readParcelable(UserData.class.getClassLoader());
        created = in.readString();
        eventRelateData = in.readParcelable(EventRelateData.class.getClassLoader());
        userMapEvent = in.readInt();
    }

    /**
     * The Parcelable framework uses this static CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<NewEventModel> CREATOR = new Creator<NewEventModel>() {
        @Override
        public NewEventModel createFromParcel(Parcel in) {
            return new NewEventModel(in);
        }

        @Override
        public NewEventModel[] newArray(int size) {
            return new NewEventModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(cat_id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeParcelable(images, flags);
        dest.writeInt(userId);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeInt(groupId);
        dest.writeInt(status);
        dest.writeString(dateStart);
        dest.writeString(dateEnd);
        dest.writeInt(userMax);
        dest.writeValue(leaderMax);
        dest.writeInt(isFav);
        dest.writeInt(isNomination);
        dest.writeInt(block);
        dest.writeInt(deleteFlag);
        dest.writeInt(leaderSetting);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        // Parcel has no boolean write here, so true is stored as 1 and false as 0.
        dest.writeByte((byte) (isLead ? 1 : 0));
        dest.writeTypedList(eventUsersMaps);
        dest.writeParcelable(group, flags);
        dest.writeTypedList(point);
        dest.writeParcelable(leaderInfo, flags);
        dest.writeString(created);
        dest.writeParcelable(eventRelateData, flags);
        dest.writeInt(userMapEvent);
    }
}
