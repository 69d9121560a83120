/*
 * Runs one screen that either creates a chat group or, when a Group extra is passed in, edits that
 * group. Two presenters load the member-limit choices and the categories into lists shown in
 * drop-down popups. A gallery screen supplies the cover photo and a map screen supplies the
 * address and coordinates. Creating keeps the photo as a local file until the form is sent, while
 * editing uploads each new photo at once and keeps the returned ImageContainer. After a create
 * succeeds, a chat room for the group is built and stored locally before the screen finishes with
 * result 100; an edit finishes with result 101.
 */
package jp.sylazo.matching.ui.main.group.create;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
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
import android.view.ViewGroup;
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
import jp.sylazo.matching.models.NewGroupModel;
import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.models.base.ImageContainer;
import jp.sylazo.matching.presenter.main.category.CategoryGroupPresenter;
import jp.sylazo.matching.presenter.main.category.CategoryGroupView;
import jp.sylazo.matching.presenter.main.group.NewGroupPresenter;
import jp.sylazo.matching.presenter.main.group.NewGroupView;
import jp.sylazo.matching.services.body.NewGroupData;
import jp.sylazo.matching.services.body.UpdateGroupData;
import jp.sylazo.matching.ui.chat.SubChatActivity;
import jp.sylazo.matching.ui.main.gallery.GalleryActivity_;
import jp.sylazo.matching.ui.main.maps.MapActivity_;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.KeyboardUtil;
import jp.sylazo.matching.utils.MediaUtil;
import jp.sylazo.matching.utils.PermissionUtil;
import jp.garvibex.message.ChatService;
import jp.garvibex.message.model.DataHelper;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.model.User;
import jp.garvibex.message.realmObject.RealmDao;
import jp.garvibex.message.realmObject.RoomDao;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_create_group)
public class CreateGroupActivity extends SubChatActivity implements NewGroupView, CategoryGroupView, View.OnTouchListener {

    private static final String TAG = CreateGroupActivity.class.getSimpleName();
    /**
     * Request code for the gallery screen; its result arrives in onResultFromGallery.
     */
    public static final int RESULT_GALLERY = 100;
    /**
     * The only request code onRequestPermissionsResult reacts to; any other code is ignored.
     */
    private static final int ALL_PERMISSIONS_RESULT = 102;
    /**
     * Request code for the map screen; the picked place arrives in onResult.
     */
    private static final int KEY_ADDRESS = 103;

    @ViewById
    CheckBox mCheckboxGroup;
    @ViewById
    EditText mEdtNameGroup;
    @ViewById
    EditText mEdtDescription;
    @ViewById
    RelativeLayout mMain;
    @ViewById
    TextView mTvScreenTitle;
    @ViewById
    TextView mTvLimitUserApply;
    @ViewById
    TextView mTvCategoryGroup;
    @ViewById
    RelativeLayout mRlLimitUser;
    @ViewById
    ImageView mImgCover1;
    @ViewById
    ImageView mImgCover2;
    @ViewById
    ImageView mImgCover3;
    @ViewById
    TextView mTvAddressGroup;
    @ViewById
    TextView mTvEditGroup;
    /**
     * Null for a new group. When set, afterViews fills the form from it, validate checks the
     * server-side cover, and the send button updates the group instead of creating one.
     */
    @Extra
    Group mGroup;

