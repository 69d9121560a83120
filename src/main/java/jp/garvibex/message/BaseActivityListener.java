package jp.garvibex.message;

/**
 * Interface used to implement listening to base activity
 */

public interface BaseActivityListener {

    /**
     * Shows a blocking progress indicator; pair each call with dismissProgressDialog.
     */
    void showProgressDialog();

    void dismissProgressDialog();

    void showMessage(String message);

    void showMessage(String message, String title);

    void onRequestPermission(String permission, PermissionRequestCallback permissionRequestCallback);

}
