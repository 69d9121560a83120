/*
 * Runs the create-event form inside a chat-capable activity: the user enters a name, picks a
 * member limit and a category from popup lists, sets cover photos through the gallery, picks an
 * address on a map, adds PR points through a dialog and sets start and end with date and time
 * pickers. The two presenters fill the popup lists through onSuccessLimitUserApply and
 * onSuccessCategoryEvent. Tapping create runs validate, packs the form into NewEventData and sends
 * it through NewEventPresenter. On success a chat room for the new event is created through
 * ChatService, then saved locally in onCreateRoom, which returns a result to the caller and closes
 * the screen.
 */
package jp.sylazo.matching.ui.main.event.create;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.NewEventModel;
import jp.sylazo.matching.models.PRPoint;
import jp.sylazo.matching.models.Photo;
import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.presenter.main.category.CategoryEventPresenter;
import jp.sylazo.matching.presenter.main.category.CategoryEventView;
import jp.sylazo.matching.presenter.main.event.NewEventPresenter;
import jp.sylazo.matching.presenter.main.event.NewEventView;
import jp.sylazo.matching.services.body.NewEventData;
import jp.sylazo.matching.ui.chat.SubChatActivity;
import jp.sylazo.matching.ui.dialog.AddPRPointDialog;
import jp.sylazo.matching.ui.main.gallery.GalleryActivity_;
import jp.sylazo.matching.ui.main.group.create.PopupAdapter;
import jp.sylazo.matching.ui.main.maps.MapActivity_;
import jp.sylazo.matching.utils.KeyboardUtil;
import jp.sylazo.matching.utils.MediaUtil;
import jp.sylazo.matching.utils.PermissionUtil;
import jp.garvibex.message.ChatService;
import jp.garvibex.message.model.DataHelper;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.model.User;
import jp.garvibex.message.realmObject.RealmDao;
import jp.garvibex.message.realmObject.RoomDao;

import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Implements both presenter view interfaces, so the presenters built in afterViews report results
 * back through the onSuccess and onError methods below.
 */
@EActivity(R.layout.activity_create_event)
public class CreateEventActivity extends SubChatActivity implements NewEventView, CategoryEventView {

    private static final String TAG = CreateEventActivity.class.getSimpleName();
    /**
     * Request code matched in onRequestPermissionsResult to resume a pending gallery or map
     * action.
     */
    private static final int ALL_PERMISSIONS_RESULT = 102;
    /**
     * Request code for GalleryActivity_; its result arrives in onResultFromGallery.
     */
    public static final int RESULT_GALLERY = 100;
    /**
     * Request code for MapActivity_; its result arrives in onResult.
     */
    private static final int KEY_ADDRESS = 103;
    /**
     * Backs the member-limit popup adapter; it is final so the adapter keeps the same list while
     * onSuccessLimitUserApply refills it in place.
     */
    private final List<Filter> mFilters = new ArrayList<>();
    /**
     * Backs the category popup adapter and is refilled in place by onSuccessCategoryEvent.
     */
    private final List<Filter> mCategories = new ArrayList<>();
    /**
     * PR points added through the dialog, newest first; getPrPointImageList and
     * getPrPointContentList walk it in the same order, so image and text pair up by index.
     */
    private List<PRPoint> mPRPointList = new ArrayList<>();
    @ViewById
    TextView mTvScreenTitle, mTvCategoryEvent, mTvDateStart, mTvTimeStart
            , mTvDateFinish, mTvTimeFinish, mTvAddress, mTvLimitUserApply, mTvShowDateTime;
    @ViewById
    CheckBox mCheckboxEvent;
    @ViewById
    LinearLayout mLnDateStart, mLnTimeStart, mLnDateFinish, mLnTimeFinish;
    @ViewById
    EditText mEdtNameEvent;
    @ViewById
    RecyclerView mRvPRPoint;
    @ViewById
    ImageView mImgCover1, mImgCover2, mImgCover3;
    /**
     * Group id passed in the launching intent and sent unchanged as the event's group.
     */
    @Extra
    int mGroupId;
    private PopupWindow mPopupWindow, mPopupCategory;
    private PopupAdapter mAdapter, mCategoryAdapter;
    private PRPointAdapter mAdapterPrPoint;
    /**
     * Mirrors the checkbox state and is sent as the leader setting.
     */
    private boolean mIsCheckEvent;
    /**
     * Set only from the map result in onResult; stays 0 until an address is picked.
     */
    private double mLonglitute, mLatitute;
    private NewEventPresenter mNewEventPresenter;
    private CategoryEventPresenter mCategoryEventPresenter;
    /**
     * Cover photos by slot index as returned by the gallery; a null slot means no photo chosen
     * there.
     */
    private Photo[] mPhotoArr = new Photo[3];
    /**
     * Id of the last category tapped in the category popup.
     */
    private int mIdCategory;
    /**
     * Last end date picked, with month zero-based as DatePicker reports it; reopening the end
     * picker starts from these values.
     */
    private int mYearEnd, mMonthEnd, mDayEnd;
    private int mYearStart, mMonthStart, mDayStart;
    /**
     * Each formatter is stored by its picker callback together with the matching string below, so
     * validate can parse the string back with the same pattern.
     */
    private SimpleDateFormat mFormatterStart, mFormatterEnd, mFormatterTimeStart, mFormatterTimeEnd;
    /**
     * mTimeStart and mTimeEnd hold "yyyy-MM-dd" text, mTimerStart and mTimerEnd hold "HH:mm" text,
     * all written only by the picker callbacks.
     */
    private String mTimeStart, mTimeEnd, mTimerStart, mTimerEnd;
    private RoomDao mRoomDao;
    /**
     * Pending action after a permission request: 0 reopens the gallery for a cover, 1 opens the
     * map; read by onRequestPermissionsResult.
     */
    private int mTypePermission = 0;
    /**
     * Cover slot remembered so checkPermission can reopen the gallery for it after a grant.
     */
    private int mPositionCover;
    /**
     * Permission set that checkPermission requires before opening the gallery.
     */
    private String[] mArrayPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @ViewById
    RelativeLayout mRlLimitUser, mMain;

