package jp.sylazo.matching.utils;

import android.app.Activity;
import android.view.View;

import jp.garvibex.keyboard.EmoticonsKeyboardUtils;

/**
 * Hides the soft keyboard.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    public static void hideKeyboard(View view) {
        EmoticonsKeyboardUtils.closeSoftKeyboard(view);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        hideKeyboard(view != null ? view : activity.getWindow().getDecorView());
    }
}
