/*
 * Presenter for an event's waiting list. It loads pages of members and turns a list of selected
 * member ids into accept or reject requests. An empty selection is answered at once through a view
 * error method that takes no arguments, and no request is sent. mCurrentPage ties a page request
 * to its answer: it is set when the page is requested and read when the list arrives.
 */
package jp.sylazo.matching.presenter.main.user_waiting;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.base.BasePresenter;
import jp.sylazo.matching.services.data.UserAcceptEventData;
import jp.sylazo.matching.services.data.UserEventCancelData;

public class UserEventWaitingPresenter extends BasePresenter<UserEventWaitingView, UserEventWaitingInteractor>
        implements UserEventWaitingInteractor.UserEventCallback{

    /**
     * Only the latest requested page is held. If two page loads overlap, both answers are tagged
     * with the page asked for last.
     */
    private int mCurrentPage;

    public UserEventWaitingPresenter(UserEventWaitingView view){
        super(view, new UserEventWaitingInteractor());
    }

    public void getUserEvent(int evtId, int page){
        mCurrentPage = page;
        getInteractor().getUserWaitingEvent(evtId,page, this);
    }

    public void getAcceptUser(List<Integer> ids, int evtId) {

        // ids must not be null. When the list is empty, no request is made and the view gets the
        // no-argument onErrorAcceptUserEvent. A server failure instead uses the overload that
        // carries a message.
        if (ids.size() == 0) {
            getView().onErrorAcceptUserEvent();
        } else {
            UserAcceptEventData acceptEventData = new UserAcceptEventData();
            acceptEventData.setEventId(evtId);
            acceptEventData.setListId(ids);
            getInteractor().getAcceptUsers(acceptEventData, this);
        }
    }

    public void rejectUser(List<Integer> ids, int evtId) {
        // Same empty-selection rule as accept. Here the view gets onErrorRejectUserEvent(), while
        // a server failure goes to showMessage.
        if (ids.size() == 0) {
            getView().onErrorRejectUserEvent();
        } else {
            UserEventCancelData eventCancelData = new UserEventCancelData();
            eventCancelData.setEventId(evtId);
            eventCancelData.setListId(ids);
            getInteractor().getRejectUser(eventCancelData, this);
        }
    }

    @Override
    public void onUserSuccessEvent(List<MemberEvent> result) {
        // The list is paired with the page stored at request time, so the view can tell a first
        // page from a later one.
        getView().onSuccessEvent(result, mCurrentPage);
    }

    @Override
    public void onUserErrorEvent(String msg, int code) {
        getView().showMessage(msg);
    }

    @Override
    public void onSuccessAcceptUserEvent(String message) {
        getView().onSuccessAcceptUserEvent(message);
    }

    @Override
    public void onErrorAcceptUserEvent(int errorCode, String errorMessage) {
        // A server-side accept failure reaches the view's message overload, not showMessage.
        getView().onErrorAcceptUserEvent(errorMessage);
    }

    @Override
    public void onSuccessRejectUserEvent() {
        getView().onSuccessRejectUserEvent();
    }

    @Override
    public void onErrorRejectUserEvent(int errorCode, String errorMessage) {
        getView().showMessage(errorMessage);
    }
}
