/*
 * Holds one group's record as Gson fills it from JSON, and moves it between Android components
 * through a Parcel. The @SerializedName keys tie fields to snake_case JSON names, and Lombok @Data
 * generates the accessors. writeToParcel and the Parcel constructor form a pair that must write
 * and read the same fields in the same order and types. CREATOR uses that constructor to rebuild
 * instances on the receiving side.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.sylazo.matching.models.base.BaseModel;
import jp.sylazo.matching.models.base.ImageContainer;
import lombok.Data;

@Data
public class Group extends BaseModel {
    private int id;
    private int cat_id;
    private String name;
    private List<ImageContainer> images;
    private boolean isLead;
    @SerializedName("is_leader")
    private boolean isLeader;
    @SerializedName("leader_max")
    private int leaderMax;
    @SerializedName("user_max")
    private int userMax;
    @SerializedName("user_id")
    private int userId;
    private String description;
    private int status;
    /**
     * The JSON keys are "long" and "lat"; "long" is a Java keyword, so the annotation maps it onto
     * longitude.
     */
    @SerializedName("long")
    private double longitude;
    @SerializedName("lat")
    private double latitude;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    private String address;
    @SerializedName("groupcategory")
    private Category groupCategory;
    /**
     * The member count arrives under the "user_map_group" key as a plain int.
     */
    @SerializedName("user_map_group")
    private int memberTotal;
    @SerializedName("leader_setting")
    private int leaderSetting;
    @SerializedName("group_leader_map")
    private List<GroupLeaderMap> groupLeaderMap;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.cat_id);
        dest.writeString(this.name);
        dest.writeTypedList(images);
        dest.writeByte(this.isLead ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLeader ? (byte) 1 : (byte) 0);
        dest.writeInt(this.leaderMax);
        dest.writeInt(this.userMax);
        dest.writeInt(this.userId);
        dest.writeString(this.description);
        dest.writeInt(this.status);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.address);
        // Written with its class name so the reader can rebuild the nested Category with
        // Category's class loader.
        dest.writeParcelable(this.groupCategory, flags);
        dest.writeInt(this.memberTotal);
        dest.writeInt(this.leaderSetting);
        dest.writeTypedList(this.groupLeaderMap);
    }

    /**
     * Mirrors writeToParcel step by step; a new field needs the same slot in both methods.
     */
    protected Group(Parcel in) {
        this.id = in.readInt();
        this.cat_id = in.readInt();
        this.name = in.readString();
        this.images = in.createTypedArrayList(ImageContainer.CREATOR);
        // Any nonzero byte decodes as true, matching the 1 written for true.
        this.isLead = in.readByte() != 0;
        this.isLeader = in.readByte() != 0;
        this.leaderMax = in.readInt();
        this.userMax = in.readInt();
        this.userId = in.readInt();
        this.description = in.readString();
        this.status = in.readInt();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.address = in.readString();
        this.groupCategory = in.readParcelable(Category.class.getClassLoader());
        this.memberTotal = in.readInt();
        this.leaderSetting = in.readInt();
        this.groupLeaderMap = in.createTypedArrayList(GroupLeaderMap.CREATOR);
    }

    /**
     * Parcel readers call createFromParcel to rebuild a Group; newArray supplies typed arrays for
     * parcelled Group arrays.
     */
    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
