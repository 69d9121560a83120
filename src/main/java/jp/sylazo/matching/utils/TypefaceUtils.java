package jp.sylazo.matching.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default fonts (such as SERIF) with a font from the assets,
 * so that every view using that default shows the app's font.
 */
public final class TypefaceUtils {

    private static final String TAG = TypefaceUtils.class.getSimpleName();

    private TypefaceUtils() {
    }

    /**
     * Leaves the default as it is when the asset or the field can't be had.
     */
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
            Field field = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            field.setAccessible(true);
            field.set(null, customFont);
        } catch (Exception e) {
            Log.e(TAG, "font " + customFontFileNameInAssets + " not set as " + defaultFontNameToOverride, e);
        }
    }
}
