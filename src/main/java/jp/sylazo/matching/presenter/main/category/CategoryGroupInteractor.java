/*
 * Loads the group categories from the category service as a single request of the
 * OneRequestInteractor kind, reporting either the list or the error's code and message through a
 * OneRequestCallback.
 */
package jp.sylazo.matching.presenter.main.category;

import java.util.List;

import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.presenter.base.OneRequestInteractor;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;

public class CategoryGroupInteractor extends OneRequestInteractor<Object, List<Filter>> {

  /**
   * requestData is not read, so callers can pass null.
   */
  @Override
  public void request(Object requestData, final OneRequestCallback<List<Filter>> callback) {
    ApiClient.getCategoryService().getCategory().enqueue(new ApiCallback<List<Filter>>() {
      @Override
      public void onSuccess(List<Filter> categories) {
        callback.onSuccess(categories);
      }

      @Override
      public void onError(ApiError apiError) {
        callback.onError(apiError.getCode(), apiError.getMessage());
      }
    });
  }
}