    private PopupAdapter mAdapter;
    private PopupWindow mPopupWindow;
    private PopupAdapter mAdapterLimitUser;
    private PopupWindow mPopupWindowLimit;
    private CategoryGroupPresenter mCategoryPresenter;
    /**
     * Backing lists handed to the popup adapters by reference; the presenter callbacks refill them
     * in place and notify the adapter, so the same list objects must stay in use.
     */
    private final List<Filter> mCategoriesList = new ArrayList<>();
    private final List<Filter> mFilters = new ArrayList<>();
    private NewGroupPresenter mNewGroupPresenter;
    /**
     * Cover view that the next gallery pick or upload result belongs to; set in onClickCover and
     * read by setLoadImage and onSuccessUpdateImage.
     */
    private ImageView mCurrentImageView;
    /**
     * Edit-mode images: slot 1 holds the cover, seeded from the group and replaced after each
     * upload; null slots are skipped when the update is sent.
     */
    private ImageContainer[] mImageContainers = new ImageContainer[3];
    /**
     * Create-mode local files: slot 1 holds the picked cover, validate requires it, and
     * getImageList sends only the non-null slots.
     */
    private File[] mPhotoArr = new File[3];
    /**
     * Category id sent with the form; set by the category popup or from the edited group, and 0
     * until one of them sets it.
     */
    private int mIdCategory;
    private double mLatitute;
    private double mLongtitute;
    /**
     * Follows the checkbox through checkChangCheckBox and is sent as the leader setting on both
     * create and update.
     */
    private boolean mIsCheckGroup;
    private RoomDao mRoomDao;
    /**
     * Which screen a later permission grant opens: 0 the gallery, 1 the map. It is set just before
     * each permission check so onRequestPermissionsResult can resume the right action.
     */
    private int mTypePermission = 0;


