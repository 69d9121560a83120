package jp.sylazo.matching.utils;

import android.os.Handler;

/**
 * ClickUtil is a utility class for preventing rapid click events.
 */
public final class ClickUtil {
    private static boolean sIsLocked = false;
    private static Runnable mClickLockRunnale = new Runnable() {
        @Override
        public void run() {
            sIsLocked = false;
        }
    };
    /**
     * Created during class initialisation, so the handler binds to the looper of the thread that
     * first touches this class.
     */
    private static Handler mHandler = new Handler();
    private static final int CLICK_LOCK_INTERVAL = 500;

    /**
     * Verify if the current click event is locked.
     * @return false: click event is not locked yet.
     *         true: click event is already locked.
     */
    public synchronized static boolean isLocked() {
        boolean locked = true;

        if (!sIsLocked) {
            mHandler.postDelayed(mClickLockRunnale, CLICK_LOCK_INTERVAL);
            sIsLocked = true;
            locked = false;
        }

        return locked;
    }
}
