/*
 * Asks CategoryEventInteractor for event categories and shows them on CategoryEventView; a failure
 * shows only the error message, with the code dropped.
 */
package jp.sylazo.matching.presenter.main.category;

import java.util.List;

import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.presenter.base.BasePresenter;

public class CategoryEventPresenter extends BasePresenter<CategoryEventView, CategoryEventInteractor>
    implements CategoryEventInteractor.OnCategoryEventCallback {

  public CategoryEventPresenter(CategoryEventView view) {
    super(view, new CategoryEventInteractor());
  }

  /**
   * The presenter itself is the callback, so the reply comes back through the two methods below.
   */
  public void getCategoryEvent() {
    getInteractor().getCategoryEvent(this);
  }

  @Override
  public void onSuccessCategoryEvent(List<Filter> categoryEventList) {
    getView().onSuccessCategoryEvent(categoryEventList);
  }

  @Override
  public void onErrorCategoryEvent(int code, String message) {
    getView().showMessage(message);
  }
}
