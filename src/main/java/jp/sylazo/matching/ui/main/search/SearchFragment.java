/*
 * Search screen that holds two child lists, events and groups, switched as tabs, along with filter
 * controls: all, favourite, depute, map, a category dialog and a radius seek-bar dialog.
 * mIsCheckEvent records the active tab and is passed into both dialogs. The dialogs report back
 * with that flag, which picks the event or group method on the OnSearchInterface listener. Text
 * searches arrive from MainActivity through onSearch after setOnClickSearchTitle has registered
 * this fragment. The Google location client is connected in onStart and disconnected in onStop.
 */
package jp.sylazo.matching.ui.main.search;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import jp.sylazo.matching.R;
import jp.sylazo.matching.ui.base.BaseMainFragment;
import jp.sylazo.matching.ui.dialog.CategoryDialog;
import jp.sylazo.matching.ui.dialog.CategoryDialog_;
import jp.sylazo.matching.ui.dialog.SeekBarDialog;
import jp.sylazo.matching.ui.dialog.SeekBarDialog_;
import jp.sylazo.matching.ui.main.MainActivity;
import jp.sylazo.matching.ui.main.maps.GPSTracker;
import jp.sylazo.matching.ui.main.search.event.SearchEventFragment;
import jp.sylazo.matching.ui.main.search.event.SearchEventFragment_;
import jp.sylazo.matching.ui.main.search.group.SearchGroupFragment;
import jp.sylazo.matching.ui.main.search.group.SearchGroupFragment_;
import jp.sylazo.matching.ui.main.search.listener_base.OnSearchInterface;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.KeyboardUtil;
import jp.sylazo.matching.utils.MediaUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search)
public class SearchFragment extends BaseMainFragment implements MainActivity.OnSearchTitle,
        CategoryDialog.OnCategoryClickListener, SeekBarDialog.OnSeekBarClickListener {

    /**
     * Used only to check canGetLocation before the radius dialog opens.
     */
    private GPSTracker mGPSTracker;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Set through setOnClickSearchEvent. Every filter tap and dialog result is forwarded through
     * it, and the filter taps do nothing while it is null.
     */
    private OnSearchInterface mListener;
    /**
     * True while the event tab is active. It starts true because afterViews ends with setTabEvent.
     */
    private boolean mIsCheckEvent;
    private SearchEventFragment mEventFragment;
    private SearchGroupFragment mGroupFragment;

    @ViewById
    RelativeLayout mMain;
    @ViewById
    EditText mEdtSearch;
    @ViewById
    TextView mTvSearchGroup;
    @ViewById
    TextView mTvSearchEvent;
    @ViewById
    TextView mTvSearchCategory;
    @ViewById
    TextView mTvSearchFavourite;
    @ViewById
    TextView mTvSearchDepute;
    @ViewById
    TextView mTvSearchAll;
    @ViewById
    LinearLayout mLnSearchMap;
    @ViewById
    LinearLayout mLnSearchSeekBar;
    @ViewById
    RelativeLayout mRlEventSearch;
    @ViewById
    RelativeLayout mRlGroupSearch;

    public void setOnClickSearchEvent(OnSearchInterface listener) {
        this.mListener = listener;
    }

    /**
     * Registers this fragment with MainActivity so searches typed in the title bar reach onSearch.
     */
    public void setOnClickSearchTitle(MainActivity mainActivity) {
        mainActivity.onSearchClickListener(this);
    }

    @Override
    protected void afterViews() {
        mGPSTracker = new GPSTracker(getContext());
        buildClientLocationService();
        mEventFragment = SearchEventFragment_.builder().build();
        mGroupFragment = SearchGroupFragment_.builder().build();
        // Both child fragments are built and added once here, so switching tabs only hides one
        // instance and shows the other.
        addFragment(mEventFragment, true);
        addFragment(mGroupFragment, true);
        setTabEvent();
    }

    private void buildClientLocationService() {
        mGoogleApiClient = new GoogleApiClient.Builder(
                getContext()).addApi(LocationServices.API).build();
    }

    @Click({R.id.mRlEventSearch, R.id.mRlGroupSearch})
    void onClickTab(View view) {
        // Both tab selections are cleared before the tapped tab is marked, so only one stays
        // selected.
        setDefaultSelect();
        KeyboardUtil.hideKeyboard(view);
        view.setSelected(true);
        switch (view.getId()) {
            case R.id.mRlEventSearch:
                setTabEvent();
                break;
            case R.id.mRlGroupSearch:
                setTabGroup();
                break;
        }
    }

    private void setDefaultSelect() {
        mRlEventSearch.setSelected(false);
        mRlGroupSearch.setSelected(false);
    }

    private void setTabEvent() {
        mIsCheckEvent = true;
        hideFragment(mGroupFragment, false);
        showFragment(mEventFragment, false);
        // Switching tabs resets the filter to All: All is selected and setDefault clears every
        // other filter highlight.
        mTvSearchAll.setSelected(true);
        setDefault();
        // The active tab gets the white background and the inactive tab the other color.
        // setTabGroup applies the mirror image.
        mRlEventSearch.setBackgroundColor(Color.parseColor("#ffffff"));
        mRlGroupSearch.setBackgroundColor(Color.parseColor("#E1F2F7"));
        mTvSearchEvent.setTypeface(null, Typeface.BOLD);
        mTvSearchGroup.setTypeface(null, Typeface.NORMAL);
        // The child fragment is handed this fragment as its listener each time its tab is
        // selected.
        mEventFragment.setOnClickSearchEvent(this);
    }

    private void setTabGroup() {
        mIsCheckEvent = false;
        hideFragment(mEventFragment, false);
        showFragment(mGroupFragment, false);
        mTvSearchAll.setSelected(true);
        setDefault();
        mRlGroupSearch.setBackgroundColor(Color.parseColor("#ffffff"));
        mRlEventSearch.setBackgroundColor(Color.parseColor("#E1F2F7"));
        mTvSearchGroup.setTypeface(null, Typeface.BOLD);
        mTvSearchEvent.setTypeface(null, Typeface.NORMAL);
        mGroupFragment.setOnClickSearchGroup(this);
    }


    @Click({R.id.mTvSearchCategory, R.id.mLnSearchSeekBar})
    void onClickSearch(View view) {
        // Both cases below also clear All, so after this tap only the tapped filter stays
        // highlighted.
        setDefault();
        view.setSelected(true);
        switch (view.getId()) {
            case R.id.mTvSearchCategory:
                mTvSearchCategory.setSelected(true);
                mTvSearchAll.setSelected(false);
                // The category dialog opens only when online. It receives the tab flag and reports
                // the choice back through onClickCategory.
                if (ConnectionUtil.isConnected(getContext())) {
                    CategoryDialog categoryDialog = CategoryDialog_.builder()
                            .mIsCheckTab(mIsCheckEvent).build();
                    // The listener is attached after show(), and this dialog uses the parent
                    // fragment manager, while the seek-bar dialog uses the child manager.
                    categoryDialog.show(getFragmentManager(), CategoryDialog.class.getName());
                    categoryDialog.setOnCategoryClickListener(this);
                } else {
                    String message = getResources().getString(R.string.error_network_content);
                    getBaseActivity().showDialogMessage("", message);
                }
                break;
            case R.id.mLnSearchSeekBar:
                mLnSearchSeekBar.setSelected(true);
                mTvSearchAll.setSelected(false);
                // When this check returns false, nothing opens here. A granted result for request
                // code 102 in onRequestPermissionsResult opens the dialog later.
                boolean result = MediaUtil.Create().checkPermissionMap(getContext());
                if (result) {
                    showDialogSeekBar();
                }
                break;
        }
    }

    private void showDialogSeekBar() {
        if (ConnectionUtil.isConnected(getContext())) {
            // When location cannot be read, no dialog opens and no message is shown.
            if (mGPSTracker.canGetLocation()) {
                SeekBarDialog seekBarDialog = SeekBarDialog_.builder()
                        .mIsCheckTab(mIsCheckEvent).build();
                seekBarDialog.show(getChildFragmentManager(), SeekBarDialog.class.getName());
                seekBarDialog.setOnSeekBarClickListener(this);
            }
        } else {
            String message = getResources().getString(R.string.error_network_content);
            getBaseActivity().showDialogMessage("", message);
        }
    }

    @Click({R.id.mTvSearchAll, R.id.mTvSearchDepute, R.id.mTvSearchFavourite, R.id.mLnSearchMap})
    void onClickSearchMode(View v) {
        if (mListener != null) {
            setDefault();
            switch (v.getId()) {
                case R.id.mTvSearchAll:
                    // All is the only mode that keeps mTvSearchAll selected. onSearch reads these
                    // selections when the text is empty.
                    mTvSearchAll.setSelected(true);
                    mListener.onAllEvent();
                    KeyboardUtil.hideKeyboard(v);
                    break;
                case R.id.mTvSearchDepute:
                    mTvSearchDepute.setSelected(true);
                    mTvSearchAll.setSelected(false);
                    mListener.onDeputeEvent();
                    KeyboardUtil.hideKeyboard(v);
                    break;
                case R.id.mTvSearchFavourite:
                    mTvSearchFavourite.setSelected(true);
                    mTvSearchAll.setSelected(false);
                    mListener.onFavouriteEvent();
                    KeyboardUtil.hideKeyboard(v);
                    break;
                case R.id.mLnSearchMap:
                    mLnSearchMap.setSelected(true);
                    mTvSearchAll.setSelected(false);
                    mListener.onMapSearch();
                    KeyboardUtil.hideKeyboard(v);
                    break;
            }
        }
    }

    private void setDefault() {
        mTvSearchDepute.setSelected(false);
        mTvSearchFavourite.setSelected(false);
        mLnSearchMap.setSelected(false);
        mTvSearchCategory.setSelected(false);
        mLnSearchSeekBar.setSelected(false);
    }

    @Override
    public void onClickSeekBar(double longLocation, double latLocation, int radius, boolean isCheckEvent) {
        // The flag comes from the dialog, which was built with mIsCheckEvent when it opened, so it
        // reflects the tab that was active then. Longitude is passed before latitude.
        if (mListener != null) {
            if (isCheckEvent) {
                mListener.onSeekBarEvent(longLocation, latLocation, radius);
            } else {
                mListener.onSeekBarGroup(longLocation, latLocation, radius);
            }
        }
    }

    @Override
    public void onClickCategory(int idCategory, boolean isCheckEvent) {
        if (mListener != null) {
            if (isCheckEvent) {
                mListener.onCategoryEvent(idCategory);
            } else {
                mListener.onCategoryGroup(idCategory);
            }
        }
    }

    @Override
    public void onSearch(String text) {
        // Empty text re-runs the highlighted mode, checked in this order: All, Favourite, Depute.
        // For example, if Favourite is highlighted and the text is cleared, onFavouriteEvent runs.
        // If map, category or radius is highlighted instead, no listener call is made.
        if (TextUtils.isEmpty(text)) {
            if (mTvSearchAll.isSelected()) {
                mListener.onAllEvent();
            } else if (mTvSearchFavourite.isSelected()) {
                mListener.onFavouriteEvent();
            } else if (mTvSearchDepute.isSelected()) {
                mListener.onDeputeEvent();
            }
        }
        // Non-empty text goes to the text search of the active tab, chosen by mIsCheckEvent.
        if (!TextUtils.isEmpty(text)) {
            if (mIsCheckEvent) {
                mListener.onSearchEvent(text);
            } else {
                mListener.onSearchGroup(text);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 102 is handled here. A grant opens the seek-bar dialog, and a
            // denial or an empty result shows a snackbar.
            case 102: {
                // If the request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showDialogSeekBar();
                } else {
                    showSnackbar(mMain, "Permission not granted!",
                            Snackbar.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The connect here pairs with the disconnect in onStop, so the client is connected only
        // while the fragment is started.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

}
