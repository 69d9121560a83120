/*
 * Declares get and set accessor pairs for seven String properties of a message: three timestamps,
 * the content, a type string, a sender id and a room id.
 */
package io.realm;

public interface MecaMessageRealmProxyInterface {
    /**
     * The three times are typed String, not a date type.
     */
    public String realmGet$mCreatedTime();
    public void realmSet$mCreatedTime(String value);
    public String realmGet$mReceivedTime();
    public void realmSet$mReceivedTime(String value);
    public String realmGet$mServerTime();
    public void realmSet$mServerTime(String value);
    public String realmGet$mContent();
    public void realmSet$mContent(String value);
    public String realmGet$mTypeString();
    public void realmSet$mTypeString(String value);
    public String realmGet$mFromId();
    public void realmSet$mFromId(String value);
    public String realmGet$mRoomId();
    public void realmSet$mRoomId(String value);
}
