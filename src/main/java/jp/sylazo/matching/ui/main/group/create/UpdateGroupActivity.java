/*
 * Lets the user edit an existing group, passed in as the mGroup extra. The form is filled from
 * that group, the category and member-limit choices come from two popup lists loaded by
 * presenters, the address and coordinates come back from the map screen, and the banner comes from
 * the gallery. Saving validates the form, sends an UpdateGroupData through EditGroupPresenter, and
 * then updates the chat room: it adds waiting members, and renames the room or changes its avatar
 * when the name or banner changed. When a rename or avatar change is sent, the screen closes only
 * once the chat server answers through onEmitCallback; otherwise it closes at once with result
 * 101. Gallery and map launches that wait on a permission are retried from
 * onRequestPermissionsResult, using mTypePermission.
 */
package jp.sylazo.matching.ui.main.group.create;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Group;
import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.models.NewGroupModel;
import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.models.base.ImageContainer;
import jp.sylazo.matching.presenter.main.category.CategoryGroupPresenter;
import jp.sylazo.matching.presenter.main.category.CategoryGroupView;
import jp.sylazo.matching.presenter.main.group.NewGroupPresenter;
import jp.sylazo.matching.presenter.main.group.NewGroupView;
import jp.sylazo.matching.presenter.main.group.editGroup.EditGroupPresenter;
import jp.sylazo.matching.presenter.main.group.editGroup.EditGroupView;
import jp.sylazo.matching.services.body.UpdateGroupData;
import jp.sylazo.matching.ui.chat.SubChatActivity;
import jp.sylazo.matching.ui.main.gallery.GalleryActivity_;
import jp.sylazo.matching.ui.main.maps.MapActivity_;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.KeyboardUtil;
import jp.sylazo.matching.utils.MediaUtil;
import jp.sylazo.matching.utils.PermissionUtil;
import jp.garvibex.message.ChatService;
import jp.garvibex.message.PacketType;
import jp.garvibex.message.model.Result;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.model.User;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_update_group)
public class UpdateGroupActivity extends SubChatActivity implements View.OnTouchListener, NewGroupView, CategoryGroupView {

    public static final int RESULT_GALLERY = 100;
    private static final int ALL_PERMISSIONS_RESULT = 102;
    private static final int KEY_ADDRESS = 103;
    /**
     * Category choices, filled by onSuccessCategory and shown by mAdapter, which is notified after
     * each change.
     */
    private final List<Filter> mCategoriesList = new ArrayList<>();
    /**
     * Member-limit choices, filled by onSuccessLimitUserApply and shown by mAdapterLimitUser.
     */
    private final List<Filter> mFilters = new ArrayList<>();
    @ViewById
    RelativeLayout mRlLimitUser;
    @ViewById
    TextView mTvLimitUserApply;
    @ViewById
    ImageView mImgCover1;
    @ViewById
    ImageView mImgCover2;
    @ViewById
    ImageView mImgCover3;
    @ViewById
    EditText mEdtNameGroup;
    @ViewById
    EditText mEdtDescription;
    @ViewById
    TextView mTvCategoryGroup;
    @ViewById
    TextView mTvAddressGroup;
    @ViewById
    TextView mTvEditGroup;
    @ViewById
    RelativeLayout mMain;
    @ViewById
    CheckBox mCheckboxGroup;
    @ViewById
    TextView mTvScreenTitle;

    /**
     * The group being edited is required: updateDataGroup reads it in afterViews, and validate and
     * updateGroup read it again.
     */
    @Extra
    Group mGroup;

