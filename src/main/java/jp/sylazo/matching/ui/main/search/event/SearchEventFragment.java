/*
 * Shows a paged, pull-to-refresh list of events and remembers the last search mode and its
 * parameters, so that refresh, load-more and resume can repeat that search. The search tab's
 * actions arrive through the OnSearchInterface callbacks. The event callbacks, apart from map
 * search, set the mode, reset the page to 1 and call SearchEventPresenter. Results come back
 * through the SearchEventView callbacks. There, setData either replaces the shared mEventInterests
 * list or appends to it through the adapter. Map search instead opens MapActivity_ with the events
 * the presenter returns.
 */
package jp.sylazo.matching.ui.main.search.event;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.presenter.main.search.SearchEventPresenter;
import jp.sylazo.matching.presenter.main.search.SearchEventView;
import jp.sylazo.matching.services.data.EventSearchList;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.ui.base.SubFragment;
import jp.sylazo.matching.ui.main.event.detail.EventActivity_;
import jp.sylazo.matching.ui.main.maps.GPSTracker;
import jp.sylazo.matching.ui.main.maps.MapActivity_;
import jp.sylazo.matching.ui.main.search.SearchFragment;
import jp.sylazo.matching.ui.main.search.listener_base.OnClickSearchEventListener;
import jp.sylazo.matching.ui.main.search.listener_base.OnSearchInterface;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.MapsUtil;
import jp.sylazo.matching.utils.MediaUtil;
import jp.sylazo.matching.utils.RecyclerViewUtils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The fragment plays three roles: view for the presenter, receiver of the search tab's actions,
 * and load-more listener for its own adapter.
 */
@EFragment(R.layout.subfragment_tab_event)
public class SearchEventFragment extends SubFragment implements SearchEventView, OnSearchInterface, CustomLoadMoreAdapter.OnLoadMoreListener {

	/**
	 * The same list object is handed to the adapter and used by the item click handler, and page 1
	 * results clear and refill it in place, which is why the field is final.
	 */
	private final List<EventInterest> mEventInterests = new ArrayList<>();
	/**
	 * AndroidAnnotations injects these views by matching each field name to a view id; mMain is
	 * used as the Snackbar anchor.
	 */
	@ViewById
	RelativeLayout mMain;
	@ViewById
	RecyclerView mRecyclerView;
	@ViewById
	SwipeRefreshLayout mSwipeRefreshLayout;
	private SearchEventPresenter mSearchEventPresenter;
	private SearchEventAdapter mAdapter;
	private GPSTracker mGpsTracker;
	/**
	 * One-based page of the last request; onLoadMore raises it before requesting, and it is
	 * lowered again when a later page fails or comes back empty.
	 */
	private int mCurrentPage = 1;
	private String mSearchName;
	/**
	 * A value of 0 is treated by refreshData as no category chosen.
	 */
	private int mCategoryId;
	private double mLongLocation;
	private double mLatLocation;
	private int mRadius;
	/**
	 * Stays null until the first search sets it; refreshData and onLoadMore issue no request while
	 * it is null.
	 */
	private SEARCH_MODE mMode;
	private GoogleApiClient mGoogleApiClient;

	@Override
	protected void afterViews() {
		// The presenter is created first because searchAllEvent calls it straight away.
		mSearchEventPresenter = new SearchEventPresenter(this);
		mGpsTracker = new GPSTracker(getContext());
		searchAllEvent();
		swipeRefresh();
		setEventRecyclerView();
	}

	/**
	 * The mode is only set when online, so starting offline leaves mMode null and shows the
	 * network dialog instead.
	 */
	private void searchAllEvent() {
		if (ConnectionUtil.isConnected(getBaseActivity())) {
			mMode = SEARCH_MODE.ALL;
			mSearchEventPresenter.getAllEvent(mCurrentPage);
		} else {
			String message = getResources().getString(R.string.error_network_content);
			getBaseActivity().showDialogMessage("", message);
		}
	}

