package jp.sylazo.matching.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Media permissions and image loading. A missing permission is asked for with request code 102,
 * which the screens handle in onRequestPermissionsResult.
 */
public final class MediaUtil {

    private static final String TAG = MediaUtil.class.getSimpleName();
    private static final int PERMISSIONS_REQUEST = 102;
    private static MediaUtil newInstance;

    public static MediaUtil Create() {
        if (newInstance == null) {
            newInstance = new MediaUtil();
        }
        return newInstance;
    }

    /**
     * Camera and storage.
     */
    public boolean checkPermission(Context context) {
        return checkOrRequest(context, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Fine and coarse location.
     */
    public boolean checkPermissionMap(Context context) {
        return checkOrRequest(context, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private boolean checkOrRequest(Context context, String... permissions) {
        if (PermissionUtil.hasPermissions(context, permissions)) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, PERMISSIONS_REQUEST);
        }
        return false;
    }

    /**
     * Shows the image at a file path or URL, or errorRes when it can't be loaded.
     */
    public void syncImage(Context context, ImageView imageView, String path, int errorRes) {
        Glide.with(context).load(path).error(errorRes).centerCrop().into(imageView);
    }

    public void syncImageBitmap(Context context, ImageView imageView, Bitmap bitmap, int errorRes) {
        Glide.with(context).load(bitmap).error(errorRes).centerCrop().into(imageView);
    }

    /**
     * Saves the bitmap as a JPEG in the app's cache and returns its file Uri; null if it can't
     * be written.
     */
    public Uri getImageUri(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            Log.e(TAG, "getImageUri: ", e);
            return null;
        }
    }
}
