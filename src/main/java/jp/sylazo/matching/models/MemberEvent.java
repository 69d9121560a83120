/*
 * Links a Member to an id and a user id and adds an isSelect flag. Parcelling writes id, userId,
 * the nested Member and then the flag byte, and the constructor reads them in that order.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.sylazo.matching.models.base.Member;
import lombok.Data;

@Data
public class MemberEvent implements Parcelable {
    private int id;
    @SerializedName("user_id")
    private int userId;
    private Member user;
    /**
     * isSelect has no serialized name, so Gson fills it only from a JSON key spelled isSelect and
     * otherwise leaves it false.
     */
    private boolean isSelect;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeParcelable(this.user, flags);
        // The boolean is stored as one byte, and the constructor treats any nonzero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected MemberEvent(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        // Member's class loader lets the parcel find the nested type's CREATOR.
        this.user = in.readParcelable(Member.class.getClassLoader());
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MemberEvent> CREATOR = new Parcelable.Creator<MemberEvent>() {
        @Override
        public MemberEvent createFromParcel(Parcel source) {
            return new MemberEvent(source);
        }

        @Override
        public MemberEvent[] newArray(int size) {
            return new MemberEvent[size];
        }
    };
}
