/*
 * Callback receiving a tapped group search result and its list position.
 */
package jp.sylazo.matching.ui.main.search.listener_base;

import jp.sylazo.matching.models.GroupInterest;

public interface OnClickSearchGroupListener {
    void onClickItemSearchGroup(GroupInterest item, int position);
}
