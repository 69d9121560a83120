/*
 * Presenter for the group create and edit screen. It passes each screen action to its
 * NewGroupInteractor with itself as the callback, then relays the results to NewGroupView. Some
 * results are remapped on the way: upload errors become a plain message, and update errors reuse
 * the create-error path.
 */
package jp.sylazo.matching.presenter.main.group;

import java.util.List;

import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.models.NewGroupModel;
import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.models.base.ImageContainer;
import jp.sylazo.matching.presenter.base.BasePresenter;
import jp.sylazo.matching.services.body.NewGroupData;
import jp.sylazo.matching.services.body.UpdateGroupData;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NewGroupPresenter extends BasePresenter<NewGroupView, NewGroupInteractor> implements NewGroupInteractor.NewGroupCallback {

    /**
     * Creates its own interactor. BasePresenter keeps both the view and the interactor, which this
     * class reaches through getView() and getInteractor().
     */
    public NewGroupPresenter(NewGroupView newGroupView) {
        super(newGroupView, new NewGroupInteractor());
    }

    public void uploadImage(RequestBody uploadImageApiToken, MultipartBody.Part body){
        getInteractor().uploadImage(uploadImageApiToken, body, this);
    }


    public void updateGroup(int groupId, UpdateGroupData updateGroupData){
        getInteractor().postUpdateGroup(groupId, updateGroupData, this);
    }

    public void postCreateGroup(NewGroupData newGroupData){
        getInteractor().postCreateGroup(newGroupData, this);
    }

    public void getLimitUserApply(){
        getInteractor().getLimitUserApply(this);
    }


    @Override
    public void onSuccessLimitUserApply(List<Filter> datas) {
        getView().onSuccessLimitUserApply(datas);
    }

    @Override
    public void onSuccessNewGroup(NewGroupModel newGroupModel) {
        getView().onSuccessCreateGroup(newGroupModel);
    }

    @Override
    public void onErrorNewGroup(int code, String message) {
        getView().onErrCreateGroup(code, message);
    }

    /**
     * A finished upload reaches the view as onSuccessUpdateImage together with the returned
     * ImageContainer.
     */
    @Override
    public void onSuccessUpLoadImage(ImageContainer model) {
        getView().onSuccessUpdateImage(model);
    }

    /**
     * This callback carries only a message and no group, so the view receives a null
     * GroupInterest. Its onSuccessUpdateGroup must therefore handle null.
     */
    @Override
    public void onSuccessUpdateImage(String message) {
        getView().onSuccessUpdateGroup(null);
    }

    @Override
    public void onSuccessUpdateGroup(GroupInterest groupInterest) {
        getView().onSuccessUpdateGroup(groupInterest);
    }

    /**
     * The group update's error: the view hears it as a create error, which closes the progress
     * dialog and shows the message.
     */
    @Override
    public void onErrorUpdateImage(int code, String message) {
        getView().onErrCreateGroup(code, message);
    }

    /**
     * The error code is dropped here. The view gets only the message, shown through
     * BaseView.showMessage, and no create or update error method is called.
     */
    @Override
    public void onErrorUpLoadImage(int code, String message) {
        getView().showMessage(message);
    }
}