    private NewGroupPresenter mNewGroupPresenter;
    private ImageView mCurrentImageView;
    private PopupWindow mPopupWindowLimit, mPopupWindow;
    private PopupAdapter mAdapter, mAdapterLimitUser;
    private CategoryGroupPresenter mCategoryPresenter;
    /**
     * The category id sent on save starts as the group's own and changes only when a category row
     * is picked.
     */
    private int mIdCategory;
    /**
     * Three image slots exist, but only index 1 is filled here, from the group's first image or
     * from an upload; getImageUpdate sends whichever slots are non-null.
     */
    private ImageContainer[] mImageContainers = new ImageContainer[3];
    private File[] mPhotoArr = new File[3];
    private boolean mIsCheckGroup;
    /**
     * These flags are set when the saved name differs or an upload succeeded; if either is set,
     * closing waits for the chat server's callback instead of happening at once.
     */
    private boolean mIsChangeName;
    private boolean mIsChangeAvatar;
    /**
     * Chooses which screen checkPermission opens after a grant: 0 for the gallery and 1 for the
     * map; any other value opens nothing.
     */
    private int mTypePermission = 0;
    /**
     * The group's place until the map screen returns another.
     */
    private double mLatitute, mLongtitute;
    /**
     * Passed to checkPermission for the gallery case; the map case ignores it and checks fine
     * location instead.
     */
    private String[] mArrayPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void afterViews() {
        // updateDataGroup fills the form from mGroup before the presenters exist. The two requests
        // are then sent before setRvLimitUser and setRvCategory create the adapters that
        // onSuccessLimitUserApply and onSuccessCategory notify.
        super.afterViews();
        updateDataGroup();
        mNewGroupPresenter = new NewGroupPresenter(this);
        mCategoryPresenter = new CategoryGroupPresenter(this);
        mCategoryPresenter.request(this);
        mNewGroupPresenter.getLimitUserApply();
        setRvLimitUser();
        setRvCategory();
        // Lets the description field scroll inside the page; see onTouch.
        mEdtDescription.setOnTouchListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void setRvLimitUser() {

        // Builds the member-limit dropdown: a RecyclerView over mFilters inside a focusable
        // PopupWindow, so a tap outside dismisses it. A row tap goes to setTextPopup.
        mPopupWindowLimit = new PopupWindow(this);
        mAdapterLimitUser = new PopupAdapter(this, mFilters, new PopupAdapter.OnPopupClickListener() {
            @Override
            public void onShowDropDown(int type, int position) {
                setTextPopup(position);
            }
        });
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapterLimitUser);
        mPopupWindowLimit.setFocusable(true);
        mPopupWindowLimit.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindowLimit.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindowLimit.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindowLimit.setContentView(recyclerView);

    }

    @CheckedChange(R.id.mCheckboxGroup)
    void checkChangCheckBox() {
        mIsCheckGroup = mCheckboxGroup.isChecked();
    }

    private void setRvCategory() {

        // Uses the same setup as the limit popup, but over mCategoriesList. A pick stores the
        // category id for the save, shows the category name and closes the popup.
        mPopupWindow = new PopupWindow();
        mAdapter = new PopupAdapter(this, mCategoriesList, new PopupAdapter.OnPopupClickListener() {
            @Override
            public void onShowDropDown(int type, int position) {
                mIdCategory = mCategoriesList.get(position).getId();
                mTvCategoryGroup.setText(String.valueOf(mCategoriesList.get(position).getName()));
                mPopupWindow.dismiss();
            }
        });
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(recyclerView);
    }


    private void setTextPopup(int position) {
        // Only the displayed text changes. updateGroup later parses this text as user_max, so a
        // filter named "30" becomes a limit of 30.
        mTvLimitUserApply.setText(String.valueOf(mFilters.get(position).getName()));
        mPopupWindowLimit.dismiss();

    }

    @Click({R.id.mRlAddress, R.id.mRlLimitUser, R.id.mRlCategory, R.id.mLnGotoMap, R.id.mLnCreateGroup, R.id.mBtnBack})
    void onClick(View view) {
        // None of these buttons needs the camera or storage; the map buttons check location.
        // It is reset to 0 (gallery) first, and the map branches set 1, so the permission result
        // knows which screen to open once access is granted.
        mTypePermission = 0;
        switch (view.getId()) {
            case R.id.mRlLimitUser:
                mPopupWindowLimit.showAsDropDown(view, 0, 0);
                break;
            case R.id.mRlCategory:
                mPopupWindow.showAsDropDown(view, 0, 0);
                break;
            case R.id.mRlAddress: {
                // checkPermissionMap decides whether the map opens right away; when it returns
                // false, the map opens only after a grant reaches checkPermission.
                boolean resultGoogleMap = MediaUtil.Create().checkPermissionMap(this);
                mTypePermission = 1;
                if (resultGoogleMap) {
                    MapActivity_.intent(this).mIsCheck(true).startForResult(KEY_ADDRESS);
                }
                break;
            }

            case R.id.mLnGotoMap: {
                boolean resultMap = MediaUtil.Create().checkPermissionMap(this);
                mTypePermission = 1;
                if (resultMap) {
                    MapActivity_.intent(this).mIsCheck(true).startForResult(KEY_ADDRESS);

                }
                break;
            }
            case R.id.mLnCreateGroup:
                // validate shows its own snackbar on failure, so nothing else is needed here when
                // it returns false.
                if (validate()) {
                    KeyboardUtil.hideKeyboard(view);
                    updateGroup();
                }
                break;
            case R.id.mBtnBack:
                finish();
                break;

        }

    }


