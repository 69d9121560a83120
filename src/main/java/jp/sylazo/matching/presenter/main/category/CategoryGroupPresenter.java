/*
 * Runs the group category request through CategoryGroupInteractor, with itself as the callback,
 * and gives the list to CategoryGroupView or shows the error message.
 */
package jp.sylazo.matching.presenter.main.category;

import java.util.List;

import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.presenter.base.OneRequestPresenter;

public class CategoryGroupPresenter
    extends OneRequestPresenter<CategoryGroupView, CategoryGroupInteractor, Object, List<Filter>> {

  public CategoryGroupPresenter(CategoryGroupView view) {
    super(view, new CategoryGroupInteractor());
  }

  @Override
  public void request(Object requestData) {
    getInteractor().request(requestData, this);
  }

  @Override
  public void onSuccess(List<Filter> categories) {
    getView().onSuccessCategory(categories);
  }

  /**
   * The error code is dropped; only the message is shown.
   */
  @Override
  public void onError(int code, String message) {
    getView().showMessage(message);
  }
}
