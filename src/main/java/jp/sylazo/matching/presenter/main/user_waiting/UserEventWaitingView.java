/*
 * Screen contract for an event's waiting list. The two onErrorAcceptUserEvent overloads mean
 * different things: with no argument, nothing was selected; with a message, the server refused.
 * onErrorRejectUserEvent only means that nothing was selected.
 */
package jp.sylazo.matching.presenter.main.user_waiting;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.base.BaseView;

public interface UserEventWaitingView extends BaseView{

    /**
     * page is the value the presenter stored when it made the request.
     */
    void onSuccessEvent(List<MemberEvent> result, int page);

    void onErrorAcceptUserEvent();

    void onSuccessAcceptUserEvent(String message);

    void onErrorAcceptUserEvent(String errorMessage);

    void onSuccessRejectUserEvent();

    void onErrorRejectUserEvent();
}
