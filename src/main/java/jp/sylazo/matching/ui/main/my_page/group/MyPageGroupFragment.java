/*
 * Loads the user's groups through MyPageGroupPresenter into a list that MyPageGroupAdapter
 * displays. The list is reloaded from page 1 on pull-to-refresh, on a tap on the new-group banner,
 * on resume, and after a group is left. Leaving a group is a chain of steps: LeaveGroupPresenter
 * sends the request, a server success triggers ChatService.leaveRoom, and the EMIT_ROOM_LEAVE
 * callback deletes the room's stored messages and then the room itself. mLeaveGroupId carries the
 * group id through every step of that chain.
 */
package jp.sylazo.matching.ui.main.my_page.group;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.GroupMyPage;
import jp.sylazo.matching.presenter.main.my_page.MyPageGroupPresenter;
import jp.sylazo.matching.presenter.main.my_page.MyPageGroupView;
import jp.sylazo.matching.presenter.main.my_page.leave_group.LeaveGroupPresenter;
import jp.sylazo.matching.presenter.main.my_page.leave_group.LeaveGroupView;
import jp.sylazo.matching.services.data.GroupMyPageList;
import jp.sylazo.matching.ui.chat.SubChatFragment;
import jp.sylazo.matching.ui.main.group.detail.DetailGroupActivity_;
import jp.sylazo.matching.ui.main.my_page.listener_base.OnClickMyPageListener;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.RecyclerViewUtils;
import jp.sylazo.matching.widget.swipe.SwipeRecyclerView;
import jp.garvibex.message.ChatService;
import jp.garvibex.message.PacketType;
import jp.garvibex.message.model.Result;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.realmObject.RoomDao;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my_page_group) public class MyPageGroupFragment extends SubChatFragment
    implements MyPageGroupView, LeaveGroupView {

  @ViewById SwipeRefreshLayout mSwipeRefreshLayout;
  @ViewById SwipeRecyclerView mRecyclerView;
  @ViewById TextView mTvNewGroup;
  private MyPageGroupAdapter mAdapter;

  /**
   * This is the same list instance handed to the adapter, and setData clears and refills it in
   * place.
   */
  private List<GroupMyPage> mGroupMyPageList = new ArrayList<>();
  /**
   * Set back to 1 before every full reload, and decremented after a failed load only when it is
   * above 1.
   */
  private int mCurrentPage = 1;
  private LeaveGroupPresenter mLeaveGroupPresenter;
  private MyPageGroupPresenter mMyPageGroupPresenter;
  private RoomDao mRoomDao;
  /**
   * Set when a leave request is sent and read by both the chat leave and the room cleanup, so
   * starting a second leave before the first finishes replaces it.
   */
  private int mLeaveGroupId;

  /**
   * The presenters must exist before getMyPageGroup runs, because it calls mMyPageGroupPresenter.
   */
  @Override protected void afterViews() {
    showNoData(false);
    mRoomDao = new RoomDao();
    initPresenter();
    getMyPageGroup();
    onRefresh();
    setRecyclerViewGroup();
  }

  /**
   * When offline, a network error dialog is shown and no request is made. The waiting dialog opens
   * only when a request is sent, and the success or failure callback dismisses it.
   */
  private void getMyPageGroup() {
    if (ConnectionUtil.isConnected(getBaseActivity())) {
      showWaitingDialog();
      mMyPageGroupPresenter.getMyPageGroup();
    } else {
      String message = getResources().getString(R.string.error_network_content);
      getBaseActivity().showDialogMessage("", message);
    }
  }

  private void initPresenter() {
    mLeaveGroupPresenter = new LeaveGroupPresenter(this);
    mMyPageGroupPresenter = new MyPageGroupPresenter(this);
  }

  /**
   * Reloads from page 1 and hides the banner, without showing the waiting dialog.
   */
  @Click(R.id.mTvNewGroup) void onClick() {
    mCurrentPage = 1;
    mMyPageGroupPresenter.getMyPageGroup();
    mTvNewGroup.setVisibility(View.GONE);
  }

  private void onRefresh() {
    mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.main));
    // The spinner is stopped as soon as the request is issued, not when the response arrives.
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        mCurrentPage = 1;
        mMyPageGroupPresenter.getMyPageGroup();
        mSwipeRefreshLayout.setRefreshing(false);
        if (mTvNewGroup.isShown()) mTvNewGroup.setVisibility(View.GONE);
      }
    });
  }

  private void setRecyclerViewGroup() {
    RecyclerViewUtils.Create().setUpVertical(getContext(), mRecyclerView);
    mAdapter = new MyPageGroupAdapter(getContext(), mGroupMyPageList, mRecyclerView,
        new OnClickMyPageListener() {
          // Opens the group detail screen using the group id stored at the tapped position.
          @Override public void onClickItemMyPage(int position) {
            DetailGroupActivity_.intent(getBaseActivity())
                .mGroupId(mGroupMyPageList.get(position).getGroupId())
                .start();
          }

          @Override public void onLeaveGroup(int position) {
            leaveGroup(position);
          }
        });
    mRecyclerView.setAdapter(mAdapter);
  }

  /**
   * The GroupMyPage sent carries only the group id, stored as its id. When chat is not connected,
   * nothing is sent and no message is shown.
   */
  private void leaveGroup(int position) {
    GroupMyPage groupMyPage = new GroupMyPage();
    groupMyPage.setId(mGroupMyPageList.get(position).getGroupId());
    if (ChatService.getChat().isConnect()) {
      showProgressDialog();
      mLeaveGroupId = groupMyPage.getId();
      mLeaveGroupPresenter.request(groupMyPage);
    }
  }

  /**
   * Leaves the chat room for the saved group id with room type 2. The outcome comes back to
   * onEmitCallback as EMIT_ROOM_LEAVE.
   */
  @Override public void leaveGroupSuccess(String notify) {
    Room room = new Room();
    room.set_id(null);
    room.setRoomId(mLeaveGroupId);
    room.setTypeRoom(2);
    ChatService.getChat().leaveRoom(room);
  }

  /**
   * Packet types other than EMIT_ROOM_LEAVE are handled only by super.
   */
  @Override public void onEmitCallback(PacketType type, Result result) {
    super.onEmitCallback(type, result);
    switch (type) {
      case EMIT_ROOM_LEAVE:
        final Room room = new Room();
        room.setRoomId(mLeaveGroupId);
        room.setTypeRoom(2);
        // Messages are removed first, and the room only after that succeeds. An error at either
        // step just dismisses the progress dialog and does not reload the list.
        mRoomDao.removeAllMessageInRoomAsync(room, new RoomDao.OnRoomListener() {
          @Override public void onSuccess() {
            mRoomDao.removeRoomAsync(room, new RoomDao.OnRoomListener() {
              @Override public void onSuccess() {
                dismissProgressDialog();
                mCurrentPage = 1;
                mMyPageGroupPresenter.getMyPageGroup();
              }

              @Override public void onError(String message) {
                dismissProgressDialog();
              }
            });
          }

          @Override public void onError(String message) {
            dismissProgressDialog();
          }
        });
        break;
    }
  }

  @Override public void leaveGroupFail(String message, int code) {
    dismissProgressDialog();
    getBaseActivity().showMessage(message);
  }

  @Override public void onSuccessMyPageGroup(GroupMyPageList serverData) {
    dismissWaitingDialog();
    setData(serverData);
  }

  /**
   * Also stops the refresh spinner, in case it is still showing.
   */
  @Override public void onFailMyPageGroup(String message) {
    dismissWaitingDialog();
    mSwipeRefreshLayout.setRefreshing(false);
    // A failed load-more hides the loading row and rolls the page counter back, so the same page
    // is requested again next time.
    if (mCurrentPage > 1) {
      mAdapter.dismissLoadMore();
      mCurrentPage--;
    }
  }

  private void setData(GroupMyPageList serverData) {
    List<GroupMyPage> groupListServer = serverData.getData();
    // An empty response empties the list and adapter under the no-data view.
    if (groupListServer.size() > 0) {
      showNoData(false);
      mGroupMyPageList.clear();
      mGroupMyPageList.addAll(groupListServer);
      mAdapter.notifyDataSetChanged();
    } else {
      mGroupMyPageList.clear();
      mAdapter.notifyDataSetChanged();
      showNoData(true);
    }
  }

  /**
   * Reloads on every resume and relies on afterViews having created the presenter.
   */
  @Override public void onResume() {
    super.onResume();
    mMyPageGroupPresenter.getMyPageGroup();
  }
}
