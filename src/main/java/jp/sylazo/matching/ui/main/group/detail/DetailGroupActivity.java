/*
 * Shows one group's detail screen, chosen by the mGroupId extra, and drives a GroupPresenter that
 * answers through the GroupView callbacks here. Each resume rebuilds the member, event and
 * related-group adapters, then requests page 1 of each list and the group detail. The show
 * callbacks replace a list on page 1 and append later pages after a delay. Joining and leaving go
 * through the presenter and then the chat service: a join result of 1 joins the chat room and
 * stores it before the detail reloads, and a leave sends a room-leave whose callback deletes the
 * stored messages and room. mGroup, mIsLeader and mStatusJoinGroup are set only from a loaded
 * detail and steer the click handlers.
 */
package jp.sylazo.matching.ui.main.group.detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.models.Group;
import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.models.GroupLeaderMap;
import jp.sylazo.matching.models.base.ImageContainer;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.presenter.main.group.GroupPresenter;
import jp.sylazo.matching.presenter.main.group.GroupView;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.data.UserData;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.ui.chat.SubChatActivity;
import jp.sylazo.matching.ui.dialog.LeaderDialog;
import jp.sylazo.matching.ui.dialog.LeaderDialog_;
import jp.sylazo.matching.ui.dialog.UserDialog;
import jp.sylazo.matching.ui.dialog.UserDialog_;
import jp.sylazo.matching.ui.main.event.create.CreateEventActivity_;
import jp.sylazo.matching.ui.main.event.detail.EventActivity_;
import jp.sylazo.matching.ui.main.group.create.UpdateGroupActivity_;
import jp.sylazo.matching.utils.ClickUtil;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.MediaUtil;
import jp.sylazo.matching.utils.RecyclerViewUtils;
import jp.sylazo.matching.widget.ExpandableTextView;
import jp.garvibex.message.ChatService;
import jp.garvibex.message.PacketType;
import jp.garvibex.message.model.Result;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.realmObject.RealmDao;
import jp.garvibex.message.realmObject.RoomDao;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * The description's expand listener is this activity, but it is registered only when the
 * description is clicked, so expand changes before the first click reach no listener here.
 */
@EActivity(R.layout.activity_detail_group)
public class DetailGroupActivity extends SubChatActivity implements GroupView, ExpandableTextView.OnExpandStateChangeListener {

    private final static String TAG = DetailGroupActivity.class.getSimpleName();
    @ViewById
    TextView mTvUsernameLeader;
    @ViewById
    TextView mTvScreenTitle;

    @ViewById
    LinearLayout mLnEventPast;
    @ViewById
    LinearLayout mLnJoinGroup;

    @ViewById
    ImageView mImgAvatar;
    @ViewById
    ImageView mImgAvatarLeader;
    @ViewById
    ImageView mImgSetting;
    @ViewById
    ImageView mImgEdit;
    @ViewById
    ImageView mImgIconJoinGroup;

    @ViewById
    RecyclerView mMemberRecyclerView;
    @ViewById
    RecyclerView mEventRecyclerView;
    @ViewById
    RecyclerView mRvRelatedGroup;
    @ViewById
    RelativeLayout mMain;
    @ViewById
    NestedScrollView mNestedScroll;
    @ViewById
    ExpandableTextView mExpandTextView;

    @ViewById
    RelativeLayout mRlCreateEvent;
    @ViewById
    RelativeLayout mRlEventFuture;

    @ViewById
    TextView mTvGroupMembers;
    @ViewById
    TextView mTvGroupType;
    @ViewById
    TextView mTvGroupAddress;
    @ViewById
    TextView mTvMember;
    @ViewById
    TextView mTvIntendedJoin;
    @ViewById
    TextView mTvPastTab;
    @ViewById
    TextView mTvJoinGroup;

    /**
     * Id of the group on screen; it is sent with every presenter request and also serves as the
     * chat room id when leaving.
     */
    @Extra
    int mGroupId;

    private MemberAdapter mMemberAdapter;
    private EventAdapter mEventAdapter;
    private GroupRelatedAdapter mGroupRelatedAdapter;
    private GroupPresenter mGroupPresenter;
    private RoomDao mRoomDao;