    @Click({R.id.mImgCover1, R.id.mImgCover2})
    void onClickCover(View view) {
        // Permission is checked before the switch, so the gallery can start before
        // mCurrentImageView is set; the result only arrives after this method has returned.
        boolean result = MediaUtil.Create().checkPermission(this);
        mTypePermission = 0;
        if (result) {
            GalleryActivity_.intent(this)
                    .startForResult(UpdateGroupActivity.RESULT_GALLERY);
        }
        // mCurrentImageView is set with or without permission, for the gallery a grant opens; both
        // branches pick mImgCover2, so either cover tap edits the single banner slot.
        switch (view.getId()) {
            case R.id.mImgCover1:

                mCurrentImageView = mImgCover2;
                break;

            case R.id.mImgCover2:

                mCurrentImageView = mImgCover2;

                break;
        }
    }

    @OnActivityResult(UpdateGroupActivity.RESULT_GALLERY)
    void onResultFromGallery(Intent data) {
        // With no returned Intent, nothing changes.
        if (data != null) {
            String path = data.getExtras().getString("photoPath");
            assert path != null;
            // An existing group uploads the file at once and waits for onSuccessUpdateImage;
            // without a group, the file is only shown locally.
            if (mGroup != null) {

                uploadImage(new File(path));
            } else {
                setLoadImage(new File(path));

            }
        }
    }


    private void uploadImage(File file) {

        // Wraps the file as a multipart part named "image" with its file name, adds an empty
        // description part, and hands both to NewGroupPresenter.uploadImage.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        // add another part within the multipart request
        RequestBody description =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"), "");
        // Without a connection no upload is tried: any progress dialog is closed and the
        // no-internet dialog is shown.
        if (ConnectionUtil.isConnected(this)) {
            showProgressDialog();
            mNewGroupPresenter.uploadImage(description, body);
        } else {
            dismissProgressDialog();
            showDialogNoInternet();
        }
    }

    private void setLoadImage(File file) {
        // Only the banner view is handled; if mCurrentImageView points anywhere else, nothing is
        // stored.
        switch (mCurrentImageView.getId()) {
            case R.id.mImgCover2:
                mPhotoArr[1] = file;
                syncImage(mImgCover2, String.valueOf(file), R.drawable.ic_avatar_empty);
                break;

        }
    }

    private void updateGroup() {
        boolean isUpdate = false;
        // isUpdate is true only when the leader setting is being turned off. For example, leader
        // setting 1 with the box unchecked gives true; leader setting 0 gives false whatever the
        // box shows.
        if (mGroup.getLeaderSetting() == 1 && !mIsCheckGroup) {
            isUpdate = true;
        }
        UpdateGroupData updateGroupData = new UpdateGroupData();
        updateGroupData.setName(mEdtNameGroup.getText().toString().trim());
        updateGroupData.setDescription(mEdtDescription.getText().toString().trim());
        // validate has already parsed this same text without error, so it holds a number here.
        updateGroupData.setUser_max(Integer.parseInt(mTvLimitUserApply.getText().toString()));
        updateGroupData.setImages(getImageUpdate());
        updateGroupData.setAddress(mTvAddressGroup.getText().toString());
        updateGroupData.setCatId(mIdCategory);
        // These are the group's own coordinates unless the map screen returned new ones.
        updateGroupData.setLongLocation(mLongtitute);
        updateGroupData.setLat(mLatitute);
        updateGroupData.setLeaderSetting(mIsCheckGroup);
        updateGroupData.setLeader_max(mGroup.getLeaderMax());
        // The save is sent only while the chat service is connected, because a successful edit
        // goes on to update the chat room.
        if (ChatService.getChat().isConnect()) {
            showProgressDialog();
            new EditGroupPresenter(new EditGroupView() {
                @Override
                public void onEditGroupSuccess(GroupInterest group, List<MemberEvent> waitingList) {
                    // Describes the group's chat room: its id is the group id, its type is 2, and
                    // it takes the saved name and banner thumb.
                    Room room = new Room();
                    room.setRoomId(group.getId());
                    room.setTypeRoom(2);
                    room.set_id(null);
                    room.setAvatar(group.getImages().getThumb());
                    room.setRoomName(group.getName());
                    // Each waiting member becomes a chat User with an id, name and avatar thumb,
                    // and all of them are added in one call; a null or empty list adds nobody.
                    if (waitingList != null && waitingList.size() > 0) {
                        List<User> userList = new ArrayList<>();
                        for (MemberEvent member : waitingList) {
                            User user = new User();
                            user.setId(member.getUserId());
                            user.setName(member.getUser().getUsername());
                            user.setAvatar(member.getUser().getAvatar().getThumb());
                            userList.add(user);
                        }
                        Log.d(TAG, "onEditGroupSuccess: " + userList);
                        ChatService.getChat().addMember(room, userList);
                    }

                    // A name change is found by comparing the old mGroup name with the saved one.
                    // For example, "Tennis" to "Tennis club" sets mIsChangeName and sends a
                    // rename.
                    if (!mGroup.getName().equals(group.getName())) {
                        mIsChangeName = true;
                        ChatService.getChat().changeRoomName(room);
                    }
                    if (mIsChangeAvatar) {
                        ChatService.getChat().changeRoomAvatar(room);
                    }

                    // With neither a rename nor an avatar change, the screen closes now; otherwise
                    // setBack runs from onEmitCallback. If both were sent, the first confirmation
                    // closes the screen.
                    if (!mIsChangeAvatar && !mIsChangeName) {
                        setBack();
                    }
                }

                @Override
                public void onEditGroupError(String msg, int code) {

                    // On failure only the dialog closes; the form keeps its values and the screen
                    // stays open.
                    dismissProgressDialog();

                }
            }).postUpdateGroupInfo(mGroup.getId(), updateGroupData, isUpdate);

        } else {
            // Without a chat connection nothing is sent, and an error dialog is shown.
            String error = getResources().getString(R.string.error_network_content);
            showDialogMessage("", error);
        }
    }


