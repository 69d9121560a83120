package jp.sylazo.matching.utils;

import android.content.Context;
import android.net.Uri;

/**
 * The file path of a picked image.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return SavingFileUtil.getRealPathFromURI(context, uri);
    }
}
