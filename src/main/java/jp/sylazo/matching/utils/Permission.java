/*
 * Runtime permission and intent helpers, reached through one lazily created instance. The enable
 * methods check a fixed pair of permissions and request both if either is missing, using request
 * code 99 for storage and 100 for location. The caller's onRequestPermissionsResult must match
 * those codes to see the answer. hasPermission and findUnAskedPermissions only check and never
 * request; askForPermission requests one permission with a code the caller chooses.
 */
package jp.sylazo.matching.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public final class Permission {

    private static Permission newInstance;
    private final static int MY_PERMISSIONS_REQUEST = 99; // Storage
    private final static int MY_PERMISSIONS_REQUEST_LOCATION = 100; //Location

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static Permission Create() {
        if (newInstance == null) {
            newInstance = new Permission();
        }
        return newInstance;
    }

    public boolean canHandleIntent(Context context, Intent intent) {
        PackageManager mgr = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities in the default category, which are the ones an
        // implicit startActivity can reach. A null or empty result gives false.
        List<ResolveInfo> list =
                mgr.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return (list != null && list.size() != 0);
    }

    public void setUpMapIfNeeded(final Fragment fragment) {


        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setMessage("Please install Google Maps");
        // The dialog can't be cancelled and has only a positive button, so it stays up until
        // Install is pressed. That button opens the maps app's store page through the fragment.
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Install",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        final String appPackageName = "com.google.android.apps.maps";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                        fragment.startActivity(intent);
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void enablePermission(final Fragment fragment) {
        // LOLLIPOP is 21 and M is 23, so this early return happens only on API level 22.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        int accessReadPermission = ContextCompat.checkSelfPermission(fragment.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int accessWritePermission = ContextCompat.checkSelfPermission(fragment.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (accessReadPermission != PackageManager.PERMISSION_GRANTED
                || accessWritePermission != PackageManager.PERMISSION_GRANTED) {
            final String[] PERMISSIONS = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            // Requests through the host activity, so the result arrives at that activity with code
            // 99.
            ActivityCompat.requestPermissions(fragment.getActivity(),
                    PERMISSIONS, MY_PERMISSIONS_REQUEST);
        }

    }

    public void enablePermissionGps(final Activity context){

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // Checks against the base context, but requests through the activity itself, which
        // receives code 100.
        int coarseLocationPermission = ContextCompat.checkSelfPermission(context.getBaseContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocationPermission = ContextCompat.checkSelfPermission(context.getBaseContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED
                || fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            final String[] PERMISSIONS = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
            ActivityCompat.requestPermissions(context,
                    PERMISSIONS, MY_PERMISSIONS_REQUEST_LOCATION);
        }

    }

    /**
     * requestCode is unboxed when passed on, so a null code throws a NullPointerException. Both
     * rationale branches send the same one-permission request, and no explanation is shown.
     */
    public void askForPermission(final Activity activity, final String permission, final Integer requestCode) {

        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
        }
    }

    /**
     * Keeps the wanted order and any duplicates. Because hasPermission is true below M, the result
     * is empty on those levels.
     */
    public ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted, Context context) {
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm, context)) {
                result.add(perm);
            }
        }

        return result;
    }

    public boolean hasPermission(String permission, Context context) {
        // Both version clauses reduce to "below 23". Context.checkSelfPermission is only reached
        // by short-circuit on 23 or above, the level where that method exists.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }


}
