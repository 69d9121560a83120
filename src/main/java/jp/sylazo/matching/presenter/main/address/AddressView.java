/*
 * Receives the outcomes of an address search; event and group results and errors come through
 * separate methods, and each success also carries the page number that was requested.
 */
package jp.sylazo.matching.presenter.main.address;

import jp.sylazo.matching.presenter.base.BaseView;
import jp.sylazo.matching.services.data.EventSearchList;
import jp.sylazo.matching.services.data.GroupSearchList;

public interface AddressView extends BaseView {

  void onSuccessAddress(EventSearchList eventFilter, int page);

  void onErrorAddress(int code, String message);

  void onSuccessGroupAddress(GroupSearchList groupSearchList, int page);

  void onErrorGroupAddress(int code, String message);
}
