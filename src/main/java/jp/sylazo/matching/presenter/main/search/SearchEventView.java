/*
 * Callbacks for the event search screen: paged results with the page they answer, search errors,
 * and the event list for a map position along with the flag the interactor sets.
 */
package jp.sylazo.matching.presenter.main.search;

import java.util.ArrayList;

import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.presenter.base.BaseView;
import jp.sylazo.matching.services.data.EventSearchList;

public interface SearchEventView extends BaseView {

    void onSuccessSearchEvent(EventSearchList eventSearchList, int page);

    void onErrorSearchEvent(int code, String message);

    void onSuccessAddressEvent(ArrayList<EventInterest> eventInterests, boolean isCheck);

    void onErrorAddressEvent(int code, String message);
}
