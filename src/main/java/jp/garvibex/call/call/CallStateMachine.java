/*
 * Process-wide singleton that tracks the outcome of the current call and times it. initInstance
 * must run before getInstance, and later initInstance calls keep the first listener. Events move
 * the state from CALL or INCOMMING to an outcome, and each transition applies only from its
 * expected state, so late or repeated events are ignored. An accept starts a one-second timer on
 * the main thread that reports elapsed seconds. finish reports the outcome and duration, resets to
 * NONE and stops the timer.
 */
package jp.garvibex.call.call;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import jp.garvibex.call.OnMecaBaseListener;
import jp.garvibex.message.model.Caller;
import jp.garvibex.message.model.Room;

public class CallStateMachine {
    private static CallStateMachine sCallStateMachine;
    private CallState callState;
    /**
     * True while the timer runs. It blocks a second start and stops the repeating runnable.
     */
    private boolean mStarted;
    /**
     * Wall-clock start in milliseconds, recorded when counting starts. finish measures the
     * duration from it.
     */
    private long mStartTime;
    private OnCallTimeListener mOnCallTimeListener;
    private OnMecaBaseListener mOnMecaBaseListener;
    private Handler mHandler;

    public interface OnCallTimeListener {
        void onCallSeconds(long seconds);
    }

    public enum CallState {
        NONE,
        CALL,
        INCOMMING,
        OK,
        NO_ANSWER,
        MISS,
        REJECT,
        BUSY,

    }

    public static void initInstance(OnMecaBaseListener onMecaBaseListener) {
        if (sCallStateMachine == null) {
            sCallStateMachine = new CallStateMachine(onMecaBaseListener);
        }
    }

    public static CallStateMachine getInstance() {
        if (sCallStateMachine == null) {
            throw new NullPointerException("Please init first");
        }

        return sCallStateMachine;
    }

    private CallStateMachine(OnMecaBaseListener onMecaBaseListener) {
        callState = CallState.NONE;
        mOnMecaBaseListener = onMecaBaseListener;
        // Handler on the main looper, so timer ticks reach the listener on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setOnCallTimeListener(OnCallTimeListener onCallTimeListener) {
        mOnCallTimeListener = onCallTimeListener;
    }

    private void setState(CallState state) {
        Log.d("CallStateMachine", state.name());
        callState = state;
    }

    public void setCaller(boolean isCaller, Room room) {
        // The new call is reported to the listener whatever the previous state was.
        setState(isCaller ? CallState.CALL : CallState.INCOMMING);
        if (mOnMecaBaseListener != null) {
            mOnMecaBaseListener.onNewCall(room);
        }
    }

    public void reject() {
        if (callState == CallState.CALL || callState == CallState.INCOMMING) {
            setState(CallState.REJECT);
        }
    }

    /**
     * A rejection from the other side becomes REJECT for the caller and MISS for the callee.
     */
    public void rejectReceived() {
        if (callState == CallState.CALL) {
            setState(CallState.REJECT);
        } else if (callState == CallState.INCOMMING) {
            setState(CallState.MISS);
        }
    }

    public void callerTimeout() {
        if (callState == CallState.CALL) {
            setState(CallState.NO_ANSWER);
        }
    }

    public void callerAcceptReceived() {
        // Counting starts before the state check, so a duplicate accept keeps the first start
        // time.
        startCounting();
        if (callState == CallState.CALL) {
            setState(CallState.OK);
        }
    }

    public void calleeAccept() {
        startCounting();
        if (callState == CallState.INCOMMING) {
            setState(CallState.OK);
        }
    }

    public void callerBusyReceived() {
        if (callState == CallState.CALL) {
            setState(CallState.BUSY);
        }
    }

    public void finish(Room room, Caller other, boolean isVideo, boolean isSender) {
        // Integer division floors, so 65,999 ms elapsed reports 65 seconds.
        long seconds = (System.currentTimeMillis() - mStartTime) / 1000;
        if (mOnMecaBaseListener != null) {
            mOnMecaBaseListener.onFinished(room, other, (int) seconds, isSender, isVideo, callState);
        }

        // The reset comes after the report, so the listener receives the final outcome and not
        // NONE.
        callState = CallState.NONE;
        stopCounting();
    }

    protected void startCounting() {
        // Repeated starts are ignored. Otherwise a second accept would reset the start time and
        // queue a second runnable.
        if (mStarted == false) {
            mStarted = true;
            mStartTime = System.currentTimeMillis();
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    public void stopCounting() {
        if (mStarted == true) {
            mStarted = false;
            mHandler.removeCallbacks(mRunnable);
        }
    }

    private final Runnable mRunnable = new Runnable() {
        public void run() {
            // While started, the runnable reposts itself every 1000 ms. The first tick comes about
            // one second after the start and reports 1.
            if (mStarted == true) {
                long seconds = (System.currentTimeMillis() - mStartTime) / 1000;
                if (mOnCallTimeListener != null) {
                    mOnCallTimeListener.onCallSeconds(seconds);
                }
                mHandler.postDelayed(mRunnable, 1000);
            }
        }
    };
}