    /**
     * These lists are handed to the adapters and changed in place by the show callbacks, and the
     * tap handlers index into them by adapter position.
     */
    private List<UserData> mMemberList = new ArrayList<>();
    private List<EventInterest> mEventList = new ArrayList<>();
    private List<GroupInterest> mGroupList = new ArrayList<>();

    /**
     * Holds the page last requested. A load-more raises it before the request, and an empty or
     * failed later page lowers it again, so the next scroll asks for the same page.
     */
    private int mCurrentMemberPage;
    private int mCurrentEventPage;
    /**
     * Taken from group.isLead() on each detail load and passed to the leader dialog.
     */
    private boolean mIsLeader;
    /**
     * Copied from group.getStatus() on each detail load; 0 makes the join row request a join, and
     * any other value makes it request a leave.
     */
    private int mStatusJoinGroup;
    private Group mGroup;
    private int mRelatedGroupPage = 1;
    /**
     * Set once the text watchers are attached and never cleared, so they stay attached for the
     * life of this activity.
     */
    private boolean mIsWatchingTexts;

    /**
     * Request codes for the two forResult launches; the OnActivityResult methods below match on
     * them.
     */
    public final static int RESULT_CREATE_EVENT = 100;
    public final static int RESULT_EDIT_GROUP = 101;

    /**
     * Creates the room store and the presenter, which onResume and every handler use, so this
     * setup has to run before them.
     */
    @Override
    protected void afterViews() {
        super.afterViews();
        mRoomDao = new RoomDao();
        mGroupPresenter = new GroupPresenter(this);

        // Gets the signed-in user's OAuth2 client from the session and passes it, with the base
        // URL, to ApiClient's authenticated setup.
        OAuth2Client objOAuth2Client = SessionManager.getInstance().getObjectInformationUser();
        ApiClient.getInstance().initAuthenticatedApiServices(jp.sylazo.matching.InitParams.URL_BASE, objOAuth2Client, true);

    }

