/*
 * Lets the user review members waiting to join group mGroupId, tick some of them, and accept or
 * reject them in one request. Member pages come from UserGroupWaitingPresenter into mMemberList,
 * which the DeleteMemberAdapter shows directly. onSuccessUser either replaces the list (page 1) or
 * hands later pages to the adapter. An accept goes to the presenter first; when its reply matches
 * the success text, the chosen users are added to the cached group chat room through ChatService.
 * The screen closes when the chat server acknowledges that emit, or right after a successful
 * reject.
 */
package jp.sylazo.matching.ui.main.group.detail;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.main.user_waiting.UserGroupWaitingPresenter;
import jp.sylazo.matching.presenter.main.user_waiting.UserGroupWaitingView;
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
public class ListUserGroupWaitActivity extends SubChatActivity implements UserGroupWaitingView {
    private static final String TAG = ListUserGroupWaitActivity.class.getSimpleName();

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
    boolean isCheck;
    @Extra
    int mGroupId;

    /**
     * Same list instance the adapter is constructed with, so a page-1 refresh edits the shown data
     * in place before notifyDataSetChanged.
     */
    private List<MemberEvent> mMemberList = new ArrayList<>();
    /**
     * Filled by clickAccept with chat User objects and read later in onSuccessAcceptUser.
     */
    private List<User> mUserList = new ArrayList<>();
    private DeleteMemberAdapter mAdapter;
    private UserGroupWaitingPresenter mPresenter;
    /**
     * Page counter for paging; an empty reply rolls it back by one.
     */
    private int mCurrentMemberPage = 1;
    /**
     * Opened in afterViews and used to find the group's chat room after a successful accept;
     * closed in onDestroy.
     */
    private Realm mRealm;

    @Override
    protected void afterViews() {
        super.afterViews();
        mPresenter = new UserGroupWaitingPresenter(this);
        mRealm = Realm.getDefaultInstance();
        mTvScreenTitle.setText(R.string.text_title_waiting_screen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both calls run on each resume: a new adapter is attached and page 1 is fetched again.
        setRecycleView();
        getUserList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRealm.close();
        super.onDestroy();
    }

    @Click(R.id.ivBack)
    void clickBack() {
        onBackPressed();
    }

    private void getUserList() {
        if (ConnectionUtil.isConnected(this)) {
            // Page 1 tells onSuccessUser to clear and refill the list rather than append to it.
            mCurrentMemberPage = 1;
            mPresenter.getUser(mGroupId, mCurrentMemberPage);
        } else {
            showDialogNoInternet();
        }
    }

    @Click(R.id.mTvReject)
    void clickReject() {
        if (ConnectionUtil.isConnected(this)) {
            mPresenter.rejectUser(mAdapter.getListEventSelect(), mGroupId);
        } else {
            showDialogNoInternet();
        }
    }

    @Click(R.id.mTvAccept)
    void clickAccept() {
        // Starts from an empty list so each tap sends only the members ticked now to the room.
        mUserList.clear();
        List<MemberEvent> memberList = mAdapter.getSelectMember();
        if (memberList.size() > 0) {
            List<Integer> memberListForInt = new ArrayList<>();
            for (MemberEvent member : memberList) {
                // getId feeds the accept request and getUserId the chat user; these are different
                // fields of MemberEvent.
                memberListForInt.add(member.getId());
                User user = new User();
                user.setId(member.getUserId());
                user.setName(member.getUser().getUsername());
                user.setAvatar(member.getUser().getAvatar().getThumb());
                mUserList.add(user);
            }
            // The check is on the ChatService connection, which the later addMember call needs.
            if (ChatService.getChat().isConnect()) {
                mPresenter.getAcceptUser(memberListForInt, mGroupId);
            } else {
                showDialogNoInternet();
            }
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
                // The accept colour follows getSelectMember, while the reject colour and both
                // labels follow getListEventSelect. With none selected the labels drop the count;
                // with three selected they end in "( 3 )".
                mTvAccept.setBackgroundResource(mAdapter.getSelectMember().size() > 0 ? R.drawable.cover_button_yellow : R.drawable.cover_bg_gray);
                mTvReject.setBackgroundResource(mAdapter.getListEventSelect().size() > 0 ? R.drawable.cover_bg_blue : R.drawable.cover_bg_gray);
                mTvAccept.setText(mAdapter.getListEventSelect().size() == 0 ? getString(R.string.text_accept_member) : getString(R.string.text_accept_member) + "( " + mAdapter.getListEventSelect().size() + " )");
                mTvReject.setText(mAdapter.getListEventSelect().size() == 0 ? getString(R.string.text_reject_member) : getString(R.string.text_reject_member) + "( " + mAdapter.getListEventSelect().size() + " )");
            }
        });
        mAdapter.setOnLoadMoreListener(new CustomLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before asking for it, so the reply for a later page reaches
                // the append branch of onSuccessUser.
                mCurrentMemberPage += 1;
                mPresenter.getUser(mGroupId, mCurrentMemberPage);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onSuccessUser(final List<MemberEvent> memberList, int page) {
        Log.d(TAG, "onSuccessUser: " + page);
        if (page == 1) {
            mMemberList.clear();
            if (memberList.size() > 0)
                mMemberList.addAll(memberList);
            mAdapter.notifyDataSetChanged();
        } else {
            if (memberList.size() > 0) {
                // Non-empty later pages are appended through notifyLoadMore after one second.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyLoadMore(memberList);
                    }
                }, 1000);
            } else {
                // An empty later page ends paging for now. After 1.2 seconds the load-more
                // indicator is dismissed and the counter steps back, e.g. from 4 to 3, so a
                // further scroll asks for page 4 again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.dismissLoadMore();
                        mCurrentMemberPage -= 1;
                        Log.d(TAG, "run: " + mCurrentMemberPage);
                    }
                }, 1200);
            }
        }
    }

    @Override
    public void onSuccessAcceptUser(String message) {
        String successMessage = "Accept successfully";
        // typeRoom 2 marks a group room
        Room room = mRealm.where(Room.class).equalTo("roomId", mGroupId).equalTo("typeRoom", 2).findFirst();
        if (room != null) {
            // The match against "Accept successfully" ignores case. Any other reply closes the
            // progress dialog and shows a fixed message. If no group room is cached, neither of
            // these happens.
            if (message.equalsIgnoreCase(successMessage)) {
                // copyFromRealm gives ChatService an unmanaged copy of the room rather than the
                // live Realm object.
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
            // Finishing here rather than in onSuccessAcceptUser keeps the screen open until the
            // chat server confirms the members were added.
            case EMIT_ROOM_ADD_MEMBER:
                finish();
                break;
        }
    }

    @Override
    public void onSuccessRejectUser() {
        dismissProgressDialog();
        // A reject needs no chat update, so the screen closes as soon as the request succeeds.
        finish();
    }

    @Override
    public void onErrorAcceptUser() {
        dismissProgressDialog();
    }

    @Override
    public void onErrorRejectUser() {
        dismissProgressDialog();
    }
}
