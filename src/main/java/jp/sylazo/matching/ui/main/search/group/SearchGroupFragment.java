/*
 * Lists groups for one search mode at a time and pages through the results. Search callbacks from
 * SearchFragment set mMode and store that mode's query values, reset mCurrentPage to 1 and ask
 * SearchGroupPresenter for a page. The presenter answers through onSuccessSearchGroup or
 * onErrorSearchGroup. setData then either replaces the shared list on page 1 or hands later pages
 * to the adapter. mMode, mCurrentPage and the stored query values are shared by swipe refresh,
 * load-more and onResume, which all re-run the last search.
 */
package jp.sylazo.matching.ui.main.search.group;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.presenter.main.search.SearchGroupPresenter;
import jp.sylazo.matching.presenter.main.search.SearchGroupView;
import jp.sylazo.matching.services.data.GroupSearchList;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.ui.base.SubFragment;
import jp.sylazo.matching.ui.main.group.detail.DetailGroupActivity_;
import jp.sylazo.matching.ui.main.maps.GPSTracker;
import jp.sylazo.matching.ui.main.maps.MapActivity_;
import jp.sylazo.matching.ui.main.search.SearchFragment;
import jp.sylazo.matching.ui.main.search.listener_base.OnClickSearchGroupListener;
import jp.sylazo.matching.ui.main.search.listener_base.OnSearchInterface;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.RecyclerViewUtils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.subfragment_tab_group)
public class SearchGroupFragment extends SubFragment implements SearchGroupView, OnSearchInterface, CustomLoadMoreAdapter.OnLoadMoreListener {


    /**
     * Injected by matching the field name to a view id in the layout.
     */
    @ViewById
    RecyclerView mRecyclerView;

    @ViewById
    SwipeRefreshLayout mSwipeRefreshLayout;
    private GPSTracker mGpsTracker;
    /**
     * Stays null until a search mode has been started; onLoadMore does nothing while it is null.
     */
    private SEARCH_MODE mMode;
    private SearchGroupAdapter mAdapter;
    /**
     * The same list instance is given to the adapter, so clearing or filling it here changes what
     * the adapter shows, and clicks index into it.
     */
    private List<GroupInterest> mSearchGroups = new ArrayList<>();
    private SearchGroupPresenter mSearchGroupPresenter;
    /**
     * A value of 0 means no category is stored, and refreshData then skips the category request.
     */
    private int mCategoryId;
    private String mSearchName;
    private double mLongLocation;
    private double mLatLocation;
    private int mRadius;
    /**
     * Page numbers start at 1. Each new search resets this, load-more increments it, and an empty
     * or failed load-more page decrements it again.
     */
    private int mCurrentPage = 1;

    /**
     * The presenter must exist before searchAllGroup uses it.
     */
    @Override
    protected void afterViews() {
        showNoData(false);
        mGpsTracker = new GPSTracker(getContext());
        mSearchGroupPresenter = new SearchGroupPresenter(this);
        // With no connection, nothing is requested and mMode stays null.
        searchAllGroup();
        swipeRefresh();
        setGroupRecyclerView();
    }

    private void searchAllGroup() {
        if(ConnectionUtil.isConnected(getBaseActivity())) {
            mMode = SEARCH_MODE.ALL;
            showWaitingDialog();
            mSearchGroupPresenter.getAllGroup(mCurrentPage);
        }
    }

    public void setOnClickSearchGroup(SearchFragment searchFragment) {
        // Registers this fragment as the receiver of the search callbacks implemented below.
        searchFragment.setOnClickSearchEvent(this);
    }