    @Override
    protected void afterViews() {
        // The parent setup runs first so the base activity's views and chat handling exist before
        // this screen adds its own.
        super.afterViews();
        mTvScreenTitle.setText(getResources().getString(R.string.text_create_event));
        mNewEventPresenter = new NewEventPresenter(this);
        mCategoryEventPresenter = new CategoryEventPresenter(this);
        mRoomDao = new RoomDao();
        // These two requests answer through onSuccessLimitUserApply and onSuccessCategoryEvent,
        // which refill the lists behind the popup adapters built just below.
        mNewEventPresenter.getLimitUserApply();
        mCategoryEventPresenter.getCategoryEvent();
        setRvLimitUser();
        setRvCategory();
        setRvPrPoint();
        // The hint uses the same "-->" separator that setDateTime writes, so the field keeps one
        // layout before and after the dates are chosen.
        mTvShowDateTime.setHint(getResources().getString(R.string.text_time_start) + "-->" + getResources().getString(R.string.text_time_end));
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
     * Builds the member-limit dropdown as a PopupWindow wrapping a vertical RecyclerView over
     * mFilters; tapping a row goes to setTextPopup, which fills the field and closes the popup.
     */
    private void setRvLimitUser() {
        mPopupWindow = new PopupWindow(this);
        mAdapter = new PopupAdapter(this, mFilters, new PopupAdapter.OnPopupClickListener() {
            @Override
            public void onShowDropDown(int popupType, int position) {
                setTextPopup(position);
            }
        });
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // A focusable popup with a background drawable takes key and touch focus, so it can be
        // dismissed by touching outside it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(recyclerView);
    }

    /**
     * Builds the category dropdown the same way; tapping a row stores that category's id and name,
     * then closes the popup.
     */
    private void setRvCategory() {

        mPopupCategory = new PopupWindow(this);
        mCategoryAdapter = new PopupAdapter(this, mCategories, new PopupAdapter.OnPopupClickListener() {
            @Override
            public void onShowDropDown(int popupType, int position) {
                // Only the id is sent with the event; the name is just shown in the field.
                mIdCategory = mCategories.get(position).getId();
                mTvCategoryEvent.setText(String.valueOf(mCategories.get(position).getName()));
                mPopupCategory.dismiss();
            }
        });
        RecyclerView rvCategory = new RecyclerView(this);
        rvCategory.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        rvCategory.setLayoutManager(layoutManager2);
        rvCategory.setAdapter(mCategoryAdapter);
        mPopupCategory.setFocusable(true);
        mPopupCategory.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupCategory.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupCategory.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupCategory.setContentView(rvCategory);
    }

    /**
     * Shows the tapped filter's name in the limit field; the create step parses this text with
     * Integer.parseInt, so these names are expected to be digits.
     */
    private void setTextPopup(int position) {
        mTvLimitUserApply.setText(String.valueOf(mFilters.get(position).getName()));
        mPopupWindow.dismiss();
    }

    /**
     * Sets up the horizontal PR point strip over mPRPointList; the list is shared with the add
     * dialog callback, so adding to it plus notifyDataSetChanged is enough to redraw.
     */
    private void setRvPrPoint() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvPRPoint.setNestedScrollingEnabled(true);
        mRvPRPoint.setLayoutManager(layoutManager);
        mRvPRPoint.setHasFixedSize(true);
        mRvPRPoint.setItemAnimator(new DefaultItemAnimator());
        mAdapterPrPoint = new PRPointAdapter(this,mPRPointList, new PRPointAdapter.OnPrPointClickListener() {
            @Override
            public void onItemClick(PRPoint eventRelated, int position) {

            }
        });
        mRvPRPoint.scrollToPosition(mPRPointList.size());
        mRvPRPoint.setAdapter(mAdapterPrPoint);
    }

