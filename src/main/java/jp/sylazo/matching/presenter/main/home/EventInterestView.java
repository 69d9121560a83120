/*
 * Receives event list pages with their page numbers, or an error message and code.
 */
package jp.sylazo.matching.presenter.main.home;

import java.util.List;

import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.presenter.base.BaseView;

public interface EventInterestView extends BaseView {
    void onSuccessGetEventList(List<EventInterest> groups, int page);
    void onErrorGetEventList(String message, int code);
}
