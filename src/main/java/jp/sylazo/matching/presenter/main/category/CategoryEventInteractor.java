/*
 * Fetches the list of event categories from the event service and passes either the list or the
 * error's code and message to an OnCategoryEventCallback.
 */
package jp.sylazo.matching.presenter.main.category;

import java.util.List;

import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;

public class CategoryEventInteractor {

  public interface OnCategoryEventCallback {
    void onSuccessCategoryEvent(List<Filter> categoryEventList);

    void onErrorCategoryEvent(int code, String message);
  }

  /**
   * The call returns at once; the callback runs later, when the enqueued request finishes.
   */
  public void getCategoryEvent(final OnCategoryEventCallback requestCallback) {
    ApiClient.getEventService().getCategoryEvent().enqueue(new ApiCallback<List<Filter>>() {
      @Override
      public void onSuccess(List<Filter> filters) {
        requestCallback.onSuccessCategoryEvent(filters);
      }

      @Override
      public void onError(ApiError apiError) {
        requestCallback.onErrorCategoryEvent(apiError.getCode(), apiError.getMessage());
      }
    });
  }
}
