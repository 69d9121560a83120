/*
 * Two static helpers: one hides the soft keyboard for a view's window, and one tests whether an
 * activity's window is full screen.
 */
package jp.garvibex.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard and window helpers for the chat keyboard.
 */
public final class EmoticonsKeyboardUtils {

    /**
     * Private, so the class is never instantiated.
     */
    private EmoticonsKeyboardUtils() {
    }

    public static void closeSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token of the given view selects the window; flags 0 means no hide
            // conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isFullScreen(Activity activity) {
        // True when the FLAG_FULLSCREEN bit is set in the window's attribute flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
