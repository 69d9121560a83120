// Stand-in for WebRTC's MediaConstraints (WebRTC is not served): key/value constraints, e.g. OfferToReceiveAudio.
package org.webrtc;

import java.util.LinkedList;
import java.util.List;

public class MediaConstraints {

    /**
     * There is no equals or hashCode here, unlike WebRTC's pair, so list lookups compare pairs by
     * identity.
     */
    public static class KeyValuePair {

        private final String mKey;
        private final String mValue;

        public KeyValuePair(String key, String value) {
            mKey = key;
            mValue = value;
        }

        public String getKey() {
            return mKey;
        }

        public String getValue() {
            return mValue;
        }
    }

    public final List<KeyValuePair> mandatory = new LinkedList<>();
    public final List<KeyValuePair> optional = new LinkedList<>();

    boolean isTrue(String key) {
        for (KeyValuePair pair : mandatory) {
            if (pair.getKey().equals(key)) {
                return "true".equalsIgnoreCase(pair.getValue());
            }
        }
        for (KeyValuePair pair : optional) {
            if (pair.getKey().equals(key)) {
                return "true".equalsIgnoreCase(pair.getValue());
            }
        }
        return false;
    }
}
