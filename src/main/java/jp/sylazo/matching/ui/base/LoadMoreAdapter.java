/*
 * Base adapter for a RecyclerView list that asks for more data as the user nears its end. The
 * constructor registers a scroll listener that compares the layout manager's item count with the
 * last visible position. When the end is close it calls onLoadMore once, then stays silent until
 * setLoaded clears the loading flag. A null entry in the item list is drawn as a progress spinner
 * row instead of a data row.
 */
package jp.sylazo.matching.ui.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.List;

import jp.sylazo.matching.R;

public class LoadMoreAdapter<Item> extends BaseAdapter<BaseViewHolder> {
    protected final int VIEW_TYPE_ITEM = 0;
    /**
     * Kept far from VIEW_TYPE_ITEM so subclasses can add their own item types without clashing
     * with the spinner row.
     */
    private final int VIEW_TYPE_LOADING = 10000;
    private List<Item> mItems;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * Number of rows before the end at which the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * Set by the scroll listener and cleared only by setLoaded, so at most one load request is
     * outstanding at a time.
     */
    private boolean isLoading;
    private OnLoadMoreClickListener mOnLoadMoreClickListener;

    public LoadMoreAdapter(Context context, List<Item> items, RecyclerView recyclerView, final LinearLayoutManager linearLayoutManager) {
        super(context);
        mItems = items;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items and row 15 as the last visible one, 20 <= 15 + 5 holds,
                // so loading starts. With row 14 visible, 20 > 19 and nothing happens.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // Set before the callback and even when no listener is set, so later scroll
                    // events do nothing until setLoaded is called.
                    isLoading = true;
                    if (mOnLoadMoreClickListener != null) {
                        mOnLoadMoreClickListener.onLoadMore();
                    }
                }
            }
        });
    }

    protected List<Item> getItems() {
        return mItems;
    }

    public void setOnLoadMoreClickListener(OnLoadMoreClickListener onLoadMoreClickListener) {
        mOnLoadMoreClickListener = onLoadMoreClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the spinner row, so callers append null to show it and remove it when
        // the page arrives.
        return mItems.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;

        // Only the spinner type is built here; for any other type this method returns null.
        if (viewType == VIEW_TYPE_LOADING) {
            View rowView = LayoutInflater.from(getContext()).inflate(R.layout.viewholder_load_more, parent, false);
            viewHolder = new LoadMoreViewHolder(rowView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Matches the exact class, so only spinner rows are touched and data rows bind nothing
        // here.
        if (holder.getClass().equals(LoadMoreViewHolder.class)) {
            ((LoadMoreViewHolder) holder).mPBarLoadMore.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Must be called after each load finishes, or the scroll listener never asks for another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    private class LoadMoreViewHolder extends BaseViewHolder {
        private ProgressBar mPBarLoadMore;

        private LoadMoreViewHolder(View itemView) {
            super(itemView);
            mPBarLoadMore = (ProgressBar) itemView.findViewById(R.id.mPBarLoadMore);
        }

        @Override
        public void bindData(Object data) {

        }
    }

    public interface OnLoadMoreClickListener {
        void onLoadMore();
    }
}
