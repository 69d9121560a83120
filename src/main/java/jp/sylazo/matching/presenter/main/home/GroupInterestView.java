/*
 * Receives group list pages with their page numbers, or an error message and code.
 */
package jp.sylazo.matching.presenter.main.home;

import java.util.List;

import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.presenter.base.BaseView;

public interface GroupInterestView extends BaseView {
    void onSuccessGetGroupList(List<GroupInterest> groups, int page);
    void onErrorGetGroupList(String message, int code);
}
