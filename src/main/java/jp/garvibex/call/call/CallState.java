/*
 * Holds one call phase, starting at NONE. Each phase carries a numeric code that is exposed as
 * text.
 */
package jp.garvibex.call.call;

public class CallState {
    public enum State {
        NONE(0),
        CALLING(1),
        INCOMING(2),
        READY(3),
        RINGING(4),
        SIGNALING(5),
        TALKING(6),
        BUSY(7),
        REJECTED(8)
        ;

        private final int mCode;

        State(int code) {
            mCode = code;
        }

        /**
         * Returns the number as text, so TALKING gives "6".
         */
        public String getCode() {
            return String.valueOf(mCode);
        }
    }

    private State mState = State.NONE;

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }

    private boolean hasVideo;


}
