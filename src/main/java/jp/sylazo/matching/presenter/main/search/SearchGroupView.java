/*
 * Callbacks for the group search screen: paged results with their page number, a search error, and
 * the group list for a map position.
 */
package jp.sylazo.matching.presenter.main.search;

import java.util.ArrayList;

import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.presenter.base.BaseView;
import jp.sylazo.matching.services.data.GroupSearchList;

public interface SearchGroupView extends BaseView {

    void onSuccessSearchGroup(GroupSearchList groupSearchList, int page);

    void onErrorSearchGroup(int code, String message);

    void onSuccessAddressGroup(ArrayList<GroupInterest> eventInterests, boolean isCheck);
}
