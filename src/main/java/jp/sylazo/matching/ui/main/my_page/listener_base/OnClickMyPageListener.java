/*
 * Callbacks for rows in a my-page list: tapping an item, or leaving a group, each identified by
 * position.
 */
package jp.sylazo.matching.ui.main.my_page.listener_base;

public interface OnClickMyPageListener {
    void onClickItemMyPage(int position);

    void onLeaveGroup(int position);
}
