/*
 * Lets the user tick members of the group given by mGroupId and delete them. Each resume builds a
 * new adapter over mMemberList and asks the presenter for page 1. The presenter answers through
 * onSuccessMember, where page 1 replaces the list and later pages are appended after a short
 * delay. Ticking a box updates the item's flag and the delete button. Delete sends the selected
 * ids to the presenter; success removes a user from the chat room and closes the screen, and
 * failure shows a message.
 */
package jp.sylazo.matching.ui.main.group.detail;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.main.group.EditMemberPresenter;
import jp.sylazo.matching.presenter.main.group.EditMemberView;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.ui.chat.SubChatActivity;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.RecyclerViewUtils;
import jp.garvibex.message.ChatService;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.model.User;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_edit_member)
public class EditMemberActivity extends SubChatActivity implements EditMemberView {

    @Extra
    int mGroupId;

    @ViewById
    RecyclerView mRecyclerView;

    @ViewById
    TextView mTvScreenTitle;

    @ViewById
    TextView mTvDelete;

    @ViewById
    RelativeLayout mRlmain;

    /**
     * The adapter is given this same list, so changes here and notifyDataSetChanged are what it
     * shows.
     */
    private List<MemberEvent> mMemberList = new ArrayList<>();
    private DeleteMemberAdapter mAdapter;
    private EditMemberPresenter mPresenter;
    /**
     * Set in clickDelete and read in onSuccessEditMember. Because the loop overwrites it, it holds
     * the last selected member in list order.
     */
    private User mDeleteUser;
    /**
     * Starts at 1 and goes up on each load-more. When an empty page arrives it goes back down, so
     * if page 3 is empty it returns to 2 and the next scroll asks for 3 again.
     */
    private int mCurrentMemberPage;

    @Override
    protected void afterViews() {
        super.afterViews();
        mPresenter = new EditMemberPresenter(this);
        mTvScreenTitle.setText(R.string.text_title_edit_member);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter and listeners are rebuilt on every resume, before page 1 is requested again.
        setRecycleView();
        getMemberList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Click(R.id.mBtnBack)
    void clickBack() {
        onBackPressed();
    }
    @Click(R.id.mTvDelete)
    void clickDelete() {
        List<MemberEvent> memberList = mAdapter.getSelectMember();

        // With nothing selected, the tap does nothing.
        if (memberList.size() > 0) {

            List<Integer> memberListForInt = new ArrayList<>();

            for (MemberEvent member:memberList){
                memberListForInt.add(member.getId());
                mDeleteUser = new User();
                mDeleteUser.setId(member.getUserId());
                mDeleteUser.setName(member.getUser().getUsername());
                mDeleteUser.setAvatar(member.getUser().getAvatar().getThumb());
            }

            // Connectivity here is judged by the chat service, while getMemberList uses
            // ConnectionUtil.
            if (ChatService.getChat().isConnect()) {
                mPresenter.deleteMember(memberListForInt,mGroupId);
            } else {
                showDialogNoInternet();
            }
        }

    }
    private void setRecycleView() {
        RecyclerViewUtils.Create().
                setUpVertical(this, mRecyclerView);

        mAdapter = new DeleteMemberAdapter(this, mMemberList, mRecyclerView, new DeleteMemberAdapter.OnMemberClickListener() {

            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onClickItem(int position, boolean isCheck) {
                // The position comes from the adapter and indexes the shared list, so the flag is
                // set on the same object the adapter reads.
                MemberEvent event = mMemberList.get(position);
                event.setSelect(isCheck);
                mMemberList.set(position, event);

                // Yellow while at least one member is selected, gray otherwise.
                mTvDelete.setBackgroundResource(mAdapter.getSelectMember().size() > 0 ? R.drawable.cover_button_yellow : R.drawable.cover_bg_gray);

                // The count is shown when it is nonzero; with three selected the label becomes the
                // delete text followed by "( 3 )".
                mTvDelete.setText(mAdapter.getListEventSelect().size() == 0 ?
                        getString(R.string.text_delete_member) :
                        getString(R.string.text_delete_member) + "( " + mAdapter.getListEventSelect().size() + " )");

            }
        });
        mAdapter.setOnLoadMoreListener(new CustomLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and onSuccessMember rolls it back if
                // that page comes back empty.
                mCurrentMemberPage++;
                mPresenter.getMember(mGroupId, mCurrentMemberPage);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getMemberList() {
        if (ConnectionUtil.isConnected(this)) {
            mCurrentMemberPage = 1;
            mPresenter.getMember(mGroupId, mCurrentMemberPage);
        } else {
            showDialogNoInternet();
        }
    }

    @Override
    public void onSuccessMember(final List<MemberEvent> memberList, int memberPage) {

        // Page 1 clears the list before filling it, so a reload on resume never duplicates rows.
        if (memberPage == 1) {

            mMemberList.clear();

            if (memberList.size() > 0) {
                mMemberList.addAll(memberList);
            }

            mAdapter.notifyDataSetChanged();
        } else {
            if (memberList.size() > 0) {

                // Later pages are handed to the adapter after 1000 ms rather than added to
                // mMemberList here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyLoadMore(memberList);
                    }
                }, 1000);


            } else {
                // An empty later page hides the load-more indicator after 1200 ms and undoes the
                // page increment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.dismissLoadMore();
                        mCurrentMemberPage--;
                    }
                }, 1200);
            }
        }
    }

    @Override
    public void onSuccessEditMember() {

        // The room is identified by the group id with type 2 and a null _id, and it is sent
        // together with mDeleteUser.
        Room room = new Room();
        room.set_id(null);
        room.setRoomId(mGroupId);
        room.setTypeRoom(2);

        ChatService.getChat().removeMember(room,mDeleteUser);

        dismissProgressDialog();
        finish();
    }

    @Override
    public void onErrorEditMember() {
        // The dialog has an empty title; the screen stays open so the user can retry.
        showDialogMessage("",getString(R.string.text_dialog_delete_member));
        dismissProgressDialog();
    }
}
