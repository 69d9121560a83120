/*
 * Callback contract reporting a granted or denied permission request.
 */
package jp.garvibex.message;

public interface PermissionRequestCallback {
    void onGrant(String method);
    void onDeny(boolean isFirst);
}