    /**
     * On each finger-down, if an EditText has focus and the touch lands outside its on-screen
     * rectangle, focus is cleared and the keyboard hidden; raw screen coordinates are used because
     * getGlobalVisibleRect is also in screen space.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    KeyboardUtil.hideKeyboard(v);
                }
            }
        }
        // The event is always passed on, so the tapped view still gets the touch after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(event);
    }

    @CheckedChange(R.id.mCheckboxEvent)
    void checkCheckBoxEvent() {
        mIsCheckEvent = mCheckboxEvent.isChecked();
    }

    /**
     * Single handler for the form's tappable rows and buttons, dispatched by view id.
     */
    @Click({R.id.mRlAddress, R.id.mRlLimitUser, R.id.mRlCategoryEvent, R.id.mRlAddPRPoint, R.id.mBtnBack, R.id.mLnCreateEvent})
    void onClickPopup(View view) {
        boolean hasPermission;
        switch (view.getId()) {
            case R.id.mRlAddress:
                // Marks the map as the pending action; if permission is missing now,
                // checkPermission can open the map once a grant arrives.
                mTypePermission = 1;
                hasPermission = MediaUtil.Create().checkPermissionMap(this);
                if (hasPermission){
                    MapActivity_.intent(this).mIsCheck(true).startForResult(KEY_ADDRESS);
                }
                break;
            case R.id.mRlLimitUser:
                mPopupWindow.showAsDropDown(view, 0, 0);
                // The soft input mode is set right after showing the popup, so the window resizes
                // rather than being covered when the keyboard opens.
                mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                break;
            case R.id.mRlCategoryEvent:
                mPopupCategory.showAsDropDown(view, 0, 0);
                mPopupCategory.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                break;
            case R.id.mRlAddPRPoint:
                FragmentManager manager = getFragmentManager();
                // The dialog returns an image path and text; each pair becomes a PRPoint put at
                // the front of the list.
                final AddPRPointDialog addPRPointDialog = new AddPRPointDialog(new AddPRPointDialog.OnAddPRPointListener() {
                    @Override
                    public void addPrPoint(String imagePath, String content) {
                        PRPoint prPoint = new PRPoint();
                        prPoint.setDescription(content);
                        prPoint.setImagePath(imagePath);
                        mPRPointList.add(0,prPoint);
                        mAdapterPrPoint.notifyDataSetChanged();
                    }
                });
                addPRPointDialog.show(manager, AddPRPointDialog.class.getName());

                break;
            case R.id.mLnCreateEvent:
                try {
                    // validate shows its own snackbar on failure, so a false result simply leaves
                    // the form as it is.
                    if (validate()) {
                        NewEventData newEventData = new NewEventData();
                        newEventData.setName(mEdtNameEvent.getText().toString().trim());
                        newEventData.setDescription("des");
                        // The limit text comes from a popup row name; see setTextPopup.
                        newEventData.setUser_max(Integer.parseInt(mTvLimitUserApply.getText().toString()));
                        newEventData.setCatId(mIdCategory);
                        // Cover files come from the filled slots only; PR point images and texts
                        // go as two lists in the same order.
                        newEventData.setImageList(getImageList());
                        newEventData.setPrPointImage(getPrPointImageList());
                        newEventData.setPrPointContent(getPrPointContentList());
                        newEventData.setLat(mLatitute);
                        newEventData.setLongLocation(mLonglitute);
                        newEventData.setAddress(mTvAddress.getText().toString());
                        // Date and time labels are joined with a space, giving text in the pattern
                        // "yyyy-MM-dd HH:mm".
                        newEventData.setDateStart(mTvDateStart.getText().toString() + " " + mTvTimeStart.getText().toString());
                        newEventData.setDateEnd(mTvDateFinish.getText().toString() + " " + mTvTimeFinish.getText().toString());
                        newEventData.setGroupId(mGroupId);
                        newEventData.setLeaderSetting(mIsCheckEvent);

                        // The create request is sent only while the chat service reports a
                        // connection, since the success path goes on to create a chat room through
                        // that service; otherwise a network error dialog is shown.
                        if (ChatService.getChat().isConnect()) {
                            showProgressDialog();
                            mNewEventPresenter.create(newEventData);
                        } else {
                            dismissProgressDialog();
                            String des = getResources().getString(R.string.error_network_content);
                            String title = "";
                            showDialogMessage(title, des);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mBtnBack:
                finish();
                break;
        }
    }

    /**
     * Map result handler: reads the "address", "long" and "lat" extras; a null intent leaves the
     * current address and coordinates as they were.
     */
    @OnActivityResult(KEY_ADDRESS)
    void onResult(Intent data) {
        if (data != null) {
            mTvAddress.setText(data.getStringExtra("address"));
            mLonglitute = data.getDoubleExtra("long", 1);
            mLatitute = data.getDoubleExtra("lat", 2);
        }
    }

    /**
     * Converts each filled cover slot to a File in slot order, skipping empty slots, so the list
     * holds zero to three files.
     */
    private List<File> getImageList() {
        List<File> imageList = new ArrayList<>();
        for (Photo photo : mPhotoArr) {
            if (photo != null) {
                File file = new File(photo.getPath());
                imageList.add(file);
            }

        }
        return imageList;
    }

    /**
     * One File per PR point from its stored image path, in list order.
     */
    private List<File> getPrPointImageList() {
        List<File> imageList = new ArrayList<>();
        for (PRPoint prPoint : mPRPointList) {
            File file = new File(prPoint.getImagePath());
            imageList.add(file);
        }
        return imageList;
    }

    /**
     * One description per PR point, in the same order as getPrPointImageList.
     */
    private List<String> getPrPointContentList(){
        List<String> contentList = new ArrayList<>();
        for (PRPoint prPoint : mPRPointList) {
            contentList.add(prPoint.getDescription());
        }
        return contentList;
    }

    /**
     * Cover tap handler: records the gallery as the pending action and the slot, then opens the
     * gallery right away only when the media permissions are already held.
     */
    @Click({R.id.mImgCover1, R.id.mImgCover2, R.id.mImgCover3})
    void onClickCover(ImageView view) {
        boolean hasPermission;
        mTypePermission = 0;
        mPositionCover = view.getId() == R.id.mImgCover2 ? 1 : 0;
        hasPermission = MediaUtil.Create().checkPermission(this);
        if (hasPermission) {
            switch (view.getId()) {
                case R.id.mImgCover1:

                    openGallery(0);
                    break;
                case R.id.mImgCover2:
                    openGallery(1);
                    break;
            }
        }
    }

    /**
     * Gallery result handler: the returned "positionCover" indexes mPhotoArr directly, so it must
     * be 0 to 2; storing a Photo marks that slot filled for checkBannerExit and getImageList.
     */
    @OnActivityResult(RESULT_GALLERY)
    void onResultFromGallery(Intent data) {
        if (data != null) {
            String path = data.getExtras().getString("photoPath");
            int positionCover = data.getExtras().getInt("positionCover");
            mPhotoArr[positionCover] = new Photo(path, false);
            showSelectCover(positionCover, path);
        }
    }

    /**
     * Displays the chosen photo center-cropped in the matching image view; only slots 0 and 1 have
     * a view here, so any other slot is stored without being shown.
     */
    private void showSelectCover(int positionCover, String path) {
        switch (positionCover) {
            case 0:
                Glide.with(this).load(path).centerCrop().into(mImgCover1);
                break;

            case 1:
                Glide.with(this).load(path).centerCrop().into(mImgCover2);
                break;

        }
    }


    /**
     * Opens the gallery with the slot to fill; the gallery sends the slot back, which is how the
     * result finds its place in mPhotoArr.
     */
    private void openGallery(int positionCover) {
        GalleryActivity_.intent(this).mPositionCover(positionCover).startForResult(RESULT_GALLERY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only the first grant result is inspected before the pending action is resumed.
            case ALL_PERMISSIONS_RESULT: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // checkPermission rechecks the full set the pending action needs, so the
                    // action still will not start if some other permission is missing.
                    checkPermission(this, mTypePermission, mArrayPermissions);
                    showSnackbar(mMain, "Permission granted!", Snackbar.LENGTH_SHORT);
                } else {
                    showSnackbar(mMain, "Permission not granted!", Snackbar.LENGTH_SHORT);
                }
                break;
            }
        }
    }


    /**
     * Type 0 needs every permission in the array and opens the gallery for the kept cover slot.
     * Type 1 needs fine location and opens the map. Any other type does nothing.
     */
    private void checkPermission(Context context, int type, String... permission) {
        boolean hasPermission;
        switch (type) {
            case 0:
                hasPermission = PermissionUtil.hasPermissions(context, permission);
                if (hasPermission){
                    GalleryActivity_.intent(this).mPositionCover(mPositionCover).startForResult(RESULT_GALLERY);
                }
                break;
            case 1:
                hasPermission = PermissionUtil.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
                if (hasPermission){
                    MapActivity_.intent(this).mIsCheck(true).startForResult(KEY_ADDRESS);
                }
                break;
        }
    }

    /**
     * Shows the date or time picker for the clicked field.
     */
    @Click({R.id.mLnDateStart, R.id.mLnTimeStart, R.id.mLnDateFinish, R.id.mLnTimeFinish})
    void onClickTime(View v) {
        switch (v.getId()) {
            case R.id.mLnDateStart:
                showDayStart();
                break;
            case R.id.mLnTimeStart:
                showTimeStart(v);
                break;
            case R.id.mLnDateFinish:
                showDayEnd();
                break;
            case R.id.mLnTimeFinish:
                showTimeEnd(v);
                break;
        }
    }

    /**
     * Opens a date picker starting at the last chosen start date, with today as the earliest
     * selectable day. The callback formats the date as "yyyy-MM-dd", keeps the formatter and
     * string for validate, stores the numbers for the next opening and refreshes the summary.
     */
    private void showDayStart() {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                // DatePicker and Calendar both count months from zero, so the values pass straight
                // through; picking the fifth day of the third month gives month 2 and text ending
                // "-03-05".
                cal.set(year, month, dayOfMonth);
                mFormatterStart = new SimpleDateFormat("yyyy-MM-dd");
                mTimeStart = mFormatterStart.format(cal.getTime());
                mTvDateStart.setText(mTimeStart);
                mYearStart = year;
                mMonthStart = month;
                mDayStart = dayOfMonth;
                setDateTime();
            }
        }, mYearStart, mMonthStart, mDayStart);

        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Same flow for the end date; it also starts no earlier than today, so an end date before the
     * start date is caught only by validate.
     */
    private void showDayEnd() {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, dayOfMonth);
                mFormatterEnd = new SimpleDateFormat("yyyy-MM-dd");
                mTimeEnd = mFormatterEnd.format(cal.getTime());
                mTvDateFinish.setText(mTimeEnd);
                mYearEnd = year;
                mMonthEnd = month;
                mDayEnd = dayOfMonth;
                setDateTime();
            }
        }, mYearEnd, mMonthEnd, mDayEnd);

        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Opens a 12-hour time picker at the current time; the chosen hour and minute are formatted as
     * "HH:mm", so 2:05 PM becomes "14:05". The formatter and string are kept for validate and the
     * summary is refreshed.
     */
    private void showTimeStart(final View view) {

        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar cal = Calendar.getInstance();
                // Only the hour and minute matter here, because the formatted pattern drops
                // everything else.
                cal.set(0, 0, 0, hourOfDay, minute);
                mFormatterTimeStart = new SimpleDateFormat("HH:mm");
                mTimerStart = mFormatterTimeStart.format(cal.getTime());
                mTvTimeStart.setText(mTimerStart);
                setDateTime();
            }
        }, hour, minute, false);
        timePickerDialog.show();
        // The keyboard is hidden from the tapped view so it does not stay over the dialog.
        KeyboardUtil.hideKeyboard(view);
    }

    /**
     * Same flow as showTimeStart, writing the end time label and fields.
     */
    private void showTimeEnd(final View view) {

        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar cal = Calendar.getInstance();
                cal.set(0, 0, 0, hourOfDay, minute);
                mFormatterTimeEnd = new SimpleDateFormat("HH:mm");
                mTimerEnd = mFormatterTimeEnd.format(cal.getTime());
                mTvTimeFinish.setText(mTimerEnd);
                setDateTime();
            }
        }, hour, minute, false);
        timePickerDialog.show();
        KeyboardUtil.hideKeyboard(view);
    }

    /**
     * Builds the summary label from the four picker fields. Each side shows time before date,
     * separated by a space. If either half of a side is empty, that side falls back to a
     * placeholder string.
     */
    private void setDateTime() {
        String dateTimeStart;
        String dateStart = mTvDateStart.getText().toString();
        String timeStart = mTvTimeStart.getText().toString();

        String dateFinish = mTvDateFinish.getText().toString();
        String timeFinish = mTvTimeFinish.getText().toString();
        String dateTimeFinish;

        if (TextUtils.isEmpty(dateStart) || TextUtils.isEmpty(timeStart)) {
            dateTimeStart = getResources().getString(R.string.text_start_time);
        } else {
            dateTimeStart = timeStart + " " + dateStart;
        }

        if (TextUtils.isEmpty(dateFinish) || TextUtils.isEmpty(timeFinish)) {
            dateTimeFinish = getResources().getString(R.string.text_end_time);
        } else {
            dateTimeFinish = timeFinish + " " + dateFinish;
        }

        // Example: with both start fields set and no end date, this shows the start time and date,
        // then "-->", then the end placeholder text.
        mTvShowDateTime.setText(dateTimeStart + "-->" + dateTimeFinish);
    }

    @Override
    public void onSuccessLimitUserApply(List<Filter> list) {
        mFilters.clear();
        if (list != null) {
            mFilters.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessCreateEvent(NewEventModel detailEvent) {
        Room room = new Room();
        room.set_id(null);
        room.setRoomId(detailEvent.getId());
        room.setTypeRoom(3);
        room.setRoomName(detailEvent.getName());
        room.setTimestamp(System.currentTimeMillis());
        room.setAvatar(detailEvent.getImages().getThumb() != null ? detailEvent.getImages().getThumb() : null);
        List<User> users = new ArrayList<>();
        User creator = new DataHelper().toUserModel();
        users.add(creator);
        room.setUsers(users);
        room.setCreator(creator);
        room.setWaitingUsers(null);

        ChatService.getChat().createRoom(room);

    }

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
                finish();
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    @Override
    public void onErrorCreateEvent(String message, int code) {
        dismissProgressDialog();
        showSnackbar(mMain, "Create event error, Please try again", Snackbar.LENGTH_SHORT);
        showMessage(message);
    }

    /**
     * Checks run in a fixed order and the first failure shows its snackbar: a cover in slot 0 or
     * 1, then the required text fields, then at least one PR point, then the dates and times. The
     * parse calls need the formatter and string fields; in this class those are written only by
     * the picker callbacks, which also fill the labels checked as non-empty above.
     */
    private boolean validate() throws ParseException {
        boolean isCheck;
        if (!checkBannerExit()) {
            showSnackbar(mMain, getString(R.string.text_cover_empty_warn), Snackbar.LENGTH_SHORT);
            isCheck = false;
        } else if (TextUtils.isEmpty(mEdtNameEvent.getText().toString().trim()) ||
                TextUtils.isEmpty(mTvLimitUserApply.getText().toString().trim()) ||
                TextUtils.isEmpty(mTvDateStart.getText().toString()) ||
                TextUtils.isEmpty(mTvTimeStart.getText().toString()) ||
                TextUtils.isEmpty(mTvDateFinish.getText().toString()) ||
                TextUtils.isEmpty(mTvTimeFinish.getText().toString()) ||
                TextUtils.isEmpty(mTvAddress.getText().toString())) {
            showSnackbar(mMain, getString(R.string.text_notify_user_fill_full_information), Snackbar.LENGTH_SHORT);
            isCheck = false;
        }else if (mPRPointList.size() == 0){
            showSnackbar(mMain, getString(R.string.text_notify_user_enter_prPoint), Snackbar.LENGTH_SHORT);
            isCheck = false;
        }else {
            // "Now" is formatted and reparsed with the same patterns as the picked values, so
            // seconds are dropped and time-only values all land on the same base day, comparing by
            // hour and minute alone.
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat formatNow = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
            String timeNow = formatNow.format(calendar.getTime());
            String timerNow = formatTime.format(calendar.getTime());
            Date dateStart = mFormatterStart.parse(mTimeStart);
            Date dateEnd = mFormatterEnd.parse(mTimeEnd);
            Date timeStart = mFormatterTimeStart.parse(mTimerStart);
            Date timeEnd = mFormatterTimeEnd.parse(mTimerEnd);
            Date dateNow = formatNow.parse(timeNow);
            Date dateTimeNow = formatTime.parse(timerNow);

            // Reject when the end day is before the start day.
            if (dateEnd.compareTo(dateStart) < 0) {
                Log.d(TAG, "validate: 1");
                showSnackbar(mMain, getString(R.string.text_notify_user_set_wrong_date_start_great_than_date_end), Snackbar.LENGTH_SHORT);
                isCheck = false;
            } else if (dateEnd.equals(dateStart)) {
                if (dateNow.equals(dateStart) && dateTimeNow.after(timeStart)) {
                    Log.d(TAG, "validate: 7");
                    showSnackbar(mMain, getString(R.string.text_notify_user_wrong_time), Snackbar.LENGTH_SHORT);
                    isCheck = false;
                } else if (timeEnd.compareTo(timeStart) < 0) {
                    Log.d(TAG, "validate: 2");
                    showSnackbar(mMain, getString(R.string.text_notify_user_set_wrong_time_start_great_than_time_end), Snackbar.LENGTH_SHORT);
                    isCheck = false;
                } else if (timeEnd.equals(timeStart)) {
                    Log.d(TAG, "validate: 3");
                    showSnackbar(mMain, getString(R.string.text_notify_user_set_wrong_time_start_equal_time_end), Snackbar.LENGTH_SHORT);
                    isCheck = false;
                } else if (dateNow.equals(dateStart) && timeStart.equals(dateTimeNow)) {
                    Log.d(TAG, "validate: 4");
                    showSnackbar(mMain, getString(R.string.text_notify_user_set_wrong_time_current_equal_time_start), Snackbar.LENGTH_SHORT);
                    isCheck = false;
                } else {
                    isCheck = true;
                }
            } else {
                if (dateEnd != dateStart) {
                    if (dateNow.equals(dateStart) && dateTimeNow.after(timeStart)) {
                        Log.d(TAG, "validate: 7");
                        showSnackbar(mMain, "Giờ bắt đầu nhỏ hơn giờ hiện tại ", Snackbar.LENGTH_SHORT);
                        isCheck = false;
                    } else {
                        if (dateNow.equals(dateStart) && timeStart.compareTo(dateTimeNow) < 0) {
                            Log.d(TAG, "validate: 5");
                            showSnackbar(mMain, getString(R.string.text_notify_user_set_wrong_time_current_great_than_time_start), Snackbar.LENGTH_SHORT);
                            isCheck = false;
                        } else if (dateNow.equals(dateStart) && timeStart.equals(dateTimeNow)) {
                            Log.d(TAG, "validate: 6");
                            showSnackbar(mMain, getString(R.string.text_notify_user_set_wrong_time_current_equal_time_start), Snackbar.LENGTH_SHORT);
                            isCheck = false;
                        } else {
                            isCheck = true;
                        }
                    }
                } else {
                    isCheck = true;
                }
            }
        }
        return isCheck;
    }

    /**
     * True when cover slot 0 or 1 holds a photo; slot 2 is not considered here.
     */
    private boolean checkBannerExit() {
        return mPhotoArr[0] != null ||
                mPhotoArr[1] != null;
    }

    /**
     * Loads an image file into the given view, showing defaultImage when loading fails.
     */
    public void syncImage(ImageView imageView, File file, int defaultImage) {
        Glide.with(this)
                .load(file)
                .error(defaultImage)
                .into(imageView);
    }

    @Override
    public void onSuccessCategoryEvent(List<Filter> filters) {
        if (filters != null) {
            mCategories.clear();
            mCategories.addAll(filters);
            mCategoryAdapter.notifyDataSetChanged();
        }
    }
}
