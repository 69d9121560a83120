/*
 * Screen for an event's waiting members: it pages the pending MemberEvent entries for mEventId
 * into a checkable list and accepts or rejects the ticked ones. onResume attaches a new adapter
 * and asks UserEventWaitingPresenter for page 1, and the UserEventWaitingView callbacks fill or
 * extend the shared mMemberList. Accepting takes two steps: the presenter call first, then, on a
 * success reply, adding the same users to the event's cached chat room through ChatService. The
 * screen finishes when the chat server's add-member callback arrives, or right after a reject
 * succeeds.
 */
package jp.sylazo.matching.ui.main.group.detail;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.main.user_waiting.UserEventWaitingPresenter;
import jp.sylazo.matching.presenter.main.user_waiting.UserEventWaitingView;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.ui.chat.SubChatActivity;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.RecyclerViewUtils;
import jp.garvibex.message.ChatService;
import jp.garvibex.message.PacketType;
import jp.garvibex.message.model.Result;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.model.User;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_waiting)
public class ListUserEventWaitActivity extends SubChatActivity implements UserEventWaitingView {

    @ViewById
    RelativeLayout mRlmain;
    @ViewById
    TextView mTvAccept;
    @ViewById
    TextView mTvReject;
    @ViewById
    TextView mTvScreenTitle;
    @ViewById
    RecyclerView mRecyclerView;

    @Extra
    int mEventId;

    /**
     * The adapter is built on this same list instance, so clearing or adding entries here changes
     * what the list shows.
     */
    private List<MemberEvent> mMemberList = new ArrayList<>();
    /**
     * Built in clickAccept and held until onSuccessAcceptUserEvent adds these users to the room.
     */
    private List<User> mUserList = new ArrayList<>();
    private DeleteMemberAdapter mAdapter;
    private UserEventWaitingPresenter mPresenter;
    /**
     * Last page requested; raised before each load-more request and lowered again when that page
     * comes back empty.
     */
    private int mCurrentMemberPage = 1;
    /**
     * Opened in afterViews and used to look up the event's chat room when an accept succeeds;
     * closed in onDestroy.
     */
    private Realm mRealm;

