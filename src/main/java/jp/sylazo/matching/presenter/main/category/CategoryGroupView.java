/*
 * Receives the list of group categories after the presenter loads them; failures come through
 * showMessage.
 */
package jp.sylazo.matching.presenter.main.category;

import java.util.List;

import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.presenter.base.BaseView;

public interface CategoryGroupView extends BaseView{

  void onSuccessCategory(List<Filter> category);
}