    private void updateDataGroup() {
        mEdtNameGroup.setText(mGroup.getName());
        mEdtDescription.setText(mGroup.getDescription());
        // The limit is held as text, which validate and updateGroup parse back into a number.
        mTvLimitUserApply.setText(String.valueOf(mGroup.getUserMax()));
        mTvCategoryGroup.setText(mGroup.getGroupCategory().getName());
        mIdCategory = mGroup.getGroupCategory().getId();
        mTvEditGroup.setText(getString(R.string.text_save_edit_group));
        mTvScreenTitle.setText(getString(R.string.text_edit_group));
        mTvAddressGroup.setText(mGroup.getAddress());
        mLatitute = mGroup.getLatitude();
        mLongtitute = mGroup.getLongitude();
        // Leader setting 0 unchecks the box, and any other value checks it.
        if (mGroup.getLeaderSetting() == 0) {
            mCheckboxGroup.setChecked(false);
        } else {
            mCheckboxGroup.setChecked(true);
        }
        // The group's first image fills the banner and slot 1, so validate passes without a new
        // upload. The group must have at least one image, or get(0) throws.
        syncImage(mImgCover2, mGroup.getImages().get(0).getThumb(), R.drawable.ic_avatar_empty);
        mImageContainers[1] = mGroup.getImages().get(0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Disallow the touch request for parent scroll on touch of child view
        if (v.getId() == R.id.mEdtDescription) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // On ACTION_UP the parent may intercept touches again. Returning false keeps the
            // EditText's own touch handling.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return false;
    }

    @OnActivityResult(KEY_ADDRESS)
    void onResult(Intent data) {
        if (data != null) {
            mTvAddressGroup.setText(data.getStringExtra("address"));
            // When the map leaves out "lat" or "long", getDoubleExtra returns the given defaults,
            // 1 and 2.
            mLatitute = data.getDoubleExtra("lat", 1);
            mLongtitute = data.getDoubleExtra("long", 2);

        }

    }


    @Override
    public void onSuccessCategory(List<Filter> category) {
        // A null list keeps the current choices; otherwise the list is replaced in place and the
        // adapter is notified.
        if (category != null) {
            mCategoriesList.clear();
            mCategoriesList.addAll(category);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccessCreateGroup(NewGroupModel newGroupModel) {

    }

    @Override
    public void onSuccessUpdateImage(ImageContainer image) {
        // Marks the avatar as changed, so a later save sends changeRoomAvatar and waits for its
        // callback.
        mIsChangeAvatar = true;
        dismissProgressDialog();
        // mCurrentImageView must be set, which the cover tap that opened the gallery does.
        switch (mCurrentImageView.getId()) {
            // Either cover id stores the new image in slot 1 and shows it in the banner; a null
            // image keeps the previous slot and picture.
            case R.id.mImgCover1:
                if (image != null) {
                    mImageContainers[1] = image;
                    syncImage(mImgCover2, image.getThumb(), R.drawable.ic_avatar_empty);
                }
                break;

            case R.id.mImgCover2:
                if (image != null) {
                    mImageContainers[1] = image;
                    syncImage(mImgCover2, image.getThumb(), R.drawable.ic_avatar_empty);
                }
                break;
        }
    }

    @Override
    public void onSuccessUpdateGroup(GroupInterest group) {

    }


    @Override
    public void onEmitCallback(PacketType type, Result result) {
        // The base class handles the packet first. The two room-change confirmations then close
        // the screen through setBack, and other packet types are left to the base class.
        super.onEmitCallback(type, result);
        switch (type) {
            case EMIT_ROOM_CHANGE_AVATAR:
                setBack();
                break;
            case EMIT_ROOM_CHANGE_NAME:
                setBack();
                break;

        }
    }

    private void setBack() {
        // Returns result code 101 to the opener, with isEdit set to true and message set to
        // "success", then finishes.
        dismissProgressDialog();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", true);
        bundle.putString("message", "success");
        intent.putExtras(bundle);
        this.setResult(101, intent);
        finish();
    }

    @Override
    public void onErrCreateGroup(int error, String cause) {
        // Shows the server's cause text as the message.
        showMessage(cause);
    }

    private boolean validate() {
        // The checks run in order, and only the first failure is reported: banner present, no
        // blank field, limit at most 50, and limit not below the group's current user_max. For
        // example, a limit of 60 fails the third check; 20 against a current 30 fails the fourth;
        // 40 against 30 passes.
        boolean result = false;
        if (!checkUpdateBannerExit()) {
            showSnackbar(mMain, getString(R.string.text_cover_empty_warn), Snackbar.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(mEdtNameGroup.getText().toString().trim())
                || TextUtils.isEmpty(mTvLimitUserApply.getText().toString().trim())
                || TextUtils.isEmpty(mEdtDescription.getText().toString().trim())
                || TextUtils.isEmpty(mTvCategoryGroup.getText())) {
            showSnackbar(mMain, getString(R.string.text_notify_user_un_complete_information), Snackbar.LENGTH_SHORT);

        } else if (Integer.parseInt(mTvLimitUserApply.getText().toString()) > 50) {
            showSnackbar(mMain, getString(R.string.text_notify_user_not_zero), Snackbar.LENGTH_SHORT);

        } else if (Integer.parseInt(mTvLimitUserApply.getText().toString()) < mGroup.getUserMax()) {
            showSnackbar(mMain, getString(R.string.text_notify_user_not_great_than_limit_user_group), Snackbar.LENGTH_SHORT);

        } else {
            result = true;
        }
        return result;

    }

    private boolean checkUpdateBannerExit() {
        // Slot 1 is the banner, filled from the group's first image or from a successful upload.
        return mImageContainers[1] != null;
    }

    @Override
    public void onSuccessLimitUserApply(List<Filter> list) {
        // Unlike the categories, this list is cleared even on null, so a null answer empties the
        // dropdown.
        mFilters.clear();
        if (list != null) {
            mFilters.addAll(list);
        }
        mAdapterLimitUser.notifyDataSetChanged();

    }

    private ArrayList<ImageContainer> getImageUpdate() {
        // Keeps slot order and drops empty slots; with only slot 1 filled, the list holds one
        // image.
        ArrayList<ImageContainer> imageList = new ArrayList<>();
        for (ImageContainer image : mImageContainers) {
            if (image != null) {
                imageList.add(image);
            }
        }
        return imageList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT:
                // Only the first result is checked. On a grant, checkPermission checks again and
                // opens the screen chosen by mTypePermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission(this, mTypePermission, mArrayPermissions);
                    showSnackbar(mMain, "Permission granted!", Snackbar.LENGTH_SHORT);
                } else {
                    showSnackbar(mMain, "Permission not granted!", Snackbar.LENGTH_SHORT);
                }
                break;
        }
    }

    private void checkPermission(Context context, int typePermission, String... args) {
        switch (typePermission) {
            case 0:
                // The gallery opens when PermissionUtil.hasPermissions accepts args; the map case
                // below checks fine location alone.
                if (PermissionUtil.hasPermissions(context, args)) {
                    GalleryActivity_.intent(this)
                            .startForResult(UpdateGroupActivity.RESULT_GALLERY);
                }
                break;
            case 1:
                if (PermissionUtil.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    MapActivity_.intent(this).mIsCheck(true).startForResult(KEY_ADDRESS);
                }
                break;
        }
    }
}
