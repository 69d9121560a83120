package jp.sylazo.matching.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions with a callback: the request goes through a small headless fragment, so
 * the calling activity needs no onRequestPermissionsResult of its own.
 */
public final class PermissionUtil {

    private static final String TAG = PermissionUtil.class.getName();
    private static final int REQUEST_CODE = 1;

    private PermissionUtil() {
    }

    public interface PermissionCallback {
        void onPermissionComplete();

        void onPermissionError();
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls back at once when the permission is held; else asks for it and calls back with the
     * user's answer.
     */
    public static void checkPermission(Activity activity, String permission, PermissionCallback callback) {
        if (hasPermissions(activity, permission)) {
            callback.onPermissionComplete();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermission = permission;
        fragment.mCallback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class PermissionFragment extends Fragment {
        private String mPermission;
        private PermissionCallback mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallback == null) {
                // recreated by the system: the caller that waited for it is gone
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(new String[]{mPermission}, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mCallback.onPermissionComplete();
            } else {
                mCallback.onPermissionError();
            }
        }
    }
}
