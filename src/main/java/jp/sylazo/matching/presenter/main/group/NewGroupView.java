/*
 * Screen contract fed by NewGroupPresenter: create result or error, updated group (possibly null),
 * uploaded image and user-limit choices; plain messages arrive through BaseView.
 */
package jp.sylazo.matching.presenter.main.group;

import java.util.List;

import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.models.NewGroupModel;
import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.models.base.ImageContainer;
import jp.sylazo.matching.presenter.base.BaseView;

public interface NewGroupView extends BaseView {
    void onSuccessCreateGroup(NewGroupModel newGroupModel);
    void onErrCreateGroup(int code, String message);

    void onSuccessUpdateGroup(GroupInterest groupInterest);

    void onSuccessUpdateImage(ImageContainer model);

    void onSuccessLimitUserApply(List<Filter> datas);
}
