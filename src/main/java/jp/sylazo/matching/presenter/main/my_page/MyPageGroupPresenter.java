/*
 * Connects a MyPageGroupView to a MyPageGroupInteractor and passes itself as the callback.
 * getMyPageGroup starts the request, and on success the whole GroupMyPageList goes to the view.
 */
package jp.sylazo.matching.presenter.main.my_page;

import jp.sylazo.matching.presenter.base.BasePresenter;
import jp.sylazo.matching.services.data.GroupMyPageList;

/**
 * Errors are shown through showMessage, and onFailMyPageGroup lets the view end its waiting dialog.
 */
public class MyPageGroupPresenter extends BasePresenter<MyPageGroupView, MyPageGroupInteractor> implements MyPageGroupInteractor.MyPageGroupCallback{
    public MyPageGroupPresenter(MyPageGroupView iView) {
        super(iView, new MyPageGroupInteractor());
    }

    public void getMyPageGroup() {
        getInteractor().getMyPageGroup(this);
    }


    @Override
    public void onSuccessGetGroupMyPage(GroupMyPageList groupMyPageList) {
        getView().onSuccessMyPageGroup(groupMyPageList);
    }

    @Override
    public void onError(int code, String message) {
        // The error code goes no further; the view gets the same message twice.
        getView().showMessage(message);
        getView().onFailMyPageGroup(message);
    }
}
