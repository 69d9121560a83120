/*
 * Holds a chat room that Realm persists by id, name and member list. Realm ignores the message
 * list, so messages live only in memory, and each instance starts with an empty one.
 */
package jp.garvibex.call.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmModule;

import java.util.ArrayList;
import java.util.List;

@RealmModule(allClasses = true, library = true)
@SuppressWarnings({"unused", "FieldCanBeLocal", "UnusedDeclaration"})
public class MecaRoom extends RealmObject {

    private String mId;
    private String mName;
    private RealmList<MecaUser> mUsers;
    @Ignore
    private List<MecaMessage> mMessages = new ArrayList<>();

    public MecaRoom() {
    }

    public MecaRoom(String id, String name) {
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

    // Returns the list itself, so callers change membership through it. Nothing here assigns
    // mUsers, so a room built by these constructors returns null.
    public List<MecaUser> getUsers() {
        return mUsers;
    }

    public List<MecaMessage> getMessages() {
        return mMessages;
    }
}