    /**
     * Runs on every return to the screen, including after the edit and create activities, so all
     * adapters are rebuilt and every list restarts from page 1. Each adapter is set before its
     * request goes out so that the response has an adapter to fill. setEventFutureTab selects the
     * upcoming tab and fetches its first page.
     */
    @Override
    protected void onResume() {
        super.onResume();

        setMemberList();
        getMemberList();

        setEventList();
        setEventFutureTab();
        getDetailGroup();

        setGroupRelatedList();
        getGroupRelated();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Expects at least one leader entry, because it reads index 0. It loads the leader's
     * original-size avatar, with the empty-avatar drawable as the fallback.
     */
    private void setInfoLeader(Group group) {
        String pathImage = group.getGroupLeaderMap().get(0).getUser().getAvatar().getOrigin();
        String nameLeader = group.getGroupLeaderMap().get(0).getUser().getUsername();
        MediaUtil.Create().syncImage(getApplicationContext(), mImgAvatarLeader, pathImage, R.drawable.ic_avatar_empty);
        mTvUsernameLeader.setText(nameLeader);
    }

    /**
     * Builds a horizontal list over mGroupList. A tap opens another copy of this screen for the
     * tapped group. Load-more raises the page only when online, so scrolling while offline leaves
     * the counter unchanged.
     */
    private void setGroupRelatedList() {
        RecyclerViewUtils.Create().setUpHorizontal(getBaseContext(), mRvRelatedGroup);
        mGroupRelatedAdapter = new GroupRelatedAdapter(getBaseContext(), mGroupList, mRvRelatedGroup, new GroupRelatedAdapter.OnGroupRelatedClick() {
            @Override
            public void groupClick(int position) {
                DetailGroupActivity_.intent(DetailGroupActivity.this).mGroupId(mGroupList.get(position).getId()).start();
            }
        });
        mGroupRelatedAdapter.setOnLoadMoreListener(new CustomLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (ConnectionUtil.isConnected(getBaseContext())) {
                    mRelatedGroupPage = mRelatedGroupPage + 1;
                    mGroupPresenter.getRelatedGroup(mGroupId,mRelatedGroupPage);
                }
            }
        });
        mRvRelatedGroup.setAdapter(mGroupRelatedAdapter);
    }

    /**
     * Resets the related page to 1 even when offline, so a later load-more continues from page 2.
     */
    private void getGroupRelated() {
        mRelatedGroupPage = 1;
        if (ConnectionUtil.isConnected(this)) {
            mGroupPresenter.getRelatedGroup(mGroupId, mRelatedGroupPage);
        } else {
            String messContent = getResources().getString(R.string.error_network_content);
            showDialogMessage("", messContent);
        }
    }

    /**
     * This is the only place the progress dialog opens before a detail request;
     * onSuccessDetailGroup or onTimeOut closes it.
     */
    private void getDetailGroup() {
        if (ConnectionUtil.isConnected(this)) {
            showProgressDialog();
            mGroupPresenter.getDetailGroup(mGroupId);
        } else {
            String messContent = getResources().getString(R.string.error_network_content);
            showDialogMessage("", messContent);
        }
    }

    /**
     * Always restarts members from page 1. The text watchers call it as well as onResume.
     */
    private void getMemberList() {
        mCurrentMemberPage = 1;
        if (ConnectionUtil.isConnected(this)) {
            mGroupPresenter.getMemberList(mGroupId, mCurrentMemberPage);
        } else {
            String messContent = getResources().getString(R.string.error_network_content);
            showDialogMessage("", messContent);
        }
    }

    /**
     * A member tap shows a UserDialog with that member's profile. Unlike the related list,
     * load-more here sends the request without a connectivity check; a failed page is rolled back
     * in onErrorMember. The group-members text watcher calls this too, which swaps in a fresh
     * adapter over the same list.
     */
    private void setMemberList() {
        RecyclerViewUtils.Create().setUpHorizontal(this, mMemberRecyclerView);
        mMemberAdapter = new MemberAdapter(DetailGroupActivity.this, mMemberList, mMemberRecyclerView, new MemberAdapter.OnMemberClickListener() {
            @Override
            public void onItemClick(int position) {
                    UserDialog_.builder().mProfile(mMemberList.get(position).getProfile()).build()
                            .show(getSupportFragmentManager(), UserDialog.class.getName());
            }
        });
        mMemberAdapter.setOnLoadMoreListener(new CustomLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mCurrentMemberPage = mCurrentMemberPage + 1;
                mGroupPresenter.getMemberList(mGroupId, mCurrentMemberPage);
            }
        });
        mMemberRecyclerView.setAdapter(mMemberAdapter);
    }

    private void setEventList() {
        RecyclerViewUtils.Create().setUpHorizontal(this, mEventRecyclerView);
        // A tap opens the event screen for the tapped event's id.
        mEventAdapter = new EventAdapter(this, mEventList, mEventRecyclerView, new EventAdapter.OnEventClick() {
            @Override
            public void eventClick(int position) {
                EventActivity_.intent(DetailGroupActivity.this).mEventId(mEventList.get(position).getId()).start();
            }
        });
        mEventAdapter.setOnLoadMoreListener(new CustomLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mCurrentEventPage = mCurrentEventPage + 1;
                // The selected flag of mRlEventFuture decides which tab the next page belongs to;
                // a tab click clears both flags and its tab setter sets one again.
                if (mRlEventFuture.isSelected()) {
                    if (ConnectionUtil.isConnected(DetailGroupActivity.this)) {
                        mGroupPresenter.getEventFuture(mGroupId, mCurrentEventPage);
                    } else {
                        String messContent = getResources().getString(R.string.error_network_content);
                        showDialogMessage("", messContent);
                    }
                } else {
                    if (ConnectionUtil.isConnected(DetailGroupActivity.this)) {
                        mGroupPresenter.getEventPast(mGroupId, mCurrentEventPage);
                    } else {
                        String messContent = getResources().getString(R.string.error_network_content);
                        showDialogMessage("", messContent);
                    }
                }
            }
        });
        mEventRecyclerView.setAdapter(mEventAdapter);
    }

    /**
     * One handler serves every clickable view here, and all branches are skipped while
     * ClickUtil.isLocked() returns true.
     */
    @Click({R.id.mImgEdit, R.id.mExpandTextView, R.id.mLnJoinGroup, R.id.mRlEventFuture,
            R.id.mRlCreateEvent, R.id.mLnEventPast, R.id.mRlLeader, R.id.mImgSetting
            , R.id.mBtnBack})
    void onClickTab(View view) {
        if (!ClickUtil.isLocked()) {
            switch (view.getId()) {
                // A click on the description only registers this activity as its expand listener.
                case R.id.mExpandTextView: {
                    mExpandTextView.setOnExpandStateChangeListener(this);
                }
                break;
                case R.id.mImgEdit: {
                    // Passes mGroup as last loaded, and RESULT_EDIT_GROUP routes the reply to
                    // onResultEditGroup.
                    UpdateGroupActivity_.intent(this).mGroup(mGroup).startForResult(RESULT_EDIT_GROUP);
                }
                break;
                case R.id.mLnJoinGroup: {
                    // The join or leave runs asynchronously, so this notify redraws the current
                    // member list; the refreshed list comes later, through the detail reload.
                    joinOrLeaveGroup();
                    mMemberAdapter.notifyDataSetChanged();
                }
                break;
                // Both tab flags are cleared first so that only the tapped tab ends up selected,
                // which load-more reads to pick its request.
                case R.id.mRlEventFuture: {
                    setDefaultSelect();
                    setEventFutureTab();
                }
                break;
                case R.id.mRlCreateEvent: {
                    // The new event's group is this one, and the result goes to
                    // onResultCreateEvent.
                    CreateEventActivity_.intent(this).mGroupId(mGroupId).startForResult(RESULT_CREATE_EVENT);
                }
                break;
                case R.id.mLnEventPast: {
                    setDefaultSelect();
                    setEventPastTab();
                }
                break;
                case R.id.mRlLeader: {
                    // mGroup stays null until a detail load succeeds, so until then a tap on the
                    // leader row does nothing.
                    if (mGroup != null) {
                        showInfoLeader(mGroup);
                    }
                }
                break;
                case R.id.mImgSetting:{
                    // Opens member editing for this group; the button is shown only to the leader.
                    EditMemberActivity_.intent(this).mGroupId(mGroupId).start();
                }
                break;
                case R.id.mBtnBack: {
                    finish();
                }
                break;
                default: {
                }
            }
        }
    }

    /**
     * Uses the same first leader entry as setInfoLeader; mGroup is null until the detail
     * request has succeeded, so the leader row does nothing until then.
     */
    private void showInfoLeader(Group group) {
        LeaderDialog_.builder().mUser(group.getGroupLeaderMap().get(0).getUser()).mIsLeader(mIsLeader).
                groupId(group.getGroupLeaderMap().get(0).getGroupId()).mIsCheck(false).build()
                .show(getSupportFragmentManager(), LeaderDialog.class.getName());
    }

    /**
     * Checks the chat connection instead of the network, because both paths end in a chat room
     * join or leave. Example: status 0 leads to joinGroup, then onSuccessJoinGroup with isJoin 1,
     * then joinRoom, then onJoinRoom, which stores the room, closes the dialog and reloads the
     * detail.
     */
    private void joinOrLeaveGroup() {
        if (mStatusJoinGroup == 0) {
            if (ChatService.getChat().isConnect()) {
                showProgressDialog();
                mGroupPresenter.joinGroup(mGroupId);
            } else {
                String messContent = getResources().getString(R.string.error_network_content);
                showDialogMessage("", messContent);
            }
        } else {
            if (ChatService.getChat().isConnect()) {
                showProgressDialog();
                mGroupPresenter.leaveJoinGroup(mGroupId);
            } else {
                String messContent = getResources().getString(R.string.error_network_content);
                showDialogMessage("", messContent);
            }
        }
    }

    /**
     * Reloads the upcoming tab only when the creator returns isCreate as true. On return, Android
     * delivers this before onResume.
     */
    @OnActivityResult(RESULT_CREATE_EVENT)
    void onResultCreateEvent(Intent data) {
        if (data != null) {
            boolean isCreate = data.getExtras().getBoolean("isCreate");
            if (isCreate)
                setEventFutureTab();
        }
    }
    /**
     * Shows the "message" extra from the edit screen in a short snackbar on the main layout.
     */
    @OnActivityResult(RESULT_EDIT_GROUP)
    void onResultEditGroup(Intent data){
        if (data != null) {
            String message  = data.getExtras().getString("message");
            showSnackbar(mMain,message,Snackbar.LENGTH_SHORT);
        }
    }

    /**
     * Only the flag of mRlEventFuture is read later: when false, load-more asks for past events.
     */
    private void setDefaultSelect() {
        mRlEventFuture.setSelected(false);
        mLnEventPast.setSelected(false);
    }

    /**
     * Marks the upcoming tab selected, gives it the white background and bold label, and dims the
     * past tab. It then resets the event page to 1 and fetches the first page.
     */
    private void setEventFutureTab() {
        mRlEventFuture.setSelected(true);
        mLnEventPast.setBackgroundColor(Color.parseColor("#E1F2F7"));
        mRlEventFuture.setBackgroundColor(Color.parseColor("#ffffff"));
        mTvIntendedJoin.setTypeface(Typeface.DEFAULT_BOLD);
        mTvPastTab.setTypeface(null, Typeface.NORMAL);
        mCurrentEventPage = 1;
        mGroupPresenter.getEventFuture(mGroupId, mCurrentEventPage);
    }

    /**
     * Mirror of setEventFutureTab for past events. The past tab's flag is set but never read,
     * because load-more checks only the upcoming tab's flag.
     */
    private void setEventPastTab() {
        mLnEventPast.setSelected(true);
        mLnEventPast.setBackgroundColor(Color.parseColor("#ffffff"));
        mRlEventFuture.setBackgroundColor(Color.parseColor("#E1F2F7"));
        mTvPastTab.setTypeface(Typeface.DEFAULT_BOLD);
        mTvIntendedJoin.setTypeface(null, Typeface.NORMAL);
        mCurrentEventPage = 1;
        mGroupPresenter.getEventPast(mGroupId, mCurrentEventPage);
    }


    /**
     * Page 1 replaces the list, even with an empty result. A later page is appended through
     * notifyLoadMore after one second. An empty later page removes the loading row and steps the
     * page back after 1.2 seconds. Example: pages 1 and 2 are loaded, a scroll asks for page 3,
     * and the result is empty, so the counter returns to 2 and the next scroll asks for page 3
     * again.
     */
    @Override
    public void showMember(final List<UserData> memberList, int currentPage) {
        if (currentPage == 1) {
            mMemberList.clear();
            if (memberList.size() > 0) {
                mMemberList.addAll(memberList);
            }
            mMemberAdapter.notifyDataSetChanged();
        } else {
            if (memberList.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMemberAdapter.notifyLoadMore(memberList);
                    }
                }, 1000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMemberAdapter.dismissLoadMore();
                        mCurrentMemberPage = mCurrentMemberPage - 1;
                    }
                }, 1200);
            }
        }
    }

    /**
     * Page 1 also switches the no-data view: shown for an empty result, with the list cleared, and
     * hidden otherwise. Later pages follow the same delayed append-or-step-back rule as members.
     */
    @Override
    public void showEvent(final List<EventInterest> eventList, int currentPage) {

        if (currentPage == 1) {
            if (eventList.size() > 0) {
                mEventList.clear();
                mEventList.addAll(eventList);
                showNoData(false);
                mEventAdapter.notifyDataSetChanged();
            } else {
                showNoData(true);
                mEventList.clear();
                mEventAdapter.notifyDataSetChanged();
            }
        } else {
            if (eventList.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEventAdapter.notifyLoadMore(eventList);
                    }
                }, 1000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEventAdapter.dismissLoadMore();
                        mCurrentEventPage = mCurrentEventPage - 1;
                    }
                }, 1200);
            }
        }
    }

    /**
     * Hides the join row for the group leader before updateGroupInformation runs, which may hide
     * it again for status 2. Storing mGroup here enables the leader dialog.
     */
    @Override
    public void onSuccessDetailGroup(final Group group) {
        dismissProgressDialog();
        mLnJoinGroup.setVisibility(group.isLead() ? View.GONE : View.VISIBLE);
        updateGroupInformation(group);
        setInfoLeader(group);
        mGroup = group;
    }

    /**
     * An isJoin of 3 reloads the detail directly. An isJoin of 1 joins the chat room of room type
     * 2 under the returned group id, and the flow continues in onJoinRoom. Any other value takes
     * no further step.
     */
    @Override
    public void onSuccessJoinGroup(GroupLeaderMap groupLeaderMap) {
        switch (groupLeaderMap.getIsJoin()) {
            case 3: {
                mGroupPresenter.getDetailGroup(mGroupId);
                mMemberAdapter.notifyDataSetChanged();
            }
            break;
            case 1: {
                Room roomChat = new Room();
                roomChat.setRoomId(groupLeaderMap.getGroupId());
                roomChat.setTypeRoom(2);
                roomChat.set_id(null);
                ChatService.getChat().joinRoom(roomChat);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Stores the joined room asynchronously. Only on success is the detail reloaded; on error the
     * dialog is just closed.
     */
    @Override
    public void onJoinRoom(Room room) {
        super.onJoinRoom(room);
        mRoomDao.insertAsync(room, new RealmDao.OnRealmListener() {
            @Override
            public void onSuccess() {
                dismissProgressDialog();
                mGroupPresenter.getDetailGroup(mGroupId);
                mMemberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String err) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Leaves the chat room built from this screen's group id with room type 2. The server's reply
     * arrives in onEmitCallback as EMIT_ROOM_LEAVE.
     */
    @Override
    public void onSuccessLeaveGroup() {
        Room roomChat = new Room();
        roomChat.set_id(null);
        roomChat.setRoomId(mGroupId);
        roomChat.setTypeRoom(2);
        ChatService.getChat().leaveRoom(roomChat);
    }

    /**
     * On a room-leave reply, the room is rebuilt from mGroupId and type 2 to find the stored copy.
     * Its messages are deleted first, and only after that succeeds is the room itself removed and
     * the detail reloaded. The dialog closes once the messages are gone, or on their error.
     */
    @Override
    public void onEmitCallback(PacketType type, final Result result) {
        super.onEmitCallback(type, result);
        switch (type) {
            case EMIT_ROOM_LEAVE: {
                final Room roomChat = new Room();
                roomChat.setRoomId(mGroupId);
                roomChat.setTypeRoom(2);
                mRoomDao.removeAllMessageInRoomAsync(roomChat, new RoomDao.OnRoomListener() {
                    @Override
                    public void onSuccess() {
                        dismissProgressDialog();
                        mRoomDao.removeRoomAsync(roomChat, new RoomDao.OnRoomListener() {
                            @Override
                            public void onSuccess() {
                                mGroupPresenter.getDetailGroup(mGroupId);
                                mMemberAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(String err) {

                            }
                        });
                    }

                    @Override
                    public void onError(String err) {
                        dismissProgressDialog();
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    /**
     * Closes whatever progress dialog is open, as a fallback for requests that get no answer.
     */
    @Override
    public void onTimeOut() {
        super.onTimeOut();
        dismissProgressDialog();
    }

    @Override
    public void onSuccessGroupRelate(final List<GroupInterest> groupInterestList, int currentPage) {
        if (currentPage == 1) {
            mGroupList.clear();
            if (groupInterestList.size() > 0) {
                mGroupList.addAll(groupInterestList);
            }
            mGroupRelatedAdapter.notifyDataSetChanged();
        } else {
            if (groupInterestList.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGroupRelatedAdapter.notifyLoadMore(groupInterestList);
                    }
                }, 1000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGroupRelatedAdapter.dismissLoadMore();
                        mRelatedGroupPage = mRelatedGroupPage - 1;
                    }
                }, 1200);
            }
        }
    }

    /**
     * Only shows the error text. The related page counter is not stepped back, so the next
     * load-more asks for the following page.
     */
    @Override
    public void onErrorGroupRelate(String err, int code) {
        showMessage(err);
    }

    /**
     * Steps back only for a later page, so the failed page is asked for again. A failure on page 1
     * leaves the list as it was.
     */
    @Override
    public void onErrorMember() {
        if (mCurrentMemberPage > 1) {
            mMemberAdapter.dismissLoadMore();
            mCurrentMemberPage = mCurrentMemberPage - 1;
        }
    }

    /**
     * A null group is ignored. The header image uses the thumb of the first image, so it expects
     * at least one image.
     */
    private void updateGroupInformation(Group group) {
        if (group != null) {
            mGroup = group;
            Log.d(TAG, "updateGroupInformation: " + group.isLead());
            mIsLeader = group.isLead();

            mTvScreenTitle.setText(group.getName());
            Glide.with(getApplicationContext())
                    .load(group.getImages().get(0).getThumb())
                    .fitCenter()
                    .error(R.drawable.ic_avatar_empty)
                    .into(mImgAvatar);

            // Shows member total over the maximum; for example, 12 members with a maximum of 30
            // displays "12/30".
            mTvGroupMembers.setText(group.getMemberTotal() + "/" + String.valueOf(group.getUserMax()));

            if (group.getGroupCategory() != null) {
                mTvGroupType.setText(group.getGroupCategory().getName());
            }

            mTvGroupAddress.setText(group.getAddress());

            // Wraps the member total between two string resources, separated by a space before the
            // closing one.
            mTvMember.setText(getString(R.string.text_number_join_event_first)
                    + group.getMemberTotal() + " " + getString(R.string.text_number_join_event_end));

            mExpandTextView.setText(group.getDescription());

            // Status 0 shows the join icon and text, 1 and 3 show the joined icon with different
            // texts, and 2 hides the join row. Any other value leaves the row as it was. Any
            // setText here that changes the label fires the watchers below.
            mStatusJoinGroup = group.getStatus();
            if (mStatusJoinGroup == 0) {
                mImgIconJoinGroup.setImageResource(R.drawable.ic_people_group);
                mTvJoinGroup.setText(getString(R.string.text_join_group));
            } else if (mStatusJoinGroup == 1) {
                mImgIconJoinGroup.setImageResource(R.drawable.ic_intended_join);
                mTvJoinGroup.setText(getString(R.string.text_leave_join_group));
            } else if (mStatusJoinGroup == 2) {
                mLnJoinGroup.setVisibility(View.GONE);
            } else if (mStatusJoinGroup == 3) {
                mImgIconJoinGroup.setImageResource(R.drawable.ic_intended_join);
                mTvJoinGroup.setText(getString(R.string.text_leave_leader_confirm));
            }

            // The watchers are added on the first detail load only, so a reload doesn't stack them
            // and a text change reloads the members once, from page 1.
            if (!mIsWatchingTexts) {
                mIsWatchingTexts = true;
                // Both beforeTextChanged and onTextChanged request member page 1, so a single
                // setText on this label sends two page-1 requests.
                mTvJoinGroup.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                        getMemberList();
                        mMemberAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        getMemberList();
                        mMemberAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
                // This label's watcher requests page 1 from all three callbacks, so a single
                // setText sends three requests.
                mTvMember.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                        getMemberList();
                        mMemberAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        getMemberList();
                        mMemberAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        getMemberList();
                        mMemberAdapter.notifyDataSetChanged();
                    }
                });
                // This watcher does not fetch anything; each callback builds a new member adapter
                // over mMemberList and attaches it to the RecyclerView.
                mTvGroupMembers.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                        setMemberList();
                        mMemberAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        setMemberList();
                        mMemberAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        setMemberList();
                        mMemberAdapter.notifyDataSetChanged();
                    }
                });
            }
            // The create-event, edit and member-settings controls are shown only when the loaded
            // group reports isLead(), and hidden otherwise.
            mRlCreateEvent.setVisibility(group.isLead() ? View.VISIBLE : View.GONE);
            mImgEdit.setVisibility(group.isLead() ? View.VISIBLE : View.GONE);
            mImgSetting.setVisibility(group.isLead()?View.VISIBLE : View.GONE);
            mMemberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only logs the change; the expanded state is not stored.
     */
    @Override
    public void onExpandStateChanged(TextView textView, boolean isExpanded) {
        Log.d(TAG, "onExpandStateChanged: ");
    }
}
