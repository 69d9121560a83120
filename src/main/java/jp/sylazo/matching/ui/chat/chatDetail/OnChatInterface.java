/*
 * Row click callbacks for message items, keyed by adapter position.
 */
package jp.sylazo.matching.ui.chat.chatDetail;

public interface OnChatInterface {
    void onClickItem(int pos);
    void onClickResend(int pos);
}
