/*
 * Lists the members of event mIdEvent page by page and lets the user check members to block.
 * MemberPresenter delivers pages to onSuccessMember. Checkbox changes arrive in onClickItem, which
 * updates mMemberList along with the block button's colour and count. onClickBlock sends the
 * checked MemberEvent ids to BlockMemberPresenter; on success mDeleteUser is removed from the
 * event's chat room and the screen closes.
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
public class BlockMemberEventActivity extends BaseActivity implements MemberView, BlockMemberView,
        BlockMemberAdapter.BlockMemberListener {

    @ViewById
    TextView mTvScreenTitle;
    @ViewById
    RecyclerView mRcMember;
    @ViewById
    AlphaLinearLayout mLnBlock;
    @ViewById
    TextView mTvBlock;

    /**
     * Event id taken from the intent extra and used for the member requests, the block request and
     * the chat room id.
     */
    @Extra
    int mIdEvent;

    private BlockMemberAdapter mBlockUserAdapter;
    private MemberPresenter mMemberPresenter;
    private BlockMemberPresenter mBlockMemberPresenter;
    /**
     * User removed from the chat room after a successful block; it is built in onClickBlock.
     */
    private User mDeleteUser;
    private List<MemberEvent> mMemberList = new ArrayList<>();
    /**
     * One-based number of the last requested page; it is raised before each load-more request and
     * lowered again when that page comes back empty or fails.
     */
    private int mMemberPage = 1;

    @Override
    protected void afterViews() {
        mTvScreenTitle.setText(R.string.text_number_join_event_full);
        mMemberPresenter = new MemberPresenter(this);
        mBlockMemberPresenter = new BlockMemberPresenter(this);
        mMemberPresenter.getMember(mIdEvent, mMemberPage);
        setMemberData();
    }

    @Click(R.id.mBtnBack)
    void onClick(){
        onBackPressed();
    }

    private void setMemberData(){
        RecyclerViewUtils.Create().setUpVertical(getBaseContext(), mRcMember);
        mBlockUserAdapter = new BlockMemberAdapter(BlockMemberEventActivity.this, mMemberList, mRcMember, this);
        mBlockUserAdapter.setOnLoadMoreListener(new CustomLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When offline, no request is made and the page counter stays unchanged.
                if (ConnectionUtil.isConnected(getBaseContext())) {
                    mMemberPage++;
                    mMemberPresenter.getMember(mIdEvent, mMemberPage);
                }
            }
        });
        mRcMember.setAdapter(mBlockUserAdapter);
    }

    @Override
    public void onSuccessMember(final List<MemberEvent> dataList, int page) {
        // Page 1 replaces the whole list, so an empty first page clears it; later pages are
        // appended after a delay.
        if (page == 1) {
            mMemberList.clear();
            if (dataList.size() > 0) {
                mMemberList.addAll(dataList);
            }
            mBlockUserAdapter.notifyDataSetChanged();
        } else {
            if (dataList.size() > 0) {
                // The new page is appended through notifyLoadMore after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBlockUserAdapter.notifyLoadMore(dataList);
                    }
                }, 1000);
            } else {
                // For an empty page, the loader is dismissed and the counter rolled back after
                // 1200 ms, so the next load-more asks for the same page again. For example, if
                // page 3 is empty the counter goes back to 2 and the next scroll requests 3.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBlockUserAdapter.dismissLoadMore();
                        mMemberPage--;
                    }
                }, 1200);
            }
        }
    }

    @Override
    public void onErrorMember() {
        // A failed first page leaves the list and the counter as they are; a failed later page
        // undoes the increment made in onLoadMore.
        if (mMemberPage > 1) {
            mBlockUserAdapter.dismissLoadMore();
            mMemberPage--;
        }
    }

    @Override
    public void onSuccessBlockMember() {
        // Builds the chat Room from the event id, with type 3 and no _id, for removeMember.
        Room room = new Room();
        room.set_id(null);
        room.setRoomId(mIdEvent);
        room.setTypeRoom(3);
        ChatService.getChat().removeMember(room,mDeleteUser );
        dismissProgressDialog();
        finish();
    }

    @Override
    public void onErrorBlockUser() {
        showDialogMessage("", getString(R.string.text_dialog_limit_block_member));
        dismissProgressDialog();
    }

    @Override
    public void onClickItem(int position, boolean isCheck) {
        if (mMemberList != null){
            // The position comes from the adapter's checkbox listener, and the check state is
            // written back into the list at that index.
            MemberEvent member = mMemberList.get(position);
            member.setSelect(isCheck);
            mMemberList.set(position, member);
            // For example, with two members checked the background is cover_bg_blue and the label
            // reads the block text plus "( 2 )"; with none checked it turns gray and shows the
            // plain label.
            mLnBlock.setBackgroundResource(mBlockUserAdapter.getListEventCheck().size() > 0 ?
                            R.drawable.cover_bg_blue : R.drawable.cover_bg_gray);
            mTvBlock.setText(mBlockUserAdapter.getListEventCheck().size() == 0 ? getString(R.string.text_dialog_block) :
                    getString(R.string.text_dialog_block) + "( " + mBlockUserAdapter.getListEventCheck().size() + " )");
        }
    }

    @Click(R.id.mTvBlock)
    void onClickBlock(){
        List<MemberEvent> memberList = mBlockUserAdapter.getListEventCheck();
        // Does nothing when no member is checked.
        if (memberList.size() > 0){
            List<Integer> memberListForInt = new ArrayList<>();
            for (MemberEvent member : memberList){
                // The request carries MemberEvent ids, while the chat user built below uses
                // getUserId().
                memberListForInt.add(member.getId());
                mDeleteUser = new User();
                mDeleteUser.setId(member.getUserId());
                mDeleteUser.setName(member.getUser().getUsername());
                mDeleteUser.setAvatar(member.getUser().getAvatar().getThumb());
            }
            // The block request is sent only while ChatService reports a connection; otherwise the
            // no-internet dialog is shown.
            if (ChatService.getChat().isConnect()) {
                mBlockMemberPresenter.blockMember(mIdEvent, memberListForInt);
            } else {
                showDialogNoInternet();
            }
        }
    }
}
