/*
 * Holds a user that Realm persists as id, name, avatar and status strings. Realm ignores the
 * presence State and the CallState, so they last only as long as the object in memory. A new user
 * starts ONLINE and has no call state until setCallState runs.
 */
package jp.garvibex.call.model;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmModule;

import java.util.List;

import jp.garvibex.call.call.CallState;

@RealmModule(allClasses = true, library = true)
@SuppressWarnings({"unused", "FieldCanBeLocal", "UnusedDeclaration"})
public class MecaUser extends RealmObject {

    private String mId;
    private String mName;
    private String mAvatar;
    // Stored text that is kept apart from mState; setting one leaves the other unchanged.
    private String mStatus;
    @Ignore
    private State mState = State.ONLINE;

    /** for call state* */
    @Ignore
    private CallState mCallState;

    public MecaUser() {
    }

    public MecaUser(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }

    public CallState getCallState() {
        return mCallState;
    }

    public void setCallState(CallState callState) {
        mCallState = callState;
    }

    public List<? extends MecaRoom> getMecaRooms() {
        return null;
    }

    public enum State {
        ONLINE(0),
        BUSY(1),
        AWAY(2),
        OFFLINE(3);

        private final int mCode;

        private State(int code) {
            mCode = code;
        }

        /**
         * Returns the numeric code as a decimal string, so BUSY gives "1" and OFFLINE gives "3".
         */
        public String getCode() {
            return String.valueOf(mCode);
        }
    }

}
