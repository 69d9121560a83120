/*
 * Receives the event category list once the presenter has loaded it; errors arrive through
 * showMessage.
 */
package jp.sylazo.matching.presenter.main.category;

import java.util.List;

import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.presenter.base.BaseView;

public interface CategoryEventView extends BaseView {

  void onSuccessCategoryEvent(List<Filter> categoryEventList);
}