    @Override
    protected void afterViews() {
        super.afterViews();
        mPresenter = new UserEventWaitingPresenter(this);
        mRealm = Realm.getDefaultInstance();
        mTvScreenTitle.setText(R.string.text_title_waiting_screen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the adapter is replaced and the list reloaded from page 1 each
        // time the screen returns.
        setRecycleView();
        getUserList();
    }

    @Override
    public void onDestroy() {
        mRealm.close();
        super.onDestroy();
    }

    @Click(R.id.ivBack)
    void clickBack(View v) {
        onBackPressed();
    }

    @Click(R.id.mTvReject)
    void clickReject() {
        if (ConnectionUtil.isConnected(this)) {
            showProgressDialog();
            mPresenter.rejectUser(mAdapter.getListEventSelect(), mEventId);
        } else {
            showDialogNoInternet();
        }
    }

    private void setRecycleView() {
        RecyclerViewUtils.Create().setUpVertical(this, mRecyclerView);
        mAdapter = new DeleteMemberAdapter(this, mMemberList, mRecyclerView, new DeleteMemberAdapter.OnMemberClickListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onClickItem(int position, boolean isCheck) {
                MemberEvent eventInvite = mMemberList.get(position);
                eventInvite.setSelect(isCheck);
                mMemberList.set(position, eventInvite);
                // Both buttons turn coloured once at least one member is ticked and gray
                // otherwise, and their labels carry the count. For example, with two members
                // ticked, the accept label becomes the accept text followed by "( 2 )".
                mTvAccept.setBackgroundResource(mAdapter.getListEventSelect().size() > 0 ? R.drawable.cover_button_yellow : R.drawable.cover_bg_gray);
                mTvReject.setBackgroundResource(mAdapter.getListEventSelect().size() > 0 ? R.drawable.cover_bg_blue : R.drawable.cover_bg_gray);
                mTvAccept.setText(mAdapter.getListEventSelect().size() == 0 ? getString(R.string.text_accept_member) : getString(R.string.text_accept_member) + "( " + mAdapter.getListEventSelect().size() + " )");
                mTvReject.setText(mAdapter.getListEventSelect().size() == 0 ? getString(R.string.text_reject_member) : getString(R.string.text_reject_member) + "( " + mAdapter.getListEventSelect().size() + " )");
            }
        });
        // At the load-more point the counter advances and that page is fetched; the reply reaches
        // onSuccessEvent with its page number.
        mAdapter.setOnLoadMoreListener(new CustomLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mCurrentMemberPage += 1;
                mPresenter.getUserEvent(mEventId, mCurrentMemberPage);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getUserList() {
        if (ConnectionUtil.isConnected(this)) {
            // Resetting to 1 makes onSuccessEvent replace the list instead of appending to it.
            mCurrentMemberPage = 1;
            mPresenter.getUserEvent(mEventId, mCurrentMemberPage);
        } else {
            showDialogNoInternet();
        }
    }

    @Click(R.id.mTvAccept)
    void clickAccept() {
        // Cleared first so users from an earlier tap are not sent to the room again.
        mUserList.clear();
        List<MemberEvent> memberList = mAdapter.getSelectMember();
        if (memberList.size() > 0) {
            List<Integer> memberListForInt = new ArrayList<>();
            for (MemberEvent member : memberList) {
                // The presenter receives membership ids, while the chat room receives user ids,
                // names and avatar thumbnails taken from each member's user record.
                memberListForInt.add(member.getId());
                User user = new User();
                user.setId(member.getUserId());
                user.setName(member.getUser().getUsername());
                user.setAvatar(member.getUser().getAvatar().getThumb());
                mUserList.add(user);
            }
            // Checks the chat connection rather than the network state, because a successful
            // accept is followed by an add-member emit over that connection.
            if (ChatService.getChat().isConnect()) {
                mPresenter.getAcceptUser(memberListForInt, mEventId);
            } else {
                showDialogNoInternet();
            }
        }
    }

    @Override
    public void onSuccessEvent(final List<MemberEvent> memberList, int page) {
        // Page 1 replaces the whole list; later pages are appended through the adapter after a
        // short delay.
        if (page == 1) {
            mMemberList.clear();
            if (memberList.size() > 0)
                mMemberList.addAll(memberList);
            mAdapter.notifyDataSetChanged();
        } else {
            if (memberList.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyLoadMore(memberList);
                    }
                }, 1000);
            } else {
                // An empty later page means there is nothing more to load. After the delay the
                // load-more indicator is dismissed and the counter drops back by one, e.g. an
                // empty page 3 leaves it at 2, so the next load-more asks for page 3 again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.dismissLoadMore();
                        mCurrentMemberPage -= 1;
                    }
                }, 1200);
            }
        }
    }

    @Override
    public void onSuccessAcceptUserEvent(String message) {
        String successMessage = "Accept successfully";
        // typeRoom 3 marks an event room
        Room room = mRealm.where(Room.class).equalTo("roomId", mEventId).equalTo("typeRoom", 3).findFirst();
        if (room != null) {
            // The reply must equal "Accept successfully", ignoring case. Any other reply closes
            // the progress dialog and shows a fixed message instead. If no event room is cached,
            // neither branch runs.
            if (message.equalsIgnoreCase(successMessage)) {
                ChatService.getChat().addMember(mRealm.copyFromRealm(room), mUserList);
            } else {
                dismissProgressDialog();
                showDialogMessage("", "あまりにも多くのユーザーの数を選択しました。");
            }
        }
    }

    @Override
    public void onUpdateRoom(Room room) {
        super.onUpdateRoom(room);
        Log.d(TAG, "onUpdateRoom: " + room);
    }

    @Override
    public void onEmitCallback(PacketType type, Result result) {
        super.onEmitCallback(type, result);
        switch (type) {
            // Confirmation that the add-member emit went through ends the accept flow; other
            // packet types are left to the superclass.
            case EMIT_ROOM_ADD_MEMBER:
                finish();
                break;
        }
    }

    @Override
    public void onSuccessRejectUserEvent() {
        dismissProgressDialog();
        finish();
    }

    @Override
    public void onErrorAcceptUserEvent() {
        dismissProgressDialog();
    }

    @Override
    public void onErrorAcceptUserEvent(String message) {
        showDialogMessage("", message);
    }

    @Override
    public void onErrorRejectUserEvent() {
        dismissProgressDialog();
    }
}
