/*
 * Loads one page of event search results and one page of group search results by sending two
 * separate API requests together, and hands each outcome to a FilterCallback. The two requests are
 * independent, so their replies come back in no fixed order and a failure of one does not stop the
 * other.
 */
package jp.sylazo.matching.presenter.main.address;

import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.EventSearchList;
import jp.sylazo.matching.services.data.GroupSearchList;

public class AddressInteractor {

  public interface FilterCallback {
    void onSuccessEvent(EventSearchList eventSearchResult);

    void onErrorEvent(int code, String message);

    void onSuccessGroup(GroupSearchList groupSearchList);

    void onErrorGroup(int code, String message);
  }

  /**
   * Both requests use the same page number; the event request is enqueued first, but that sets no
   * order for the replies.
   */
  public void getAddressFilter(int page, final FilterCallback callback) {
    ApiClient.getEventService().getAllEvent(page).enqueue(new ApiCallback<EventSearchList>() {
      @Override
      public void onSuccess(EventSearchList eventFilter) {
        callback.onSuccessEvent(eventFilter);
      }

      @Override
      public void onError(ApiError apiError) {
        callback.onErrorEvent(apiError.getCode(), apiError.getMessage());
      }
    });

    ApiClient.getGroupService().getGroupSearch(page).enqueue(new ApiCallback<GroupSearchList>() {
      @Override
      public void onSuccess(GroupSearchList groupSearchList) {
        callback.onSuccessGroup(groupSearchList);
      }

      @Override
      public void onError(ApiError apiError) {
        callback.onErrorGroup(apiError.getCode(), apiError.getMessage());
      }
    });
  }
}
