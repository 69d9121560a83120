/*
 * Receives the my-page event list with its page number, or an error message when loading fails.
 */
package jp.sylazo.matching.presenter.main.my_page;

import java.util.List;

import jp.sylazo.matching.models.EventMyPage;
import jp.sylazo.matching.presenter.base.BaseView;

public interface MyPageEventView extends BaseView{
    void onSuccessMyPageEvent(List<EventMyPage> eventMyPages, int page);
    void onErrorMyPageEvent(String message);
}