	/**
	 * Registers this fragment with the SearchFragment so that its search actions reach the
	 * callbacks below.
	 */
	public void setOnClickSearchEvent(SearchFragment searchFragment) {
		searchFragment.setOnClickSearchEvent(this);
	}

	private void swipeRefresh() {
		mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.main));
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
				// The spinner is stopped as soon as the request is issued, not when its response
				// arrives.
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * Restarts the current mode from page 1. CATEGORY is skipped while the id is 0, EVENT_NAME
	 * while the name is null, and MAP falls to default.
	 */
	private void refreshData() {
		if (mMode != null && ConnectionUtil.isConnected(getBaseActivity())) {
			mCurrentPage = 1;
			switch (mMode) {
				case ALL:
					mSearchEventPresenter.getAllEvent(mCurrentPage);
					break;
				case FAVORITE:
					mSearchEventPresenter.getFavouriteEvent(mCurrentPage);
					break;
				case DEPUTE:
					mSearchEventPresenter.getDeputeEvent(mCurrentPage);
					break;
				case CATEGORY:
					if (mCategoryId != 0) {
						mSearchEventPresenter.getCategoryEvent(mCategoryId, mCurrentPage);
					}
					break;
				case EVENT_NAME:
					if (mSearchName != null) {
						mSearchEventPresenter.getSearchEvent(mSearchName, mCurrentPage);
					}
					break;
				case KM:
					mSearchEventPresenter.getKmEvent(mLongLocation, mLatLocation, mRadius, mCurrentPage);
					break;
				default:
					break;
			}
		} else {
			String message = getResources().getString(R.string.error_network_content);
			getBaseActivity().showDialogMessage("", message);
		}
	}

	private void setEventRecyclerView() {
		RecyclerViewUtils.Create().setUpVertical(getBaseActivity(), mRecyclerView);
		mAdapter = new SearchEventAdapter(getBaseActivity(), mEventInterests, mRecyclerView, new OnClickSearchEventListener() {
			@Override
			public void onClickItemSearchEvent(EventInterest eventInterest, int position) {
				// The id is read from the shared list at the clicked position rather than from the
				// eventInterest argument.
				EventActivity_.intent(SearchEventFragment.this.getContext()).mEventId(mEventInterests
						.get(position).getId()).start();
			}
		});
		mAdapter.setOnLoadMoreListener(this);
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onAllEvent() {
		// Unlike searchAllEvent, the mode and page are set before the connection check, so a later
		// refresh retries ALL even after an offline attempt.
		mMode = SEARCH_MODE.ALL;
		mCurrentPage = 1;
		if (ConnectionUtil.isConnected(getBaseActivity())) {
			mSearchEventPresenter.getAllEvent(mCurrentPage);
		} else {
			String message = getResources().getString(R.string.error_network_content);
			getBaseActivity().showDialogMessage("", message);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mMode == null) {
			mMode = SEARCH_MODE.ALL;
		}
		// Reloads the current mode from page 1, as a refresh does, but without a connection check,
		// unlike the other entry points.
		mCurrentPage = 1;
		switch (mMode) {
			case ALL:
				mSearchEventPresenter.getAllEvent(mCurrentPage);
				break;
			case FAVORITE:
				mSearchEventPresenter.getFavouriteEvent(mCurrentPage);
				break;
			case DEPUTE:
				mSearchEventPresenter.getDeputeEvent(mCurrentPage);
				break;
			case CATEGORY:
				// Unlike refreshData, this runs even when the category id is 0 or the search name
				// is null.
				mSearchEventPresenter.getCategoryEvent(mCategoryId, mCurrentPage);
				break;

			case EVENT_NAME:
				mSearchEventPresenter.getSearchEvent(mSearchName, mCurrentPage);
				break;
			default:
				break;
		}
	}

	@Override
	public void onDeputeEvent() {
		mMode = SEARCH_MODE.DEPUTE;
		mCurrentPage = 1;
		if (ConnectionUtil.isConnected(getBaseActivity())) {
			mSearchEventPresenter.getDeputeEvent(mCurrentPage);
		} else {
			String message = getResources().getString(R.string.error_network_content);
			getBaseActivity().showDialogMessage("", message);
		}
	}

	@Override
	public void onMapSearch() {
		if (ConnectionUtil.isConnected(getBaseActivity())) {
			// Mode and page are left unchanged, and the results go to onSuccessAddressEvent. The
			// presenter takes latitude first here, whereas getKmEvent takes longitude first.
			mSearchEventPresenter.getAddressEventOnMaps(mGpsTracker.getLatitude(), mGpsTracker.getLongitude());
			Log.d(TAG, "onMapSearch: " + mGpsTracker.getLatitude() + "--- " + mGpsTracker.getLongitude());
		} else {
			String message = getResources().getString(R.string.error_network_content);
			getBaseActivity().showDialogMessage("", message);
		}
	}

	@Override
	public void onFavouriteEvent() {
		mMode = SEARCH_MODE.FAVORITE;
		mCurrentPage = 1;
		if (ConnectionUtil.isConnected(getBaseActivity())) {
			mSearchEventPresenter.getFavouriteEvent(mCurrentPage);
		} else {
			String message = getResources().getString(R.string.error_network_content);
			getBaseActivity().showDialogMessage("", message);
		}
	}

	@Override
	public void onSearchEvent(String name) {
		mMode = SEARCH_MODE.EVENT_NAME;
		mSearchName = name;
		mCurrentPage = 1;
		if (ConnectionUtil.isConnected(getBaseActivity())) {
			mSearchEventPresenter.getSearchEvent(mSearchName, mCurrentPage);
		} else {
			String message = getResources().getString(R.string.error_network_content);
			getBaseActivity().showDialogMessage("", message);
		}
	}

	@Override
	public void onSearchGroup(String name) {

	}

	@Override
	public void onSeekBarEvent(double longLocation, double latLocation, int radius) {
		// KM mode is set and the page reset even if the map permission is refused or there is no
		// connection, in which case nothing is requested. The place and radius are kept so that
		// refresh and load-more can repeat the search.
		mMode = SEARCH_MODE.KM;
		mCurrentPage = 1;
		mLongLocation = longLocation;
		mLatLocation = latLocation;
		mRadius = radius;
		// The KM request is sent only when this map permission check passes.
		boolean result = MediaUtil.Create().checkPermissionMap(getContext());
		if (result) {
			if (ConnectionUtil.isConnected(getBaseActivity())) {
				mSearchEventPresenter.getKmEvent(longLocation,
						latLocation,
						radius, mCurrentPage);
			}
		}
	}

	@Override
	public void onSeekBarGroup(double longLocation, double latLocation, int radius) {

	}

	@Override
	public void onCategoryEvent(int idCategory) {
		mMode = SEARCH_MODE.CATEGORY;
		mCurrentPage = 1;
		mCategoryId = idCategory;
		// Offline, this returns silently, with no network dialog as the other entry points show.
		if (ConnectionUtil.isConnected(getBaseActivity())) {
			mSearchEventPresenter.getCategoryEvent(mCategoryId, mCurrentPage);
		}
	}

	@Override
	public void onCategoryGroup(final int idCategory) {

	}

	@Override
	public void onSuccessSearchEvent(EventSearchList eventSearchList, int currentPage) {
		dismissWaitingDialog();
		// The page reported back by the presenter, not mCurrentPage, decides whether setData
		// replaces the list or appends to it.
		setData(eventSearchList, currentPage);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		// Only request code 102 is handled. When it is granted, a snackbar is shown and MapsUtil
		// is asked to show its GPS dialog. Other request codes are ignored.
		switch (requestCode) {
			case 102:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					showSnackbar(mMain, "Permission granted!", Snackbar.LENGTH_SHORT);
					MapsUtil.Create().showDialogPermissionGps(getBaseActivity(),
							mGoogleApiClient);
				} else {
					showSnackbar(mMain, "Permission not granted!",
							Snackbar.LENGTH_SHORT);
				}
				break;
		}
	}

	@Override
	public void onErrorSearchEvent(int code, String message) {
		mSwipeRefreshLayout.setRefreshing(false);
		// A failed first page leaves the list as it was. A failed later page hides the indicator
		// and steps the page back, so if page 3 fails, mCurrentPage returns to 2 and the next
		// scroll asks for page 3 again.
		if (mCurrentPage > 1) {
			mAdapter.dismissLoadMore();
			mCurrentPage--;
		}
	}

	@Override
	public void onSuccessAddressEvent(ArrayList<EventInterest> eventSearchData, boolean isCheck) {
		// Without the map permission, the returned events are dropped and no screen opens.
		boolean result = MediaUtil.Create().checkPermissionMap(getContext());
		if (result) {
			MapActivity_.intent(this).mSearchEventList(eventSearchData).mCheck(isCheck).start();
		}
	}

	@Override
	public void onErrorAddressEvent(int code, String message) {
	}

	@Override
	public void onLoadMore() {
		if (mMode != null) {
			// For example, after page 1 in ALL mode, reaching the end raises mCurrentPage to 2 and
			// calls getAllEvent(2).
			mCurrentPage++;
			// MAP falls through to default, so scrolling in that mode still increments the page but
			// sends no request.
			switch (mMode) {
				case ALL:
					mSearchEventPresenter.getAllEvent(mCurrentPage);
					break;
				case FAVORITE:
					mSearchEventPresenter.getFavouriteEvent(mCurrentPage);
					break;
				case DEPUTE:
					mSearchEventPresenter.getDeputeEvent(mCurrentPage);
					break;
				case CATEGORY:
					mSearchEventPresenter.getCategoryEvent(mCategoryId, mCurrentPage);
					break;

				case EVENT_NAME:
					mSearchEventPresenter.getSearchEvent(mSearchName, mCurrentPage);
					break;
				case KM:
					mSearchEventPresenter.getKmEvent(mLongLocation, mLatLocation, mRadius, mCurrentPage);
					break;
				default:
					break;
			}
		}
	}

	private void setData(EventSearchList eventSearchList, int page) {
		final List<EventInterest> eventListServer = eventSearchList.getContent();
		// Page 1 always replaces the whole list. When it is empty, the list is cleared and the
		// no-data view is shown instead.
		if (page == 1) {
			if (eventListServer.size() > 0) {
				showNoData(false);
				mEventInterests.clear();
				mEventInterests.addAll(eventListServer);
			} else {
				mEventInterests.clear();
				showNoData(true);
			}
			mAdapter.notifyDataSetChanged();
		} else {
			// Later pages are appended after a short delay so the load-more indicator stays visible
			if (eventListServer.size() > 0) {
				// A Handler built with no arguments posts to the looper of the thread calling
				// setData, so the adapter update runs there.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyLoadMore(eventListServer);
					}
				}, 1000);
			} else {
				// An empty later page means the end of the results: the indicator is hidden and
				// the page is stepped back. After an empty page 4, for example, mCurrentPage
				// returns to 3, and the next scroll requests page 4 again.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mAdapter.dismissLoadMore();
						mCurrentPage--;
					}
				}, 1200);
			}
		}
	}

	/**
	 * MAP is never reloaded by refresh, resume or load-more; KM is not reloaded on resume.
	 */
	private enum SEARCH_MODE {
		ALL, FAVORITE, EVENT_NAME, DEPUTE, CATEGORY, KM, MAP,
	}

}
