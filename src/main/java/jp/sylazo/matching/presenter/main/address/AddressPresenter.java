/*
 * Drives the address search screen: it asks AddressInteractor for a page of events and groups and
 * forwards each of the four outcomes to the matching AddressView method, adding the requested page
 * to successful results.
 */
package jp.sylazo.matching.presenter.main.address;

import jp.sylazo.matching.presenter.base.BasePresenter;
import jp.sylazo.matching.services.data.EventSearchList;
import jp.sylazo.matching.services.data.GroupSearchList;

public class AddressPresenter extends BasePresenter<AddressView, AddressInteractor>
    implements AddressInteractor.FilterCallback {

  /**
   * Page of the latest getEventFilter call; results are tagged with this value, not with a page
   * read from the reply.
   */
  private int mPage;

  public AddressPresenter(AddressView view) {
    super(view, new AddressInteractor());
  }

  public void getEventFilter(int page) {
    mPage = page;
    getInteractor().getAddressFilter(page, this);
  }

  @Override
  public void onSuccessEvent(EventSearchList eventFilter) {
    getView().onSuccessAddress(eventFilter, mPage);
  }

  @Override
  public void onErrorEvent(int code, String message) {
    getView().onErrorAddress(code, message);
  }

  @Override
  public void onSuccessGroup(GroupSearchList groupSearchList) {
    getView().onSuccessGroupAddress(groupSearchList, mPage);
  }

  @Override
  public void onErrorGroup(int code, String message) {
    getView().onErrorGroupAddress(code, message);
  }
}