    /**
     * Purpose: Swipe to refresh screen
     */
    private void swipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this.getContext(), R.color.main));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                // refreshData sets the page to 1 again. The spinner is turned off right away,
                // before any response arrives.
                refreshData();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
           
    }

    /**
     * Purpose: Refresh data swipe
     */
    private void refreshData() {
        if((null != mMode) && (ConnectionUtil.isConnected(getBaseActivity()))) {
            mCurrentPage = 1;
            switch (mMode) {
                case ALL:
                    //refresh data all group
                    mSearchGroupPresenter.getAllGroup(mCurrentPage);
                    break;
                case FAVORITE:
                    // refresh data group favorites
                    mSearchGroupPresenter.getFavoriteGroup(mCurrentPage);
                    break;
                case DEPUTE:
                    // refresh data group depute
                    mSearchGroupPresenter.getDeputeGroup(mCurrentPage);
                    break;
                case CATEGORY:
                    // refresh data group category
                    if(mCategoryId != 0) {
                        mSearchGroupPresenter.getCategoryGroup(mCategoryId,mCurrentPage);
                    }
                    break;
                case GROUP_NAME:
                    // refresh data group name
                    if(mSearchName != null) {
                        mSearchGroupPresenter.getSearchGroup(mSearchName,mCurrentPage);
                    }
                    break;
                case KM:
                    // refresh data group distance
                    mSearchGroupPresenter.getKmGroup(mLongLocation, mLatLocation, mRadius, mCurrentPage);
                    break;
                default:
                    break;
            }

        }else {
            String errorNetwork = getResources().getString(R.string.error_network_content);
            getBaseActivity().showDialogMessage("", errorNetwork);
        }
    }

    private void setGroupRecyclerView() {
        RecyclerViewUtils.Create().setUpVertical(getContext(), mRecyclerView);

        mAdapter = new SearchGroupAdapter(getContext(), mSearchGroups, mRecyclerView, new OnClickSearchGroupListener() {
            @Override
            public void onClickItemSearchGroup(GroupInterest item, int position) {
                // The id is read from this fragment's list at the tapped position, which is the
                // same list the adapter displays.
                DetailGroupActivity_.intent(getBaseActivity()).mGroupId(mSearchGroups.get(position).getId()).start();
            }
        });
        // Set load more listener onload
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onAllEvent() {
        mMode = SEARCH_MODE.ALL;
        mCurrentPage = 1;
        if(ConnectionUtil.isConnected(getContext())) {
            mSearchGroupPresenter.getAllGroup(mCurrentPage);
        }else {
            String errorNetwork = getResources().getString(R.string.error_network_content);
            getBaseActivity().showDialogMessage("", errorNetwork);
        }
    }





    @Override
    public void onDeputeEvent() {
        mMode = SEARCH_MODE.DEPUTE;
        mCurrentPage = 1;
        if(ConnectionUtil.isConnected(getContext())) {
            mSearchGroupPresenter.getDeputeGroup(mCurrentPage);
        }else {
            String errorNetwork = getResources().getString(R.string.error_network_content);
            getBaseActivity().showDialogMessage("", errorNetwork);
        }
    }

    @Override
    public void onMapSearch() {
        if(ConnectionUtil.isConnected(getBaseActivity())) {
            // Map search leaves mMode unchanged, so refresh and load-more keep using the previous
            // list mode; the result arrives in onSuccessAddressGroup.
            mSearchGroupPresenter.getAddressGroupOnMaps(mGpsTracker.getLongitude(),mGpsTracker.getLatitude());

        }else {
            String errorNetwork = getResources().getString(R.string.error_network_content);
            getBaseActivity().showDialogMessage("", errorNetwork);
        }
    }

    @Override
    public void onFavouriteEvent() {
        mMode = SEARCH_MODE.FAVORITE;
        mCurrentPage= 1;
        if(ConnectionUtil.isConnected(getContext())) {
            mSearchGroupPresenter.getFavoriteGroup(mCurrentPage);
        } else {
            String errorNetwork = getResources().getString(R.string.error_network_content);
            getBaseActivity().showDialogMessage("", errorNetwork);
        }
    }

    /**
     * Event variants of the callbacks are no-ops here; this screen handles only the group
     * variants.
     */
    @Override
    public void onSearchEvent(String name) {

    }

    @Override
    public void onSearchGroup(String name) {
        mMode = SEARCH_MODE.GROUP_NAME;
        // The name is kept so that refresh and load-more can repeat the search.
        mSearchName = name;
        mCurrentPage = 1;
        if(ConnectionUtil.isConnected(getContext())) {
            mSearchGroupPresenter.getSearchGroup(name,mCurrentPage);
        }else {
            String errorNetwork = getResources().getString(R.string.error_network_content);
            getBaseActivity().showDialogMessage("", errorNetwork);
        }
    }

    @Override
    public void onCategoryEvent(int idCategory) {

    }

    @Override
    public void onCategoryGroup(int idCategory) {
        mMode = SEARCH_MODE.CATEGORY;
        mCurrentPage = 1;
        mCategoryId = idCategory;
        // The category id is stored above, so refresh and load-more reuse it.
        mSearchGroupPresenter.getCategoryGroup(idCategory,mCurrentPage);
    }

    @Override
    public void onSeekBarEvent(double longLocation, double latLocation, int radius) {

    }

    @Override
    public void onSeekBarGroup(double longLocation, double latLocation, int radius) {
        // The place and radius are kept so that refresh and load-more can repeat the search.
        mMode = SEARCH_MODE.KM;
        mCurrentPage = 1;
        mLongLocation = longLocation;
        mLatLocation = latLocation;
        mRadius = radius;
        if(ConnectionUtil.isConnected(getBaseActivity())) {
            mSearchGroupPresenter.getKmGroup(longLocation,latLocation,radius,mCurrentPage);
        }
    }



    // load more
    @Override
    public void onLoadMore() {
        if(null != mMode) {
            // The page is advanced before the request; an error or an empty page rolls it back.
            mCurrentPage++;
            switch (mMode) {
                case ALL:
                    //Load more data all group
                    mSearchGroupPresenter.getAllGroup(mCurrentPage);
                    break;
                case FAVORITE:
                    // Load more data group favorites
                    mSearchGroupPresenter.getFavoriteGroup(mCurrentPage);
                    break;
                case DEPUTE:
                    // Load more data group depute
                    mSearchGroupPresenter.getDeputeGroup(mCurrentPage);
                    break;
                case CATEGORY:
                    // Load more data group category
                    mSearchGroupPresenter.getCategoryGroup(mCategoryId, mCurrentPage);
                    break;
                case GROUP_NAME:
                    // Load more data group name
                    mSearchGroupPresenter.getSearchGroup(mSearchName, mCurrentPage);
                    break;
                case KM:
                    // Load more data group distance
                    mSearchGroupPresenter.getKmGroup(mLongLocation, mLatLocation, mRadius, mCurrentPage);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onSuccessSearchGroup(GroupSearchList groupSearchList, int page) {
        dismissWaitingDialog();
        // The presenter returns the page number, which lets setData tell a first page from a
        // load-more page.
        setData(groupSearchList,page);
    }

    @Override
    public void onErrorSearchGroup(int statusCode, String message) {
        dismissWaitingDialog();
        mSwipeRefreshLayout.setRefreshing(false);
        // Only a load-more page is undone. A failure on page 1 leaves the current list as it is.
        if (mCurrentPage > 1) {
            mAdapter.dismissLoadMore();
            mCurrentPage--;
        }
    }

    @Override
    public void onSuccessAddressGroup(ArrayList<GroupInterest> groupInterests, boolean check) {
        // Opens the map screen with the found groups and the flag passed through unchanged.
        MapActivity_.intent(this).mSearchGroupList(groupInterests).mCheck(check).start();
    }

    private void setData(GroupSearchList groupSearchList, int page) {
        // For example, page 1 with zero items clears the list and shows the no-data view, while
        // page 2 with zero items only closes the load-more footer.
        final List<GroupInterest> groupListServer = groupSearchList.getContent();

        //First load page.
        if (page == 1) {
            if (groupListServer.size() > 0) {
                showNoData(false);
                mSearchGroups.clear();
                mSearchGroups.addAll(groupListServer);
            } else {
                mSearchGroups.clear();
                showNoData(true);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            //Load more
            if (groupListServer.size() > 0) {
                //notify adapter after delay 1 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyLoadMore(groupListServer);
                    }
                }, 1000);
            } else {
                //Dismiss load without notify adapter
                //wait a little more to view footer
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


    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the current mode from page 1, as a refresh does.
        refreshData();
    }

    /**
     * KM mode reuses the stored longitude, latitude and radius; CATEGORY and GROUP_NAME reuse the
     * stored id and name.
     */
    private enum SEARCH_MODE {
        ALL,
        FAVORITE,
        GROUP_NAME,
        DEPUTE,
        CATEGORY,
        KM
    };

}
