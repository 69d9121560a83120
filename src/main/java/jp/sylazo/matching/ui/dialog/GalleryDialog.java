/*
 * Shows the photos found under the external storage DCIM and Pictures folders in a three-column
 * grid. When a photo is tapped, its path goes to an OnImageGalleryListener and the dialog closes.
 * afterViews sets the title and refresh colour, scans both folders into mGalleryList, and then
 * builds the adapter over that list. Pull-to-refresh and the load-more callback only move the page
 * counter in mLoadMore.
 */
package jp.sylazo.matching.ui.dialog;

import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Gallery;
import jp.sylazo.matching.services.map.LoadMore;
import jp.sylazo.matching.ui.base.BaseDialog;
import jp.sylazo.matching.ui.base.LoadMoreAdapter;
import jp.sylazo.matching.utils.FileUtil;
import jp.sylazo.matching.utils.RecyclerViewUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class GalleryDialog extends BaseDialog {

    @ViewById
    RecyclerView mRecyclerView;

    @ViewById
    SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewById
    TextView mTvScreenTitle;

    private GalleryAdapter mAdapter;
    /**
     * Optional; when it is unset, a tap closes the dialog without reporting a path.
     */
    private OnImageGalleryListener mListener;
    /**
     * Page counter shared by the refresh, load-more and folder-scan code; page 1 means start over.
     */
    private LoadMore mLoadMore = new LoadMore();
    private List<Gallery> mGalleryList = new ArrayList<>();

    public interface OnImageGalleryListener {
        void setImageGallery(String url);
    }

    public void setImageClickListener(OnImageGalleryListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gallery_image;
    }

    @Override
    protected void afterViews() {
        mTvScreenTitle.setText(getResources().getString(R.string.text_dialog_title_gallery));
        swipeRefresh();
        // Must run before setRvGallery, because the scan replaces mGalleryList with a new list and
        // the adapter keeps whichever list it is handed.
        getImageGallery();
        setRvGallery();
    }

    @Click(R.id.mBtnBack)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBtnBack:
                dismiss();
                break;
        }
    }


    private void swipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.main));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only rewinds paging to page 1 and hides the spinner; the folders are not
                // rescanned here.
                mLoadMore.resetPage();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    private void setRvGallery() {
        RecyclerViewUtils.Create().setUpGrid(getContext(), mRecyclerView, 3);

        mAdapter = new GalleryAdapter(getContext(), mGalleryList, mRecyclerView,
                new GridLayoutManager(getContext(), 3),
                new GalleryAdapter.OnGalleryClickListener() {
                    @Override
                    public void onItemClick(Gallery gallery, int position) {
                        // Return gallery
                        if (mListener != null) {
                            mListener.setImageGallery(gallery.getPath());
                        }
                        // Closes the dialog whether or not a listener received the path.
                        getDialog().dismiss();
                    }
                });

        mAdapter.setOnLoadMoreClickListener(new LoadMoreAdapter.OnLoadMoreClickListener() {
            @Override
            public void onLoadMore() {
                // Advances the page counter only; this callback loads no new photos.
                mLoadMore.increasePage();
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    private void getImageGallery() {
        File DCIMFolder = new File(Environment.getExternalStorageDirectory() + "/DCIM");
        File pictureFolder = new File(Environment.getExternalStorageDirectory() + "/Pictures");

        // On page 1 the old list is emptied; on a later page, a DCIM length of zero steps the page
        // back and ends the adapter's loading state.
        if (mLoadMore.getPage() == 1){
            mGalleryList.clear();
        } else if(DCIMFolder.length() == 0){
            mLoadMore.decreasePage();
            mAdapter.setLoaded();
        }

        // DCIM results become the new list and Pictures results are appended, so DCIM photos come
        // first.
        mGalleryList = FileUtil.getAllPhotos(DCIMFolder);
        mGalleryList.addAll(FileUtil.getAllPhotos(pictureFolder));
    }
}
