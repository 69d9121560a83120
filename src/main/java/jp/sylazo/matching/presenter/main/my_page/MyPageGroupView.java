/*
 * Receives the loaded my-page group list, or the error message when the request fails.
 */
package jp.sylazo.matching.presenter.main.my_page;

import jp.sylazo.matching.presenter.base.BaseView;
import jp.sylazo.matching.services.data.GroupMyPageList;

public interface MyPageGroupView extends BaseView {
    void onSuccessMyPageGroup(GroupMyPageList groupMyPageList);
    void onFailMyPageGroup(String message);
}
