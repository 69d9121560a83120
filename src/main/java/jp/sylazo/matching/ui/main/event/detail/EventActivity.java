/*
 * Shows one event's details and lets the current user join it, cancel joining, upload photos or
 * withdraw a pending request, depending on the status code the server returns. afterViews creates
 * three presenters and four horizontal lists, then requests the detail, the first member page and
 * the first related-event page; onResume asks again for the detail, members from page 1 and the
 * album. Presenter callbacks fill shared lists that back the adapters. Load-more listeners raise
 * page counters, and the callbacks lower them again on empty or failed pages. Joining and leaving
 * go to the server first, then to the chat service for room type 3 keyed by the event id, then to
 * the local room store, and end by reloading the detail.
 */
package jp.sylazo.matching.ui.main.event.detail;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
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
import java.util.Locale;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.DetailEvent;
import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.models.EventUserMap;
import jp.sylazo.matching.models.GroupInEvent;
import jp.sylazo.matching.models.Image;
import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.models.Point;
import jp.sylazo.matching.presenter.main.event.EventPresenter;
import jp.sylazo.matching.presenter.main.event.EventView;
import jp.sylazo.matching.presenter.main.event.GetAlbumPresenter;
import jp.sylazo.matching.presenter.main.event.GetAlbumView;
import jp.sylazo.matching.presenter.main.member.MemberPresenter;
import jp.sylazo.matching.presenter.main.member.MemberView;
import jp.sylazo.matching.services.data.UserData;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.ui.chat.SubChatActivity;
import jp.sylazo.matching.ui.dialog.GalleryDialog;
import jp.sylazo.matching.ui.dialog.GalleryDialog_;
import jp.sylazo.matching.ui.dialog.LeaderDialog;
import jp.sylazo.matching.ui.dialog.LeaderDialog_;
import jp.sylazo.matching.ui.dialog.PRPointDialog;
import jp.sylazo.matching.ui.dialog.PRPointDialog_;
import jp.sylazo.matching.ui.dialog.UserDialog;
import jp.sylazo.matching.ui.dialog.UserDialog_;
import jp.sylazo.matching.ui.main.group.detail.DetailGroupActivity_;
import jp.sylazo.matching.ui.main.timeline.AlbumAdapter;
import jp.sylazo.matching.utils.ClickUtil;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.DateTimeUtil;
import jp.sylazo.matching.utils.RecyclerViewUtils;
import jp.sylazo.matching.utils.SpacesItemDecoration;
import jp.garvibex.message.ChatService;
import jp.garvibex.message.PacketType;
import jp.garvibex.message.model.Result;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.realmObject.RealmDao;
import jp.garvibex.message.realmObject.RoomDao;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Usage: event detail activity
 */
