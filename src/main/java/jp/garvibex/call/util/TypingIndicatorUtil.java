/*
 * Tracks who is typing and reports their names as one comma-separated string. Callers add or
 * refresh a user with setNewTypingUser. A handler loop started in the constructor runs every 200
 * ms and drops stale users. Both paths end in raiseTypingEvent, which calls the listener only when
 * the joined names differ from the last ones sent.
 */
package jp.garvibex.call.util;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TypingIndicatorUtil {

    private static final long CHECKING_TIME = 200;
    /**
     * A user unrefreshed for longer than this many milliseconds is removed at the next check, so a
     * name disappears about 1.8 to 2 s after its last refresh, depending on where the 200 ms ticks
     * fall.
     */
    private static final long LIVING_TIME = 1800;

    public interface OnTypingIndicatorListener {
        void onTyping(String typingIndicator);
    }

    public static class TypingUser {
        private String mId;
        private String mName;
        private long mStartTime;

        public TypingUser(String id, String name) {
            mId = id;
            mName = name;
            mStartTime = System.currentTimeMillis();
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public long getStartTime() {
            return mStartTime;
        }

        public void resetTime() {
            mStartTime = System.currentTimeMillis();
        }
    }

    private String mOldNames;
    private OnTypingIndicatorListener mOnTypingIndicatorListener;
    private List<TypingUser> mTypingUsers = new ArrayList<>();

    private Handler mHandler;

    public void setOnTypingIndicatorListener(OnTypingIndicatorListener onTypingIndicatorListener) {
        mOnTypingIndicatorListener = onTypingIndicatorListener;
    }

    public TypingIndicatorUtil() {
        // Handler() binds to the calling thread's Looper, so this must be built on a thread that
        // has one. The check loop then runs until stop is called.
        mHandler = new Handler();
        mHandler.postDelayed(mRunnable, CHECKING_TIME);
    }

    /**
     * Ends the check loop; the owner calls it when it is destroyed, so neither this helper nor its listener is
     * kept and run on.
     */
    public void stop() {
        mHandler.removeCallbacks(mRunnable);
    }

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            setTypingUser(null, true);

            mHandler.postDelayed(mRunnable, CHECKING_TIME);
        }
    };

    public void setNewTypingUser(TypingUser typingUser) {

        setTypingUser(typingUser, false);
    }

    /**
     * Synchronized so additions and the check loop's removals do not interleave on mTypingUsers. A
     * known id only has its timer reset, keeping its place and first name. A new id is copied into
     * a fresh TypingUser stamped with the current time, so the argument's own start time is
     * ignored.
     */
    private synchronized void setTypingUser(TypingUser typingUser, boolean isDeleting) {
        if (!isDeleting) {
            // Search old Typing User
            TypingUser tempTypingUser = null;
            for (TypingUser item : mTypingUsers) {
                if (typingUser.getId().equals(item.getId())) {
                    tempTypingUser = item;
                    break;
                }
            }

            if (tempTypingUser == null) {
                tempTypingUser = new TypingUser(typingUser.getId(), typingUser.getName());
                mTypingUsers.add(tempTypingUser);
            } else {
                tempTypingUser.resetTime();
            }
        } else {
            Iterator<TypingUser> iterator = mTypingUsers.iterator();
            while (iterator.hasNext()) {
                TypingUser item = iterator.next();

                if (System.currentTimeMillis() - item.getStartTime() > LIVING_TIME) {
                    iterator.remove();
                }
            }
        }

        raiseTypingEvent();
    }

    private void raiseTypingEvent () {
        String names = "";

        for (TypingUser item : mTypingUsers) {
            if (TextUtils.isEmpty(names)) {
                names = item.getName();
            } else {
                names += ", " + item.getName();
            }
        }

        if (mOnTypingIndicatorListener != null) {
            // The first event is always sent because mOldNames starts null. After that, going from
            // "A" to "A, B" fires, while a tick that removes nobody does not. When everyone
            // expires, the listener gets the empty string once. mOldNames only updates while a
            // listener is set.
            if (mOldNames == null || !mOldNames.equals(names)) {
                mOnTypingIndicatorListener.onTyping(names);
            }

            mOldNames = names;
        }
    }
}
