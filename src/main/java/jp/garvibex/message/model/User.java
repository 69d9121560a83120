/*
 * Models a chat user that Realm stores under the integer userId primary key and that can cross
 * Android component boundaries through a Parcel. Gson sees only the @Expose fields userId,
 * userName, avatar and _id. Realm stores mStatus but Gson does not expose it. mState and isCheck
 * are @Ignore, so Realm never stores them, though mState is still written to the Parcel. Equality
 * and hashing depend only on userId.
 */
package jp.garvibex.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * user model
 * stored in Realm and passed as Parcelable
 */

public class User extends RealmObject implements Parcelable {

    @Expose
    @PrimaryKey
    private int userId;

    @Expose
    private String userName;

    @Expose
    private String avatar;

    @Expose
    private String _id;

    private String mStatus;

    /**
     * Defaults to ONLINE for each instance built in code, and is carried only by the Parcel.
     */
    @Ignore
    private State mState = State.ONLINE;

    /**
     * Neither stored by Realm nor written to the Parcel, so a user rebuilt from a Parcel always
     * starts with false.
     */
    @Ignore
    private boolean isCheck;

    public User() {
    }

    public User(int userId, String userName, String avatar) {
        this.userId = userId;
        this.userName = userName;
        this.avatar = avatar;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getId() {
        return userId;
    }

    public void setId(int id) {
        this.userId = id;
    }

    public String getName() {
        return userName;
    }

    public void setName(String name) {
        this.userName = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }

    @Override
    public boolean equals(Object obj) {
        // Two users with the same userId are equal even if name, avatar or status differ, so sets
        // and list lookups match by id alone.
        return obj instanceof User && ((User) obj).getId() == getId();
    }

    @Override
    public int hashCode() {
        // Equal ids give equal hashes, as equals requires; overflow from the multiplication only
        // wraps.
        return getId() * 31;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read the values in exactly this order: _id, userId,
        // userName, avatar, mStatus, then the state.
        dest.writeString(this._id);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.avatar);
        dest.writeString(this.mStatus);
        // A null state is written as -1; otherwise its ordinal is written, so AWAY becomes 2.
        dest.writeInt(this.mState == null ? -1 : this.mState.ordinal());
    }

    protected User(Parcel in) {
        this._id = in.readString();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.avatar = in.readString();
        this.mStatus = in.readString();
        int tmpMState = in.readInt();
        // -1 restores null, and any other value indexes values(), so a written 2 comes back as
        // AWAY.
        this.mState = tmpMState == -1 ? null : State.values()[tmpMState];
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * The Parcel uses ordinals while getCode uses mCode; the two match only while the constants
     * stay in this order, e.g. BUSY is ordinal 1 with code "1".
     */
    public enum State {
        ONLINE(0),
        BUSY(1),
        AWAY(2),
        OFFLINE(3);
        private final int mCode;

        State(int code) {
            mCode = code;
        }

        public String getCode() {
            return String.valueOf(mCode);
        }
    }
}
