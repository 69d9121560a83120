/*
 * Models a link between a user and a group, read from JSON by Gson and made Parcelable for
 * Android. Every numeric field is a boxed Integer written with writeValue, so a missing JSON value
 * stays null across parceling and does not become 0. The constructor must read fields in the order
 * writeToParcel writes them.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.sylazo.matching.models.base.BaseModel;
import lombok.Data;

@Data
public class GroupLeaderMap extends BaseModel {

    /**
     * Boxed types let an absent JSON key stay null, whereas an int field would default to 0.
     */
    private Integer id;
    @SerializedName("group_id")
    private Integer groupId;
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("is_join")
    private Integer isJoin;
    @SerializedName("is_parent")
    private Integer isParent;
    private Integer status;
    @SerializedName("delete_flag")
    private Integer deleteFlag;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("user")
    private User user;



    /**
     * Each readValue first reads the type tag that writeValue stored and then the value, so a null
     * written out comes back as null.
     */
    protected GroupLeaderMap(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        groupId = (Integer) in.readValue(Integer.class.getClassLoader());
        userId = (Integer) in.readValue(Integer.class.getClassLoader());
        isJoin = (Integer) in.readValue(Integer.class.getClassLoader());
        isParent = (Integer) in.readValue(Integer.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        deleteFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        createdAt = in.readString();
        updatedAt = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<GroupLeaderMap> CREATOR = new Parcelable.Creator<GroupLeaderMap>() {
        @Override
        public GroupLeaderMap createFromParcel(Parcel in) {
            return new GroupLeaderMap(in);
        }

        @Override
        public GroupLeaderMap[] newArray(int size) {
            return new GroupLeaderMap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue stores a type tag with each value, which allows null. The field order here must
     * match the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(groupId);
        dest.writeValue(userId);
        dest.writeValue(isJoin);
        dest.writeValue(isParent);
        dest.writeValue(status);
        dest.writeValue(deleteFlag);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeParcelable(user, flags);
    }
}
