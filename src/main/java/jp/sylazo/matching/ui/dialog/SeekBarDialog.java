/*
 * Lets the user pick a search distance in kilometres on a seek bar and, when the thumb is
 * released, hands it to a listener with the current GPS longitude and latitude and the tab flag,
 * then closes. The chosen value is saved to default shared preferences on pause and restored on
 * resume, so the dialog reopens at the last distance. On setup it also asks the address presenter
 * for page 1; the presenter answers through the AddressView callbacks. onLoadMore asks for the
 * next page, and mCurrentPage tracks the last page requested, stepping back when a page fails or
 * comes back empty.
 */
package jp.sylazo.matching.ui.dialog;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.presenter.main.address.AddressPresenter;
import jp.sylazo.matching.presenter.main.address.AddressView;
import jp.sylazo.matching.services.data.EventSearchList;
import jp.sylazo.matching.services.data.GroupSearchList;
import jp.sylazo.matching.ui.base.BaseDialog;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.ui.main.event.create.PopupEventAdapter;
import jp.sylazo.matching.ui.main.group.create.PopupGroupAdapter;
import jp.sylazo.matching.ui.main.maps.GPSTracker;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class SeekBarDialog extends BaseDialog implements AddressView, CustomLoadMoreAdapter.OnLoadMoreListener {

    @ViewById
    SeekBar mSeekBar;
    @ViewById
    TextView mTvKm;
    @ViewById
    RelativeLayout mRlAddress;
    @ViewById
    TextView mTvAddress;
    /**
     * True picks the event branch and false the group branch; it is passed on unchanged to the
     * listener, and group results are ignored while it is true.
     */
    @FragmentArg
    boolean mIsCheckTab;

    /**
     * The only receiver of the chosen distance; while it is null, releasing the thumb neither
     * reports nor dismisses.
     */
    private OnSeekBarClickListener mListener;
    private PopupWindow mPopupWindow;
    private AddressPresenter mAddressPresenter;
    private PopupEventAdapter mAdapter;
    private List<EventInterest> mAddress = new ArrayList<>();
    private PopupGroupAdapter mGroupAdapter;
    private List<GroupInterest> mAddressGroup = new ArrayList<>();
    /**
     * Shared-preferences key under which the last progress is stored across pauses.
     */
    public static final String VALUE_SEEK_BAR = "VALUE_SEEK_BAR";
    /**
     * Page number of the latest request, starting at 1; onLoadMore raises it before asking, and
     * the failure paths lower it again so a retry asks for the same page.
     */
    private int mCurrentPage = 1;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private GPSTracker mGpsTracker;

    public void setOnSeekBarClickListener(OnSeekBarClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_seekbar;
    }

    @Override
    protected void afterViews() {
        // The editor is kept for the dialog's whole life and reused by onPause.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        mEditor = mSharedPreferences.edit();
        mGpsTracker = new GPSTracker(getContext());
        mAddressPresenter = new AddressPresenter(this);
        mAddressPresenter.getEventFilter(mCurrentPage);
        mSeekBar.setProgress(0);
        // The change listener is attached only later in handleMoveToSeekBar, so the label for the
        // starting value has to be written by hand here.
        mTvKm.setText(mSeekBar.getProgress() + " " + getString(R.string.text_km));
        mRlAddress.setVisibility(View.GONE);

        if (mIsCheckTab) {
            setDataPopup();
        } else {
            setDataGroupPopup();
        }
        handleMoveToSeekBar();
    }

    private void setDataPopup() {

    }

    private void setDataGroupPopup() {

    }

    private void handleMoveToSeekBar() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the label in step with every change, including setProgress calls from
                // onResume; progress 25 shows 25 followed by the km string.
                mTvKm.setText(progress + " " + getString(R.string.text_km));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    // Longitude comes before latitude here, matching the listener's parameter
                    // order.
                    mListener.onClickSeekBar(mGpsTracker.getLongitude(),
                            mGpsTracker.getLatitude(),
                            seekBar.getProgress(),
                            mIsCheckTab);
                    getDialog().dismiss();
                }
            }
        });
    }

    @Click(R.id.mRlAddress)
    void onClick(View view) {

    }

    @Override
    public void onSuccessAddress(EventSearchList eventList, int currentPage) {

    }

    @Override
    public void onErrorAddress(int error, String message) {
        // A page 1 failure leaves the counter alone so it never drops below 1; for later pages the
        // load-more footer is removed and the page stepped back, so scrolling again retries it.
        if (mCurrentPage > 1) {
            mAdapter.dismissLoadMore();
            mCurrentPage--;
        }

    }

    @Override
    public void onSuccessGroupAddress(GroupSearchList groupList, final int currentPage) {
        final List<GroupInterest> groupListServer = groupList.getContent();

        // Group results are used only on the group tab.
        if (!mIsCheckTab) {
            // The first page replaces the whole list, and an empty first page leaves the list
            // empty.
            if (currentPage == 1) {
                if (groupListServer.size() > 0) {
                    mAddressGroup.clear();
                    mAddressGroup.addAll(groupListServer);
                } else {
                    mAddressGroup.clear();
                }
            } else {
                if (groupListServer.size() > 0) {
                    // Later pages are appended through the adapter after a one-second delay rather
                    // than added to mAddressGroup directly.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGroupAdapter.notifyLoadMore(groupListServer);
                        }
                    }, 1000);

                } else {
                    // An empty later page means there is no more data: after 1.2 seconds the
                    // footer is hidden and the page stepped back, so a request for page 3 that
                    // returns nothing leaves mCurrentPage at 2.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGroupAdapter.dismissLoadMore();
                            mCurrentPage--;
                        }
                    }, 1200);

                }
            }
        }

    }

    @Override
    public void onErrorGroupAddress(int error, String message) {
        // Same rollback as onErrorAddress, applied to the group adapter.
        if (mCurrentPage > 1) {
            mGroupAdapter.dismissLoadMore();
            mCurrentPage--;
        }
    }

    @Override
    public ProgressBar setProgressBar(boolean isShown, ProgressBar progressBar) {
        return null;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showMessage(int message) {

    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request, so a failing or empty reply must lower it
        // again.
        mCurrentPage++;
        mAddressPresenter.getEventFilter(mCurrentPage);
    }

    @Override
    public void onPause() {
        super.onPause();
        mEditor.putInt(VALUE_SEEK_BAR, mSeekBar.getProgress());
        // commit writes synchronously, so the value is stored before the dialog may be torn down.
        mEditor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after afterViews, so the restored value overrides the 0 set there; it defaults to 0
        // on first use.
        mSeekBar.setProgress(mSharedPreferences.getInt(VALUE_SEEK_BAR, 0));
    }

    /**
     * Receives the chosen distance with the GPS position; the seekBar parameter carries the
     * progress value, not the view.
     */
    public interface OnSeekBarClickListener {
        void onClickSeekBar(double longitude, double latitude, int seekBar, boolean isCheckTab);
    }
}
