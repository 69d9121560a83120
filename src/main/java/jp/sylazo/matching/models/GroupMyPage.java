/*
 * Holds one group membership entry and makes it Parcelable so it can be passed between Android
 * components. Gson fills it from JSON through the serialized names. writeToParcel and the Parcel
 * constructor must keep the same field order, because a Parcel is read by position and has no
 * keys.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.sylazo.matching.models.base.BaseModel;
import lombok.Data;

@Data
public class GroupMyPage extends BaseModel {
    private int id;

    @SerializedName("group_id")
    private int groupId;

    @SerializedName("is_leader")
    private boolean isLeader;

    @SerializedName("created")
    private String dateCreate;

    private GroupInterest group;

    public GroupMyPage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.groupId);
        // The flag goes out as one byte, 1 for true and 0 for false. The constructor maps any
        // nonzero byte back to true.
        dest.writeByte(this.isLeader ? (byte) 1 : (byte) 0);
        dest.writeString(this.dateCreate);
        // The nested group is written with its class name so readParcelable can rebuild it, and a
        // null group round-trips as null.
        dest.writeParcelable(this.group, flags);
    }

    protected GroupMyPage(Parcel in) {
        this.id = in.readInt();
        this.groupId = in.readInt();
        this.isLeader = in.readByte() != 0;
        this.dateCreate = in.readString();
        // GroupInterest's class loader lets the parcel find the nested type's CREATOR.
        this.group = in.readParcelable(GroupInterest.class.getClassLoader());
    }

    public static final Parcelable.Creator<GroupMyPage> CREATOR = new Parcelable.Creator<GroupMyPage>() {
        @Override
        public GroupMyPage createFromParcel(Parcel source) {
            return new GroupMyPage(source);
        }

        @Override
        public GroupMyPage[] newArray(int size) {
            return new GroupMyPage[size];
        }
    };
}
