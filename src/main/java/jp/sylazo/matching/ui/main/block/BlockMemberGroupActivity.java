/*
 * Shows the members of one group, lets the user tick some, and blocks the ticked ones. afterViews
 * asks MemberPresenter for page 1 and builds the adapter. Scrolling to the end asks for the next
 * page, and onSuccessMember or onErrorMember then merge that page or undo it. Each tick goes
 * through onClickItem, which updates the block button. Pressing the button sends the ticked ids to
 * BlockMemberPresenter, whose callbacks either remove a member from the chat room and close the
 * screen or show a limit dialog; mMemberList is shared with the adapter.
 */
package jp.sylazo.matching.ui.main.block;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.main.block.BlockMemberPresenter;
import jp.sylazo.matching.presenter.main.block.BlockMemberView;
import jp.sylazo.matching.presenter.main.member.MemberPresenter;
import jp.sylazo.matching.presenter.main.member.MemberView;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.RecyclerViewUtils;
import jp.sylazo.matching.widget.AlphaLinearLayout;
import jp.garvibex.message.ChatService;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.model.User;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_block_user)
public class BlockMemberGroupActivity extends BaseActivity implements MemberView,
        BlockMemberAdapter.BlockMemberListener, BlockMemberView {

    @ViewById
    TextView mTvScreenTitle;

    @ViewById
    RecyclerView mRcMember;

    @ViewById
    TextView mTvBlock;

    @ViewById
    AlphaLinearLayout mLnBlock;

    /**
     * Group whose members are listed and blocked; it comes from the starting intent and is sent
     * with every member and block request.
     */
    @Extra
    int mGroupId;

    /**
     * The same list object is handed to the adapter, so clearing or filling it here changes what
     * the adapter shows once it is notified.
     */
    private List<MemberEvent> mMemberList = new ArrayList<>();
    private BlockMemberAdapter mBlockUserAdapter;
    private MemberPresenter mMemberPresenter;
    /**
     * Last page requested, starting at 1. It is raised before a load-more request and lowered
     * again when that page comes back empty or fails.
     */
    private int mMemberPage = 1;
    private BlockMemberPresenter mBlockMemberPresenter;
    private User mDeleteUser;

    @Override
    protected void afterViews() {
        mTvScreenTitle.setText(R.string.text_number_join_event_full);
        mMemberPresenter = new MemberPresenter(this);
        mBlockMemberPresenter = new BlockMemberPresenter(this);
        mMemberPresenter.getMemberGroup(mGroupId, mMemberPage);
        setMemberData();
    }

    @Click(R.id.mBtnBack)
    void onClick() {
        onBackPressed();
    }

    private void setMemberData() {
        RecyclerViewUtils.Create().setUpVertical(getBaseContext(), mRcMember);
        mBlockUserAdapter = new BlockMemberAdapter(this, mMemberList, mRcMember, this);
        mBlockUserAdapter.setOnLoadMoreListener(new CustomLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without a connection the page is not raised, so a later scroll asks for the same
                // next page.
                if (ConnectionUtil.isConnected(getBaseContext())) {
                    mMemberPage += 1;
                    mMemberPresenter.getMemberGroup(mGroupId, mMemberPage);
                }
            }
        });
        mRcMember.setAdapter(mBlockUserAdapter);
    }


    @Override
    public void onSuccessMember(final List<MemberEvent> dataList, int page) {
        // Page 1 replaces the whole list; later pages are appended by the adapter itself after a
        // short delay.
        if (page == 1) {
            mMemberList.clear();
            if (dataList.size() > 0) {
                mMemberList.addAll(dataList);
            }
            mBlockUserAdapter.notifyDataSetChanged();
        } else {
            if (dataList.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBlockUserAdapter.notifyLoadMore(dataList);
                    }
                }, 1000);
            } else {
                // An empty later page means there is no more data, so the spinner goes and the
                // page steps back. From page 3 it returns to 2, and the next scroll asks for 3
                // again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBlockUserAdapter.dismissLoadMore();
                        mMemberPage -= 1;
                    }
                }, 1200);
            }
        }
    }

    @Override
    public void onErrorMember() {
        // Only load-more failures are undone; a failed first page leaves mMemberPage at 1 and the
        // list as it was.
        if (mMemberPage > 1) {
            mBlockUserAdapter.dismissLoadMore();
            mMemberPage -= 1;
        }
    }

    @Override
    public void onClickItem(int position, boolean isCheck) {
        MemberEvent event = mMemberList.get(position);
        event.setSelect(isCheck);
        mMemberList.set(position, event);
        // With any member ticked the button turns blue and reads the block label plus the count,
        // so three ticks give the label followed by "( 3 )". With none ticked it is gray and shows
        // the bare label.
        mLnBlock.setBackgroundResource(mBlockUserAdapter.getListEventCheck().size() > 0 ?
                R.drawable.cover_bg_blue : R.drawable.cover_bg_gray);
        mTvBlock.setText(mBlockUserAdapter.getListEventCheck().size() == 0 ?
                getString(R.string.text_dialog_block) :
                getString(R.string.text_dialog_block) + "( " + mBlockUserAdapter.getListEventCheck().size() + " )");
    }

    @Override
    public void onSuccessBlockMember() {
        // The room is built from only the group id and type 2, so the chat service can find it and
        // remove mDeleteUser before the screen closes.
        Room room = new Room();
        room.set_id(null);
        room.setRoomId(mGroupId);
        room.setTypeRoom(2);
        ChatService.getChat().removeMember(room, mDeleteUser);
        dismissProgressDialog();
        finish();
    }

    @Override
    public void onErrorBlockUser() {
        showDialogMessage("", getString(R.string.text_dialog_limit_block_member));
        dismissProgressDialog();
    }

    @Click(R.id.mTvBlock)
    void onClickBlock() {
        List<MemberEvent> memberList = mBlockUserAdapter.getListEventCheck();
        // Nothing is sent when no member is ticked.
        if (memberList.size() > 0) {
            List<Integer> memberListForInt = new ArrayList<>();
            for (MemberEvent member : memberList) {
                memberListForInt.add(member.getId());
                // Each pass replaces mDeleteUser, so after the loop it holds the last ticked
                // member. The request itself carries every ticked member's record id from getId.
                mDeleteUser = new User();
                mDeleteUser.setId(member.getUserId());
                mDeleteUser.setName(member.getUser().getUsername());
                mDeleteUser.setAvatar(member.getUser().getAvatar().getThumb());
            }
            // The block is sent only while the chat connection is up, because success then updates
            // the chat room; otherwise a no-internet dialog is shown.
            if (ChatService.getChat().isConnect()) {
                mBlockMemberPresenter.blockMemberGroup(mGroupId, memberListForInt);
            } else {
                showDialogNoInternet();
            }
        }
    }
}