@EActivity(R.layout.activity_event)
public class EventActivity extends SubChatActivity implements EventView, GalleryDialog.OnImageGalleryListener,
        GetAlbumView, MemberView {
    /**
     * Backs mEventMemberAdapter; a page-1 result replaces its contents, and later pages are
     * appended through notifyLoadMore.
     */
    private final List<MemberEvent> mMemberList = new ArrayList<>();
    /**
     * Backs mEventRelatedAdapter and is paged the same way as mMemberList.
     */
    private final List<EventInterest> mEventRelatedList = new ArrayList<>();
    /**
     * Backs mPrPointAdapter; onSuccessPrPoint replaces it as a whole.
     */
    private final List<Point> mPRPointList = new ArrayList<>();
    private static final String TAG = EventActivity.class.getSimpleName();
    private EventPresenter mEventPresenter;
    private MemberPresenter mMemberPresenter;
    private GetAlbumPresenter mGetAlbumPresenter;
    private RoomDao mRoomDao;
    /**
     * Status code from the latest DetailEvent; updateInfoEvent uses it to pick the join label, and
     * setStatusClickEvent uses it to pick the action.
     */
    private int mStatus;
    /**
     * Injected from the launching intent by AndroidAnnotations.
     */
    @Extra
    int mEventId;
    /**
     * Taken from the intent if present, then overwritten with the detail's group id in
     * updateInfoEvent; related events are started without it, so it stays 0 until their detail
     * loads.
     */
    @Extra
    int mGroupId;
    /**
     * Copied from the detail and passed to LeaderDialog.
     */
    private boolean mIsLeader;
    private AlbumAdapter mAlbumAdapter;
    /**
     * Album images; the whole list is also passed to ViewPagerActivity when an image is tapped.
     */
    private ArrayList<Image> mAlbumList = new ArrayList<>();
    /**
     * Index of the last requested member page; load-more raises it before the request, and an
     * empty or failed later page lowers it again.
     */
    private int mMemberPage = 1;
    private EventRelatedAdapter mEventRelatedAdapter;
    private EventMemberAdapter mEventMemberAdapter;
    private PrPointAdapter mPrPointAdapter;
    /**
     * Leader info from the latest detail, passed to LeaderDialog; it becomes null when the detail
     * has no leader info.
     */
    private UserData mUserData;
    /**
     * Index of the last requested related-event page, kept in step the same way as mMemberPage.
     */
    private int mRelatedEventPage = 1;
    private DetailEvent mDetailEvent;
    private int mCurrent = -1;
    private boolean mIsWatchingJoin;

    /**
     * AndroidAnnotations binds each of these fields to the view whose id matches its name.
     */
    @ViewById
    TextView mTvJoinEvent, mTvHallAddress, mEdtHall, mTvStartTime, mTvUsernameLeader, mTvNumberJoinEvent,
            mTvLeader, mTvPeopleJoinGroup;

    @ViewById
    RelativeLayout mMain, mRlDetailGroup, mRlMaps;

    @ViewById
    ImageView mImgAvatar, mImgIconJoinEvent, mImgAvatarGroup, mImgAvatarLeader;

    @ViewById
    RecyclerView mRvImageTimeline, mRvPeopleIntended, mRvPrPoint, mRvRelatedEvent;

    @ViewById
    LinearLayout mLnJoinEvent, mLnRelatedEvent;

    @ViewById
    TextView mTvScreenTitle, mTvPeopleJoin, mTvGroupName;


    @Override
    protected void afterViews() {
        // The superclass setup runs first, then the presenters are created; every request below
        // depends on them.
        super.afterViews();
        mRoomDao = new RoomDao();
        mEventPresenter = new EventPresenter(this);
        mMemberPresenter = new MemberPresenter(this);
        mGetAlbumPresenter = new GetAlbumPresenter(this);
        // The detail request only runs when online, and only then is the progress dialog shown,
        // which onSuccessDetailEvent dismisses.
        if (ConnectionUtil.isConnected(this)) {
            showProgressDialog();
            mEventPresenter.getDetailEvent(mEventId);
        }
        // The adapter is built before its first request so that onSuccessMember has an adapter to
        // notify.
        setMemberListAdapter();
        mMemberPresenter.getMember(mEventId, mMemberPage);
        setUpRelatedEvent();
        mEventPresenter.getRelatedEvent(mEventId, mRelatedEventPage);
        setRvPrPoint();
        setRvImageTimeline();
    }

    @Override
    protected void onResume() {
        // On first launch this runs after afterViews, so the detail and member page 1 are
        // requested again; after returning from another screen it refreshes the status and lists.
        super.onResume();
        mEventPresenter.getDetailEvent(mEventId);
        // The members restart at page 1, which onSuccessMember puts in place of the list, so no
        // later page is appended twice.
        mMemberPage = 1;
        mMemberPresenter.getMember(mEventId, mMemberPage);
        // Reloading the album here lets changes made while paused show up, such as an upload
        // started from setImageGallery.
        mGetAlbumPresenter.getAlbum(mEventId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Status: 0 join, 1 cancel join, 2/4 upload image, 5 waiting for confirmation
    private void setStatusClickEvent() {
        // Join and leave check the chat connection, because their success leads to joinRoom or
        // leaveRoom; cancelling a pending request checks only the network. Status 3 and unknown
        // codes do nothing here.
        if (mStatus == 0) {
            if (ChatService.getChat().isConnect()) {
                // Only the join path shows a progress dialog; onJoinRoom or onSuccessJoinEvent
                // dismisses it.
                showProgressDialog();
                mEventPresenter.createJoinEvent(mEventId);
            } else {
                String message = getResources().getString(R.string.error_network_content);
                showDialogMessage("", message);
            }
        } else if (mStatus == 1) {
            if (ChatService.getChat().isConnect()) {
                mEventPresenter.leaveEvent(mEventId);
            } else {
                String message = getResources().getString(R.string.error_network_content);
                showDialogMessage("", message);
            }
        } else if (mStatus == 2 || mStatus == 4) {
            // The path the user picks comes back through setImageGallery, which opens
            // UploadActivity.
            GalleryDialog galleryDialog = GalleryDialog_.builder().build();
            galleryDialog.show(getSupportFragmentManager(), GalleryDialog.class.getName());
            galleryDialog.setImageClickListener(this);
        } else if (mStatus == 5) {
            if (ConnectionUtil.isConnected(this)) {
                mEventPresenter.getCancelPending(mEventId);
            } else {
                String message = getResources().getString(R.string.error_network_content);
                showDialogMessage("", message);
            }
        }
    }

    @Override
    public void onSuccessLeaveEvent() {
        // Once the server confirms the leave, the chat room for this event (type 3, id = event id)
        // is left; the local cleanup waits for EMIT_ROOM_LEAVE in onEmitCallback.
        Room room = new Room();
        room.set_id(null);
        room.setRoomId(mEventId);
        room.setTypeRoom(3);
        ChatService.getChat().leaveRoom(room);

    }

    @Override
    public void onEmitCallback(PacketType type, Result result) {
        // The superclass still handles every packet type; this override only adds work for room
        // leave.
        super.onEmitCallback(type, result);
        switch (type) {
            case EMIT_ROOM_LEAVE:
                Log.d(TAG, "onEmitCallback: 1" + mEventId);
                // A fresh Room with the same id and type identifies the stored room to clean up.
                Room room = new Room();
                room.setRoomId(mEventId);
                room.setTypeRoom(3);
                // Messages are deleted first, and the room record is removed only after that
                // succeeds; the detail is then reloaded so the label changes back to join.
                mRoomDao.removeAllMessageInRoomAsync(room, new RoomDao.OnRoomListener() {
                    @Override
                    public void onSuccess() {
                        dismissProgressDialog();
                        mRoomDao.removeRoomAsync(room, new RoomDao.OnRoomListener() {
                            @Override
                            public void onSuccess() {
                                Log.d(TAG, "onSuccess: 2");
                                mEventPresenter.getDetailEvent(mEventId);
                                mEventMemberAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(String message) {
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                        dismissProgressDialog();
                    }
                });
                break;

        }
    }

    @Override
    public void onSuccessJoinEvent(EventUserMap eventUserMap) {
        // isJoin 1 means the user is in the event, so the chat room is joined and the progress
        // dialog stays up until onJoinRoom stores the room. Any other value skips the chat room
        // and only reloads the detail, whose status then sets the label.
        if (eventUserMap.getIsJoin() == 1) {
            Room room = new Room();
            room.setRoomId(eventUserMap.getEventId());
            room.setTypeRoom(3);
            room.set_id(null);
            ChatService.getChat().joinRoom(room);
        } else {
            dismissProgressDialog();
            mEventPresenter.getDetailEvent(mEventId);
            mEventMemberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onJoinRoom(Room room) {
        Log.d(TAG, "onJoinRoom: roomId " + room.getRoomId() + "mEventId " + mEventId);
        // After the superclass handles the join, the room is stored locally, and the detail is
        // reloaded only when that insert succeeds; on failure the dialog is just closed.
        super.onJoinRoom(room);
        mRoomDao.insertAsync(room, new RealmDao.OnRealmListener() {
            @Override
            public void onSuccess() {
                dismissProgressDialog();
                mEventPresenter.getDetailEvent(mEventId);
                mEventMemberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                dismissProgressDialog();
            }
        });
    }

    private void setRvPrPoint() {
        // Tapping a point opens PRPointDialog for that point.
        RecyclerViewUtils.Create().setUpHorizontal(getApplicationContext(), mRvPrPoint);
        mPrPointAdapter = new PrPointAdapter(getBaseContext(), mPRPointList, new PrPointAdapter.OnEventRelatedClickListener() {
            @Override
            public void onItemClick(Point point, int position) {
                PRPointDialog_.builder().mPoint(point)
                        .build().show(getSupportFragmentManager(), PRPointDialog.class.getName());
            }
        });
        mRvPrPoint.scrollToPosition(mPRPointList.size());
        mRvPrPoint.setAdapter(mPrPointAdapter);
    }

    private void setMemberListAdapter() {
        // Tapping a member opens UserDialog with that member's user. Load-more only fires a
        // request when online; offline, the page counter is left unchanged.
        RecyclerViewUtils.Create().setUpHorizontal(getBaseContext(), mRvPeopleIntended);
        mEventMemberAdapter = new EventMemberAdapter(this, mMemberList, mRvPeopleIntended, new EventMemberAdapter.OnClickMember() {
            @Override
            public void clickMember(int position) {
                UserDialog_.builder().
                        mMember(mMemberList.get(position).getUser())
                        .build().show(getSupportFragmentManager(), UserDialog.class.getName());
            }
        });
        mEventMemberAdapter.setOnLoadMoreListener(new CustomLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (ConnectionUtil.isConnected(getBaseContext())) {
                    mMemberPage++;
                    mMemberPresenter.getMember(mEventId, mMemberPage);
                }
            }
        });
        mRvPeopleIntended.setAdapter(mEventMemberAdapter);
    }

    private void setUpRelatedEvent() {
        // Tapping a related event starts a new EventActivity that carries only that event's id.
        RecyclerViewUtils.Create().setUpHorizontal(getBaseContext(), mRvRelatedEvent);
        mEventRelatedAdapter = new EventRelatedAdapter(getBaseContext(), mEventRelatedList, mRvRelatedEvent, new EventRelatedAdapter.OnEventRelatedClick() {
            @Override
            public void eventClick(int position) {
                EventActivity_.intent(EventActivity.this).mEventId(mEventRelatedList.get(position).getId()).
                        start();
            }
        });
        mEventRelatedAdapter.setOnLoadMoreListener(new CustomLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (ConnectionUtil.isConnected(getBaseContext())) {
                    mRelatedEventPage++;
                    mEventPresenter.getRelatedEvent(mEventId, mRelatedEventPage);
                }
            }
        });
        mRvRelatedEvent.setAdapter(mEventRelatedAdapter);
    }

    private void setRvImageTimeline() {
        // A horizontal list with fixed size and item_space gaps; tapping opens ViewPagerActivity
        // at the tapped position with the whole album.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvImageTimeline.setLayoutManager(layoutManager);
        mRvImageTimeline.setHasFixedSize(true);
        mRvImageTimeline.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.item_space)));
        mAlbumAdapter = new AlbumAdapter(getBaseContext(), mAlbumList, new AlbumAdapter.OnAlbumListener() {
            @Override
            public void onItemClick(Image image, int position) {
                ViewPagerActivity_.intent(EventActivity.this).mPostion(position).mListAlbum(mAlbumList).start();
            }
        });
        mRvImageTimeline.setAdapter(mAlbumAdapter);
    }


    @Click({R.id.mBtnBack, R.id.mRlDetailGroup, R.id.mRlLeader, R.id.mLnJoinEvent, R.id.mImgAvatarGroup, R.id.mRlMaps})
    void onClick(View view) {
        // While ClickUtil reports a lock, clicks are dropped.
        if (!ClickUtil.isLocked()) {
            switch (view.getId()) {
                case R.id.mBtnBack:
                    finish();
                    break;
                case R.id.mRlLeader:
                    LeaderDialog_.builder().mUserData(mUserData).mIdEvent(mEventId).mIsLeader(mIsLeader)
                            .mDetailEvent(mDetailEvent).mIsCheck(true).build().show(getSupportFragmentManager(), LeaderDialog.class.getName());
                    break;
                // The member adapter is redrawn right after the status action has been started.
                case R.id.mLnJoinEvent:
                    setStatusClickEvent();
                    mEventMemberAdapter.notifyDataSetChanged();
                    break;
                // Both the group row and the group avatar open the group whose id updateInfoEvent
                // last stored.
                case R.id.mRlDetailGroup:
                    DetailGroupActivity_.intent(this).mGroupId(mGroupId).start();
                    break;
                case R.id.mImgAvatarGroup:
                    DetailGroupActivity_.intent(this).mGroupId(mGroupId).start();
                    break;
                // mRlMaps and any other id land here and do nothing.
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccessPrPoint(List<Point> list) {
        // A null result is treated as an empty list.
        mPRPointList.clear();
        if (list != null) {
            mPRPointList.addAll(list);
        }
        mPrPointAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessEventRelate(final List<EventInterest> eventList, final int page) {
        // Page 1 replaces the list. A later page with items is appended after 1000 ms. An empty
        // later page hides the load-more footer after 1200 ms and lowers the counter. For example,
        // an empty page 3 takes mRelatedEventPage from 3 to 2, so the next load-more asks for page
        // 3 again.
        if (page == 1) {
            mEventRelatedList.clear();
            if (eventList.size() > 0) {
                mEventRelatedList.addAll(eventList);
            }
            mEventRelatedAdapter.notifyDataSetChanged();
        } else if (eventList.size() > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEventRelatedAdapter.notifyLoadMore(eventList);
                }
            }, 1000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEventRelatedAdapter.dismissLoadMore();
                    mRelatedEventPage--;
                }
            }, 1200);
        }
    }

    @Override
    public void onErrorEventRelate(String message, int code) {
        // Only a failed load-more page is rolled back; a failed page 1 leaves the counter at 1.
        if (mRelatedEventPage > 1) {
            mEventRelatedAdapter.dismissLoadMore();
            mRelatedEventPage--;
        }
    }

    @Override
    public void onSuccessDetailEvent(DetailEvent event) {
        // Closes the dialog opened in afterViews or setStatusClickEvent before the views are
        // refreshed.
        dismissProgressDialog();
        updateInfoEvent(event);
    }

    private void updateInfoEvent(DetailEvent event) {
        // A null detail leaves every view as it was.
        if (event != null) {
            mIsLeader = event.isLead();
            // With no images, null is given to Glide, and ic_avatar_empty shows as the error
            // image.
            Glide.with(getApplicationContext()).load(event.getImages().isEmpty() ? null : event.getImages().get(0).getThumb())
                    .error(R.drawable.ic_avatar_empty)
                    .into(mImgAvatar);
            mTvScreenTitle.setText(event.getName());
            // Shows joined and maximum counts, for example "3/10".
            mTvPeopleJoin.setText(event.getUserMapEvent() + "/" + String.valueOf(event.getUserMax()));
            // Japanese locales use getDateTimeJapanese; every other locale uses getDateTimeJapan.
            if (Locale.getDefault().getLanguage().equals("ja")) {
                mTvStartTime.setText(DateTimeUtil.getDateTimeJapanese(DateTimeUtil.create(event.getDateStart())));
            } else {
                mTvStartTime.setText(DateTimeUtil.getDateTimeJapan(DateTimeUtil.create(event.getDateStart())));
            }
            mTvHallAddress.setText(event.getAddress());
            updateGroupInformation(event.getGroup());
            // Statuses 2 and 4 both load the album, show it and set the camera label; 3 hides the
            // join button; 5 shows the waiting label.
            mStatus = event.getStatus();
            if (mStatus == 0) {
                mImgIconJoinEvent.setImageResource(R.drawable.ic_people_join_white);
                mTvJoinEvent.setText(R.string.text_join_event);
            } else if (mStatus == 1) {
                mImgIconJoinEvent.setImageResource(R.drawable.ic_intended_join);
                mTvJoinEvent.setText(R.string.text_cancel_join);
            } else if (mStatus == 2) {
                mGetAlbumPresenter.getAlbum(mEventId);
                mRvImageTimeline.setVisibility(View.VISIBLE);
                mImgIconJoinEvent.setImageResource(R.drawable.ic_camera_white);
                mTvJoinEvent.setText(R.string.text_please_image);
            } else if (mStatus == 3) {
                mLnJoinEvent.setVisibility(View.GONE);
            } else if (mStatus == 4) {
                mGetAlbumPresenter.getAlbum(mEventId);
                mRvImageTimeline.setVisibility(View.VISIBLE);
                mImgIconJoinEvent.setImageResource(R.drawable.ic_camera_white);
                mTvJoinEvent.setText(R.string.text_please_image);
            } else if (mStatus == 5) {
                mImgIconJoinEvent.setImageResource(R.drawable.ic_people_join_white);
                mTvJoinEvent.setText(getString(R.string.text_waiting_confirm));
            }
            // Without leader info the leader views keep their old content, while mUserData still
            // becomes null below.
            if (event.getLeaderInfo() != null) {
                updateLeaderInformation(event.getLeaderInfo());
            }
            mUserData = event.getLeaderInfo();
            mGroupId = event.getGroupId();
            // The count sits between two strings; outside Japanese a space comes before the
            // trailing string.
            if (Locale.getDefault().getLanguage().equals("ja")) {
                mTvNumberJoinEvent.setText(getString(R.string.text_number_join_event_first) + event.getUserMapEvent() + getString(R.string.text_number_join_event_end));
            } else {
                mTvNumberJoinEvent.setText(getString(R.string.text_number_join_event_first) + event.getUserMapEvent() + " "
                        + getString(R.string.text_number_join_event_end));
            }
            // The join label's text changes whenever the status changes. Each change re-requests
            // the member list from page 1, so the member row follows a join or leave. The watcher
            // is added on the first detail load only, so a reload doesn't stack another.
            if (!mIsWatchingJoin) {
                mIsWatchingJoin = true;
                mTvJoinEvent.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        mMemberPage = 1;
                        mMemberPresenter.getMember(mEventId, mMemberPage);
                        mEventMemberAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        mMemberPage = 1;
                        mMemberPresenter.getMember(mEventId, mMemberPage);
                        mEventMemberAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
            mEventMemberAdapter.notifyDataSetChanged();
        }
    }

    private void updateGroupInformation(GroupInEvent group) {
        // The group count text is the member-group string, the count and the person string joined
        // together.
        Glide.with(getApplicationContext()).load(group.getImages().getThumb()).fitCenter().error(R.drawable.ic_avatar_empty).into(mImgAvatarGroup);
        mTvGroupName.setText(group.getName());
        mTvPeopleJoinGroup.setText(getResources().getString(R.string.text_member_group) + group.getUser_map_group() + getResources().getString(R.string.text_group_my_page_person));
    }

    private void updateLeaderInformation(UserData leaderInfo) {
        // The leader avatar loads the original image rather than a thumbnail, with ic_avatar_empty
        // on error.
        Glide.with(getApplicationContext()).load(leaderInfo.getAvatar().getOrigin()).
                error(R.drawable.ic_avatar_empty).
                fitCenter().into(mImgAvatarLeader);
        mTvUsernameLeader.setText(leaderInfo.getUserName());
    }

    @Override
    public void setImageGallery(String path) {
        // The chosen image path and this event's id go to UploadActivity.
        UploadActivity_.intent(this).mPath(path).mId(mEventId).start();
    }

    @Override
    public void onSuccessGetAlbum(ArrayList<Image> albumList) {
        // The album is replaced as a whole, and an IndexOutOfBoundsException raised while updating
        // is only logged.
        try {
            mAlbumList.clear();
            if (albumList.size() > 0)
                mAlbumList.addAll(albumList);
            mAlbumAdapter.notifyDataSetChanged();
        } catch (IndexOutOfBoundsException boundsException) {
            Log.d(TAG, boundsException.toString());
        }
    }

    @Override
    public void onSuccessMember(final List<MemberEvent> dataList, int page) {
        // Same paging rules as onSuccessEventRelate: page 1 replaces the list, later pages are
        // appended after 1000 ms, and an empty later page lowers mMemberPage after 1200 ms.
        if (page == 1) {
            mMemberList.clear();
            if (dataList.size() > 0) {
                mMemberList.addAll(dataList);
            }
            mEventMemberAdapter.notifyDataSetChanged();
        } else if (dataList.size() > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEventMemberAdapter.notifyLoadMore(dataList);
                }
            }, 1000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEventMemberAdapter.dismissLoadMore();
                    mMemberPage--;
                }
            }, 1200);
        }
    }

    @Override
    public void onSuccessCancelPending() {
        // Reloading the detail picks up the new status, so the waiting label is replaced.
        mEventPresenter.getDetailEvent(mEventId);
    }

    @Override
    public void onErrorMember() {
        // As with related events, only a failed load-more page hides the footer and steps the
        // counter back.
        if (mMemberPage > 1) {
            mEventMemberAdapter.dismissLoadMore();
            mMemberPage--;
        }
    }
}