    /**
     * Camera and storage permissions that checkPermission checks again in case 0 before opening
     * the gallery.
     */
    private String[] mArrayPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };


    @Override
    protected void afterViews() {
        super.afterViews();
        mTvScreenTitle.setText(getResources().getString(R.string.text_create_group));
        mNewGroupPresenter = new NewGroupPresenter(this);
        mCategoryPresenter = new CategoryGroupPresenter(this);
        // Starts the category fetch; the list arrives in onSuccessCategory.
        mCategoryPresenter.request(this);
        mRoomDao = new RoomDao();
        // The member-limit choices arrive in onSuccessLimitUserApply.
        mNewGroupPresenter.getLimitUserApply();
        if (mGroup != null) updateDataGroup();
        // Both popups are built over the shared lists, so entries that load later appear once
        // their adapter is notified.
        setRvLimitUser();
        setRvCategory();
        // Lets the description field scroll its own text inside the page; see onTouch.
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

    /**
     * Copies the edited group into both the visible form and the fields the send step reads, so
     * saving without changes sends the original values back.
     */
    private void updateDataGroup() {
        mEdtDescription.setOnTouchListener(this);
        mEdtNameGroup.setText(mGroup.getName());
        mEdtDescription.setText(mGroup.getDescription());
        mTvLimitUserApply.setText(String.valueOf(mGroup.getUserMax()));
        mTvCategoryGroup.setText(mGroup.getGroupCategory().getName());
        // The id must be copied as well as the name, because only the id is sent.
        mIdCategory = mGroup.getGroupCategory().getId();
        mTvEditGroup.setText(getString(R.string.text_save_edit_group));
        mTvScreenTitle.setText(getString(R.string.text_edit_group));
        mTvAddressGroup.setText(mGroup.getAddress());
        mLatitute = mGroup.getLatitude();
        mLongtitute = mGroup.getLongitude();
        Log.d(TAG, "updateDataGroup: " + mGroup.getLeaderSetting());
        // A leader setting of 0 maps to an unchecked box, as a ticked box is sent as 1.
        if (mGroup.getLeaderSetting() == 0) {
            mCheckboxGroup.setChecked(false);
        } else {
            mCheckboxGroup.setChecked(true);
        }
        syncImage(mImgCover2, mGroup.getImages().get(0).getThumb(), R.drawable.ic_avatar_empty);
        // Seeding slot 1 with the existing first image satisfies checkUpdateBannerExit and resends
        // that image unless a new upload replaces it.
        mImageContainers[1] = mGroup.getImages().get(0);
    }

    /**
     * Builds the member-limit drop-down: a RecyclerView over mFilters inside a PopupWindow, shown
     * from onClick under the tapped row.
     */
    private void setRvLimitUser() {
        mPopupWindowLimit = new PopupWindow(this);
        mAdapterLimitUser = new PopupAdapter(this, mFilters, new PopupAdapter.OnPopupClickListener() {
            @Override
            public void onShowDropDown(int popupType, int position) {
                setTextPopup(position);
            }
        });
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapterLimitUser);
        // Focusable with a background set, so the popup takes touches and closes on a tap outside
        // it.
        mPopupWindowLimit.setFocusable(true);
        mPopupWindowLimit.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindowLimit.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindowLimit.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindowLimit.setContentView(recyclerView);
    }

    /**
     * Only the text is stored; createGroup and updateGroup parse it back into the user maximum, so
     * an entry named 20 becomes user_max 20.
     */
    private void setTextPopup(int position) {
        mTvLimitUserApply.setText(String.valueOf(mFilters.get(position).getName()));
        mPopupWindowLimit.dismiss();
    }

    /**
     * Same as the limit popup, but a pick also stores the category id that is sent with the form.
     */
    private void setRvCategory() {
        mPopupWindow = new PopupWindow();
        mAdapter = new PopupAdapter(this, mCategoriesList, new PopupAdapter.OnPopupClickListener() {
            @Override
            public void onShowDropDown(int popupType, int position) {
                mIdCategory = mCategoriesList.get(position).getId();
                mTvCategoryGroup.setText(String.valueOf(mCategoriesList.get(position).getName()));
                mPopupWindow.dismiss();
            }
        });
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(recyclerView);
    }


    @CheckedChange(R.id.mCheckboxGroup)
    void checkChangCheckBox() {
        // Reads the box state on each change so the send step never needs to query the view.
        mIsCheckGroup = mCheckboxGroup.isChecked();
    }

    /**
     * On each touch-down outside the focused text field, clears its focus and hides the keyboard;
     * the event is still passed on, so the tapped view reacts as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw screen coordinates are compared with the field's on-screen rectangle, so the
                // test does not depend on where the field sits in the layout.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    KeyboardUtil.hideKeyboard(v);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Click({R.id.mRlAddress, R.id.mRlLimitUser, R.id.mRlCategory, R.id.mLnGotoMap, R.id.mLnCreateGroup, R.id.mBtnBack})
    void onClick(View view) {
        // None of these buttons needs the camera or storage; the map buttons check location.
        switch (view.getId()) {
            case R.id.mBtnBack:

                finish();
                break;
            case R.id.mRlLimitUser:

                // Shows the popup directly under the tapped row with no offset.
                mPopupWindowLimit.showAsDropDown(view, 0, 0);
                break;
            case R.id.mRlCategory:

                mPopupWindow.showAsDropDown(view, 0, 0);
                break;
            case R.id.mLnGotoMap:
                //Goto google map to select location
                mTypePermission = 1;

                // Type 1 is set first so that, if the check has to ask for permission, a later
                // grant opens the map from onRequestPermissionsResult.
                boolean resultMap = MediaUtil.Create().checkPermissionMap(this);
                if (resultMap) {
                    MapActivity_.intent(this).mIsCheck(true).startForResult(KEY_ADDRESS);
                }

                break;
            case R.id.mRlAddress:
                mTypePermission = 1;

                boolean resultGoogleMap = MediaUtil.Create().checkPermissionMap(this);
                if (resultGoogleMap) {
                    MapActivity_.intent(this).mIsCheck(true).startForResult(KEY_ADDRESS);
                }
                break;
            case R.id.mLnCreateGroup:
                // On failure validate has already shown its snackbar, so nothing is sent and the
                // form stays as entered.
                if (validate()) {
                    KeyboardUtil.hideKeyboard(view);
                    // The Group extra decides the request: present means update, absent means
                    // create.
                    if (mGroup != null) {
                        updateGroup();
                    } else {
                        createGroup();
                    }
                }
                break;
        }
    }

    @Click({R.id.mImgCover1, R.id.mImgCover2})
    void onClickCover(View view) {
        // Type 0 is set before the check so a later grant opens the gallery from checkPermission.
        mTypePermission = 0;
        boolean result = MediaUtil.Create().checkPermission(this);

        if (result) {
            GalleryActivity_.intent(this).startForResult(RESULT_GALLERY);
        }
        // Both covers direct the result to mImgCover2, because the second slot is the only one
        // stored. It is kept with or without permission, for the gallery a grant opens.
        switch (view.getId()) {
            case R.id.mImgCover1:
                mCurrentImageView = mImgCover2;
                break;
            case R.id.mImgCover2:
                mCurrentImageView = mImgCover2;
                break;
        }

    }

    @OnActivityResult(RESULT_GALLERY)
    void onResultFromGallery(Intent data) {
        // Returns early when the gallery closes without data. In edit mode the file is uploaded at
        // once and shown only after the server returns it; in create mode it is previewed and kept
        // until createGroup sends it.
        if (data == null) return;
        String path = data.getExtras().getString("photoPath");
        assert path != null;
        if (mGroup != null) {
            uploadImage(new File(path));
        } else setLoadImage(new File(path));
    }

    /**
     * Sends the file as a multipart part named image, next to an empty description part; the
     * presenter reports back through onSuccessUpdateImage.
     */
    private void uploadImage(File file) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        RequestBody description =
                RequestBody.create(MediaType.parse("multipart/form-data"), "");
        mNewGroupPresenter.uploadImage(description, body);
    }

    /**
     * Keeps the file only when the chosen view is the second cover, storing it in slot 1 and
     * previewing it from its path string.
     */
    private void setLoadImage(File path) {
        if (mCurrentImageView != null) {
            switch (mCurrentImageView.getId()) {
                case R.id.mImgCover2:

                    mPhotoArr[1] = path;
                    syncImage(mImgCover2,
                            String.valueOf(path),
                            R.drawable.ic_avatar_empty);
                    break;
            }
        }
    }

    @Override
    public void onSuccessUpdateImage(ImageContainer imageContainer) {
        // Either branch stores the returned container in slot 1 and shows its thumbnail on the
        // second cover; a null container leaves the previous cover in place.
        switch (mCurrentImageView.getId()) {
            case R.id.mImgCover1:
                if (imageContainer != null) {
                    mImageContainers[1] = imageContainer;
                    syncImage(mImgCover2,
                            imageContainer.getThumb(), R.drawable.ic_avatar_empty);
                }
                break;
            case R.id.mImgCover2:
                if (imageContainer != null) {
                    mImageContainers[1] = imageContainer;
                    syncImage(mImgCover2, imageContainer.getThumb(), R.drawable.ic_avatar_empty);
                }
                break;
        }
    }

    @Override
    public void onSuccessUpdateGroup(GroupInterest group) {
        // Hands the caller result code 101 with isEdit set to true, then closes the screen.
        dismissProgressDialog();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", true);
        intent.putExtras(bundle);
        setResult(101, intent);
        finish();
    }

    /**
     * Builds the create request from the form: the leader maximum is fixed at 1, the user maximum
     * is parsed from the limit text, and the images are the picked local files.
     */
    private void createGroup() {
        NewGroupData data = new NewGroupData();
        data.setName(mEdtNameGroup.getText().toString().trim());
        data.setDescription(mEdtDescription.getText().toString().trim());
        data.setLeader_max(1);
        data.setUser_max(Integer.parseInt(mTvLimitUserApply.getText().toString()));
        data.setImages(getImageList());
        data.setAddress(mTvAddressGroup.getText().toString());
        data.setCatId(mIdCategory);
        data.setLongLocation(mLongtitute);
        data.setLat(mLatitute);
        data.setLeaderSetting(mIsCheckGroup);
        // Checks the chat connection rather than plain network state; when it is down, a network
        // error dialog is shown and nothing is sent.
        if (ChatService.getChat().isConnect()) {
            showProgressDialog();
            mNewGroupPresenter.postCreateGroup(data);
        } else {
            dismissProgressDialog();
            String message = getResources().getString(R.string.error_network_content);
            showDialogMessage("", message);
        }
    }

    /**
     * Builds the edit request like createGroup, but sends the ImageContainers already on the
     * server and keeps the group's own leader maximum.
     */
    private void updateGroup() {
        UpdateGroupData data = new UpdateGroupData();
        data.setName(mEdtNameGroup.getText().toString().trim());
        data.setDescription(mEdtDescription.getText().toString().trim());
        data.setUser_max(Integer.parseInt(mTvLimitUserApply.getText().toString()));
        data.setImages(getImageUpdate());
        data.setAddress(mTvAddressGroup.getText().toString());
        data.setCatId(mIdCategory);
        data.setLongLocation(mLongtitute);
        data.setLat(mLatitute);
        data.setLeaderSetting(mIsCheckGroup);
        data.setLeader_max(mGroup.getLeaderMax());

        // Checks device connectivity here instead of the chat connection; when offline, a network
        // error dialog is shown and nothing is sent.
        if (ConnectionUtil.isConnected(CreateGroupActivity.this)) {
            showProgressDialog();
            mNewGroupPresenter.updateGroup(mGroup.getId(), data);
        } else {
            String message = getResources().getString(R.string.error_network_content);
            showDialogMessage("", message);
        }
    }

    @OnActivityResult(KEY_ADDRESS)
    void onResult(Intent data) {
        // A null intent, as when the map closes without a result, keeps the earlier address and
        // coordinates. When an extra is missing, getDoubleExtra returns the default given here
        // instead.
        if (data != null) {
            mTvAddressGroup.setText(data.getStringExtra("address"));
            mLatitute = data.getDoubleExtra("lat", 1.0);
            mLongtitute = data.getDoubleExtra("long", 2);
        }
    }


    /**
     * Inverted mapping: true gives 0 and false gives 1.
     */
    private int boolToInt(boolean input) {
        return input ? 0 : 1;
    }


    /**
     * Builds a local chat room for the new group: type 2, keyed and named by the group, with the
     * current user as its only member and creator and the cover thumb as its avatar. The progress
     * dialog stays up; the screen closes later, from onCreateRoom.
     */
    @Override
    public void onSuccessCreateGroup(NewGroupModel newGroup) {
        Room room = new Room();
        room.set_id(null);
        room.setRoomId(newGroup.getId());
        room.setTypeRoom(2);
        room.setRoomName(newGroup.getName());
        room.setTimestamp(System.currentTimeMillis());
        room.setAvatar(newGroup.getImages().getThumb() != null ? newGroup.getImages().getThumb() : null);
        List<User> users = new ArrayList<>();
        User user = new DataHelper().toUserModel();
        users.add(user);
        room.setUsers(users);
        room.setCreator(user);
        room.setWaitingUsers(null);
        ChatService.getChat().createRoom(room);
    }

    /**
     * After the parent's handling, stores the room in the local database asynchronously and closes
     * the screen with result 100 and isCreate set to true only once the insert succeeds.
     */
    @Override
    public void onCreateRoom(Room room) {
        super.onCreateRoom(room);
        mRoomDao.insertAsync(room, new RealmDao.OnRealmListener() {
            @Override
            public void onSuccess() {
                dismissProgressDialog();
                Log.d(TAG, "onSuccess: success!");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCreate", true);
                intent.putExtras(bundle);
                setResult(100, intent);
                CreateGroupActivity.this.finish();

            }

            @Override
            public void onError(String mess) {

            }
        });
    }

    @Override
    public void onErrCreateGroup(int code, String message) {
        // Closes the progress dialog and shows the server message, leaving the form filled so it
        // can be sent again.
        dismissProgressDialog();
        showMessage(message);
    }

    @Override
    public void onSuccessLimitUserApply(List<Filter> limitUser) {
        // Always clears first, so a null list leaves the limit popup empty.
        mFilters.clear();
        if (limitUser != null) {
            mFilters.addAll(limitUser);
        }
        mAdapterLimitUser.notifyDataSetChanged();
    }

    @Override
    public void onSuccessCategory(List<Filter> category) {
        // A null list leaves the earlier categories in place, unlike the limit list.
        if (category != null) {
            mCategoriesList.clear();
            mCategoriesList.addAll(category);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks in order: a cover for the current mode, no blank required field after trimming, then
     * a user maximum of at most 50. The first failure shows its snackbar and returns false; for
     * example, limit text 60 fails the last check while 50 passes.
     */
    private boolean validate() {
        if (mGroup != null) {
            if (!checkUpdateBannerExit()) {
                showSnackbar(mMain, getString(R.string.text_cover_empty_warn), Snackbar.LENGTH_SHORT);
                return false;
            }
        } else {
            if (!checkBannerExit()) {
                showSnackbar(mMain, getString(R.string.text_cover_empty_warn), Snackbar.LENGTH_SHORT);
                return false;
            }
        }

        if (TextUtils.isEmpty(mEdtNameGroup.getText().toString().trim())
                || TextUtils.isEmpty(mTvLimitUserApply.getText().toString().trim())
                || TextUtils.isEmpty(mEdtDescription.getText().toString().trim())
                || TextUtils.isEmpty(mTvCategoryGroup.getText())) {
            showSnackbar(mMain, getString(R.string.text_notify_user_un_complete_information), Snackbar.LENGTH_SHORT);
            return false;
        }
        if (Integer.parseInt(mTvLimitUserApply.getText().toString()) > 50) {
            showSnackbar(mMain, getString(R.string.text_notify_user_not_zero), Snackbar.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Create mode needs a local cover file in slot 1.
     */
    private boolean checkBannerExit() {
        return mPhotoArr[1] != null;
    }

    /**
     * Edit mode needs a server image in slot 1, which updateDataGroup seeds and uploads replace.
     */
    private boolean checkUpdateBannerExit() {
        return mImageContainers[1] != null;
    }

    /**
     * Collects the non-null files in slot order; with only slot 1 filled, the list has one entry.
     */
    private ArrayList<File> getImageList() {
        ArrayList<File> imageFile = new ArrayList<>();
        for (File file : mPhotoArr) {
            if (file != null) {
                imageFile.add(file);
            }
        }
        return imageFile;
    }

    /**
     * Same filtering as getImageList, over the server-side containers used in edit mode.
     */
    private ArrayList<ImageContainer> getImageUpdate() {
        ArrayList<ImageContainer> imageContainers = new ArrayList<>();
        for (ImageContainer imageContainer : mImageContainers) {
            if (imageContainer != null) {
                imageContainers.add(imageContainer);
            }
        }
        return imageContainers;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT:
                // Looks only at the first grant result. When it is granted, checkPermission checks
                // again and opens the screen chosen by mTypePermission, and a snackbar reports the
                // outcome either way.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission(this, mTypePermission, mArrayPermissions);
                    showSnackbar(mMain, "Permission granted!", Snackbar.LENGTH_SHORT);
                } else {
                    showSnackbar(mMain, "Permission not granted!", Snackbar.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the gallery in case 0 or the map in case 1, each only if PermissionUtil reports its
     * permissions as held; any other value does nothing.
     */
    private void checkPermission(Context context, int condition, String... permissions) {
        switch (condition) {
            case 0:
                if (PermissionUtil.hasPermissions(context, permissions)) {
                    GalleryActivity_.intent(this).startForResult(RESULT_GALLERY);
                }
                break;
            case 1:
                if (PermissionUtil.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    MapActivity_.intent(this).mIsCheck(true).startForResult(KEY_ADDRESS);
                }
                break;
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.mEdtDescription) {
            // Disallow the touch request for parent scroll on touch of child view
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // Masking drops the pointer index bits before the action is compared.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    // Allow the parent to intercept touch events again.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // Returns false so the field still handles the touch itself, for example to place the
        // cursor or scroll its text.
        return false;
    }
}
