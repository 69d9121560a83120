/*
 * Callback receiving a tapped event search result and its list position.
 */
package jp.sylazo.matching.ui.main.search.listener_base;

import jp.sylazo.matching.models.EventInterest;

public interface OnClickSearchEventListener {
    void onClickItemSearchEvent(EventInterest item, int position);
}
