/*
 * Hosts the main tabbed screen. afterViews() sets up the API and chat clients, or sends the user
 * to the splash screen, then requests the current profile through DetailProfilePresenter and
 * builds the tabs, the container fragment and the back-to-exit snackbar. Each tab click swaps the
 * visible fragment, the selected icon and the title, and only the search tab shows the search row.
 * A TextWatcher copies the search text into mContentText, which goes to the single registered
 * OnSearchTitle when the field is cleared or when a search is started from the button or the
 * keyboard. The presenter calls back into showInfoUsername(), which seeds the session and the chat
 * user when no chat user id is cached.
 */
package jp.sylazo.matching.ui.main;

import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;

import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.models.UserProfile;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.presenter.main.setting.profile.DetailProfilePresenter;
import jp.sylazo.matching.presenter.main.setting.profile.DetailProfileView;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.ui.SplashActivity_;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.ui.chat.MessageFragment_;
import jp.sylazo.matching.ui.main.home.HomeFragment_;
import jp.sylazo.matching.ui.main.my_page.MyPageFragment_;
import jp.sylazo.matching.ui.main.search.SearchFragment;
import jp.sylazo.matching.ui.main.search.SearchFragment_;
import jp.sylazo.matching.ui.main.setting.SettingFragment_;
import jp.sylazo.matching.utils.ClickUtil;
import jp.sylazo.matching.utils.KeyboardUtil;
import jp.sylazo.matching.utils.MapsUtil;
import jp.garvibex.message.ChatService;
import jp.garvibex.message.model.User;
import jp.garvibex.message.utils.CacheManager;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements DetailProfileView {

    @ViewById
    ImageView mImgTabHome;
    @ViewById
    ImageView mImgTabSearch;
    @ViewById
    ImageView mImgTabMyPage;
    @ViewById
    ImageView mImgTabChat;
    @ViewById
    ImageView mImgTabSetting;

    @ViewById
    TextView mTvScreenTitle;

    @ViewById
    RelativeLayout mRlTabHome;
    @ViewById
    RelativeLayout mRlTabSearch;
    @ViewById
    RelativeLayout mRlTabMyPage;
    @ViewById
    RelativeLayout mRlTabChat;
    @ViewById
    RelativeLayout mRlTabSetting;
    @ViewById
    RelativeLayout mMain;

    @ViewById
    RelativeLayout mBtnNotification;
    @ViewById
    TextView mTvNotification;

    @ViewById
    RelativeLayout mRlSearch;

    @ViewById
    EditText mEdtSearch;

    /**
     * Built in afterViews() and added to mContainerFragmentLayout; onBackPressed() asks it to pop
     * a fragment before the exit logic runs.
     */
    private BaseContainerFragment mBaseContainerFragment;
    /**
     * A single snackbar is kept so that onBackPressed() can check whether the previous one is
     * still on screen.
     */
    private Snackbar mToastExit;

    private DetailProfilePresenter mPresenter;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Latest text of mEdtSearch, refreshed on every change, and the keyword handed to the
     * listener.
     */
    private String mContentText;
    /**
     * Holds one listener at a time; while it is null, search events are dropped.
     */
    private OnSearchTitle mListener;

    @Override
    public void showInfoUsername(UserProfile userProfile) {
        // Acts only while CacheManager reports user id 0; otherwise the profile result changes
        // nothing here.
        if (CacheManager.getInstance().getUserId() == 0) {
            SessionManager.getInstance().setKeySaveId(userProfile.getId());
            SessionManager.getInstance().setKeySaveName(userProfile.getUserName());
            // userProfile and its avatar are dereferenced, so both must be non-null; the thumb
            // itself may be null.
            SessionManager.getInstance().setKeyAvatar(userProfile.getAvatar().getThumb());
            User user = new User();
            user.setId(userProfile.getId());
            user.setName(userProfile.getUserName());
            user.setAvatar(userProfile.getAvatar().getThumb() != null ? userProfile.getAvatar().getThumb() : null);
            // When the chat service has not been started, the user is stored in SessionManager
            // only, and chat initialisation is skipped with a log entry.
            if (ChatService.getChat() != null) {
                Log.d(TAG, "init User ");
                // The FCM registration token from FirebaseInstanceId is passed along with the
                // user.
                ChatService.getChat().initUser(user, 1,
                        FirebaseInstanceId.getInstance().getToken());
            } else {
                Log.d(TAG, "init User null ");
            }
        }
    }

    /**
     * Receives the search keyword: the typed text on an explicit search, or an empty string as
     * soon as the field is cleared.
     */
    public interface OnSearchTitle {

        void onSearch(String keyword);
    }

    /**
     * Replaces any previously registered receiver.
     */
    public void onSearchClickListener(OnSearchTitle listener){
        mListener = listener;
    }

    @Override
    protected void afterViews() {
        // Must run before the presenter is created so the API clients exist before the profile
        // request. With no stored OAuth2 client it opens the splash screen and calls finish(), and
        // afterViews() stops there.
        startService();
        if (isFinishing()) return;
        mPresenter = new DetailProfilePresenter(this);
        mPresenter.showDetailProfile();
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mBaseContainerFragment = BaseContainerFragment_.builder().build();
        mBtnNotification.setClickable(false);
        setDefaultTab();

        MapsUtil.Create().showDialogPermissionGps(this, mGoogleApiClient);
        // Must run after mBaseContainerFragment is built, because it adds that same instance.
        addContainerFragment();

        onSearchOnKeyBoard();

        // Created once here and reused by onBackPressed(), whose isShown() check decides whether
        // the app exits.
        mToastExit = Snackbar.make(mMain,
                        getResources().getText(R.string.back_again_to_exit),
                        Snackbar.LENGTH_SHORT);

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored on every change, so mContentText already holds the current text when
                // onSearchClicked() runs.
                mContentText = String.valueOf(s);
                Log.d(TAG, "onTextChanged: " + s);
                // Typed text is only reported on an explicit search; clearing the field reports
                // the empty keyword right away.
                if (TextUtils.isEmpty(String.valueOf(s))){
                    if (mListener != null){
                        mListener.onSearch(mContentText);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Always sets up the unauthenticated base API services. With a stored OAuth2Client it also
     * sets up the authenticated services and starts the chat service against URL_CHAT; otherwise
     * it launches the splash screen and finishes.
     */
    private void startService() {
        OAuth2Client oAuth2Client = SessionManager.getInstance().getObjectInformationUser();
        ApiClient.getInstance().initBaseApiServices(jp.sylazo.matching.InitParams.URL_BASE, false);
        if (oAuth2Client != null) {
            ApiClient.getInstance()
                    .initAuthenticatedApiServices(jp.sylazo.matching.InitParams.URL_BASE, oAuth2Client, true);
            ChatService.start(this, jp.sylazo.matching.InitParams.URL_CHAT);
        } else {
            SplashActivity_.intent(this).start();
            finish();
        }
    }

    /**
     * Marks the home tab row as selected, shows a new home fragment and sets the home title; it
     * runs at start-up and whenever the home tab finds no existing home fragment.
     */
    private void setDefaultTab() {
        mRlTabHome.setSelected(true);
        showFragment(HomeFragment_.builder().build());
        mTvScreenTitle.setText(getResources().getString(R.string.home_title));
    }

    /**
     * commit() only schedules the transaction, so the container is attached after the current
     * message is handled, not when this method returns.
     */
    public void addContainerFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.mContainerFragmentLayout, mBaseContainerFragment);
        fragmentTransaction.commit();
    }

    /**
     * Any editor action from the search field runs onSearchClicked(), whatever its actionId and
     * including Enter, and returning true consumes the event.
     */
    private void onSearchOnKeyBoard() {
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onSearchClicked();
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside a focused EditText, focus is cleared and the keyboard is hidden;
        // both the raw touch point and the global visible rect are in screen coordinates.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    KeyboardUtil.hideKeyboard(v);
                }
            }
        }
        // The event is always passed on, so the tapped view still receives it.
        return super.dispatchTouchEvent(ev);
    }

    @Click(R.id.mBtnNotification)
    void onNotificationClicked() {

        if (ClickUtil.isLocked()) {
            return;
        }

    }

    @Click(R.id.mRlSearch)
    void onSearchClicked() {
        // This guard also applies when the call comes from the keyboard action.
        if (ClickUtil.isLocked()) {
            return;
        }

        // There are three outcomes: a hidden field is shown; a shown field that is focused or
        // holds non-blank text hides the keyboard and, if mContentText is non-empty, sends it to
        // the listener; a shown field that is unfocused and blank is hidden again.
        if (mEdtSearch.isShown()) {
            if (mEdtSearch.isFocused() || !TextUtils.isEmpty(mEdtSearch.getText().toString().trim())) {
                if (!TextUtils.isEmpty(String.valueOf(mContentText))) {
                    KeyboardUtil.hideSoftKeyboard(this);
                    if (mListener != null){
                        mListener.onSearch(mContentText);
                    }
                }
            } else {
                mEdtSearch.setVisibility(View.GONE);
            }
        } else {
            mEdtSearch.setVisibility(View.VISIBLE);
        }
    }

    @Click({R.id.mRlTabHome, R.id.mRlTabSearch, R.id.mRlTabMyPage, R.id.mRlTabChat, R.id.mRlTabSetting})
    void onClick(View view) {
        // Clears every tab icon first, so only the tapped one ends up selected.
        setDefaultSelect();
        switch (view.getId()) {
            case R.id.mRlTabHome:
                mImgTabHome.setSelected(true);
                // Reuses an existing home fragment when one is found.
                if (!checkFragmentExistAndShow(HomeFragment_.class.getName())) {
                    setDefaultTab();
                }
                mTvScreenTitle.setText(getResources().getString(R.string.home_title));
                mEdtSearch.setVisibility(View.GONE);
                mRlSearch.setVisibility(View.GONE);
                break;
            case R.id.mRlTabSearch:
                mImgTabSearch.setSelected(true);
                // A SearchFragment is built on every tap, but it is only shown and given this
                // activity for title searches when checkFragmentExistAndShow() finds none.
                SearchFragment searchFragment = SearchFragment_.builder().build();
                if (!checkFragmentExistAndShow(SearchFragment_.class.getName())) {
                    showFragment(searchFragment);
                    searchFragment.setOnClickSearchTitle(this);
                }
                mTvScreenTitle.setText(getResources().getString(R.string.search_title));
                // Only the search row is made visible; mEdtSearch keeps whatever visibility it
                // had.
                mRlSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.mRlTabMyPage:
                mImgTabMyPage.setSelected(true);
                if (!checkFragmentExistAndShow(MyPageFragment_.class.getName())) {
                    showFragment(MyPageFragment_.builder().build());
                }
                mTvScreenTitle.setText(getResources().getString(R.string.mypage_title));
                mRlSearch.setVisibility(View.GONE);
                mEdtSearch.setVisibility(View.GONE);
                break;
            case R.id.mRlTabChat:
                mImgTabChat.setSelected(true);
                if (!checkFragmentExistAndShow(MessageFragment_.class.getName())) {
                    showFragment(MessageFragment_.builder().build());
                }
                mTvScreenTitle.setText(getResources().getString(R.string.chat_title));
                mRlSearch.setVisibility(View.GONE);
                mEdtSearch.setVisibility(View.GONE);
                break;
            case R.id.mRlTabSetting:
                mImgTabSetting.setSelected(true);
                if (!checkFragmentExistAndShow(SettingFragment_.class.getName())) {
                    showFragment(SettingFragment_.builder().build());
                }
                mTvScreenTitle.setText(getResources().getString(R.string.setting_title));
                mRlSearch.setVisibility(View.GONE);
                mEdtSearch.setVisibility(View.GONE);
                break;
        }
    }

    private void setDefaultSelect() {
        mImgTabHome.setSelected(false);
        mImgTabSearch.setSelected(false);
        mImgTabMyPage.setSelected(false);
        mImgTabChat.setSelected(false);
        mImgTabSetting.setSelected(false);
    }

    @Override
    public void onBackPressed() {
        // When there is nothing to pop, the first back press shows the snackbar and a second press
        // while it is still shown finishes the activity; once the snackbar has hidden, the next
        // press shows it again.
        if (!mBaseContainerFragment.popFragment()) {
            boolean isExit = mToastExit.getView().isShown();
            if (!isExit) {
                mToastExit.show();
            } else {
                finish();
            }
        }
    }

    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 100;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // Both of the first two results must be granted; a single result or any denial
                // falls into the cancelled branch.
                if ((grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    Log.d("xxx", "onRequestPermissionsResult: 1");
                    showSnackbar(mMain, "Permission Granted", Toast.LENGTH_SHORT);
                } else {
                    Log.d("xxx", "onRequestPermissionsResult: 2");
                    showSnackbar(mMain, "Permission Canceled", Toast.LENGTH_SHORT);
                }
                break;
        }
    }
}
