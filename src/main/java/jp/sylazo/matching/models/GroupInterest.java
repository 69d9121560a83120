/*
 * Holds one group record as parsed from JSON by Gson through the @SerializedName keys, with
 * Lombok's @Data supplying accessors, equals, hashCode and toString. It also flattens itself into
 * an Android Parcel so it can be passed between components. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because a Parcel carries no field
 * names. The nested images and groupcategory objects are parceled through their own Parcelable
 * code.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.sylazo.matching.models.base.BaseModel;
import jp.sylazo.matching.models.base.ImageContainer;
import lombok.Data;

@Data
public class GroupInterest extends BaseModel {

    private int id;
    @SerializedName("cat_id")
    private int catId;
    private String name;
    private ImageContainer images;
    @SerializedName("leader_max")
    private int leaderMax;
    @SerializedName("user_max")
    private int userMax;
    @SerializedName("user_id")
    private int userId;
    private String description;
    private int status;
    private String address;
    @SerializedName("is_fav")
    private int isFav;
    @SerializedName("is_nomination")
    private int isNomination;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("groupcategory")
    private Category groupcategory;
    @SerializedName("user_map_group")
    private int userMapGroup;
    /**
     * The JSON key "long" is a Java keyword, so it is mapped onto longitude here, and "lat" is
     * paired with latitude.
     */
    @SerializedName("long")
    private double longitude;
    @SerializedName("lat")
    private double latitude;
    private String created;
    private boolean isLead;
    @SerializedName("block")
    private int block;
    @SerializedName("delete_flag")
    private int deleteFlag;
    @SerializedName("leader_setting")
    private int leaderSetting;
    private double distance;
    @SerializedName("name_category")
    private String nameCategory;



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the Parcel layout that the Parcel constructor reads back. A new
     * field must be written and read at the same position in both places. Otherwise every later
     * value is read at a shifted offset and decoded as the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.catId);
        dest.writeString(this.name);
        dest.writeParcelable(this.images, flags);
        dest.writeInt(this.leaderMax);
        dest.writeInt(this.userMax);
        dest.writeInt(this.userId);
        dest.writeString(this.description);
        dest.writeInt(this.status);
        dest.writeString(this.address);
        dest.writeInt(this.isFav);
        dest.writeInt(this.isNomination);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeParcelable(this.groupcategory, flags);
        dest.writeInt(this.userMapGroup);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.created);
        // The boolean is stored as one byte, 1 for true and 0 for false. The constructor treats
        // any nonzero byte as true.
        dest.writeByte(this.isLead ? (byte) 1 : (byte) 0);
        dest.writeInt(this.block);
        dest.writeInt(this.deleteFlag);
        dest.writeInt(this.leaderSetting);
        dest.writeDouble(this.distance);
        dest.writeString(this.nameCategory);
    }

    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel wrote them. It is
     * called only through CREATOR.
     */
    protected GroupInterest(Parcel in) {
        this.id = in.readInt();
        this.catId = in.readInt();
        this.name = in.readString();
        // The class loader lets the Parcel resolve the nested Parcelable class. If writeParcelable
        // was given null, this read returns null.
        this.images = in.readParcelable(ImageContainer.class.getClassLoader());
        this.leaderMax = in.readInt();
        this.userMax = in.readInt();
        this.userId = in.readInt();
        this.description = in.readString();
        this.status = in.readInt();
        this.address = in.readString();
        this.isFav = in.readInt();
        this.isNomination = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.groupcategory = in.readParcelable(Category.class.getClassLoader());
        this.userMapGroup = in.readInt();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.created = in.readString();
        this.isLead = in.readByte() != 0;
        this.block = in.readInt();
        this.deleteFlag = in.readInt();
        this.leaderSetting = in.readInt();
        this.distance = in.readDouble();
        this.nameCategory = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling. newArray creates typed
     * arrays when lists of these are unparceled.
     */
    public static final Parcelable.Creator<GroupInterest> CREATOR = new Parcelable.Creator<GroupInterest>() {
        @Override
        public GroupInterest createFromParcel(Parcel source) {
            return new GroupInterest(source);
        }

        @Override
        public GroupInterest[] newArray(int size) {
            return new GroupInterest[size];
        }
    };
}
