/*
 * Pages a RecyclerView list. A scroll listener set up in the constructor reacts to a forward
 * scroll that comes within five rows of the end: it sets the loading flag, asks the listener for
 * more rows and then posts the insertion of a footer row at the end of the list. While the flag is
 * set, the item count and view types include that footer, which has its own layout and is never
 * bound. notifyLoadMore or dismissLoadMore clears the flag, and either of them must be called
 * before another load can start.
 */
package jp.sylazo.matching.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import jp.sylazo.matching.R;

/**
 * Adapter over a list shared with its screen: scrolling near the end shows a loading row and asks
 * the listener for the next page, which notifyLoadMore appends (or dismissLoadMore ends).
 */
public abstract class CustomLoadMoreAdapter<T> extends BaseAdapter<RecyclerView.ViewHolder> {
    // Subclasses use 100 for their rows; 10000 as in LoadMoreAdapter.
    private static final int VIEW_LOAD_MORE = 10000;
    /**
     * Example: with 20 items and the last visible row at position 15, 20 <= 15 + 5 asks for more;
     * at position 14 it does not.
     */
    private static final int VISIBLE_THRESHOLD = 5;
    private final List<T> mData;
    private boolean mIsLoading;
    private OnLoadMoreListener mOnLoadMoreListener;

    public CustomLoadMoreAdapter(Context context, List<T> data, RecyclerView recyclerView) {
        super(context);
        mData = data;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only forward scrolls count, and only one load runs at a time. The cast needs the
                // list's layout manager to be a LinearLayoutManager or a subclass of it, and it
                // must be set before the list scrolls.
                if ((dx > 0 || dy > 0) && !mIsLoading && mOnLoadMoreListener != null
                        && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD) {
                    // The flag is set before the post and before the callback, so further scroll
                    // events during the same load do nothing.
                    mIsLoading = true;
                    // The loading row is added after this scroll callback, as RecyclerView requires.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the listener has already ended the load before this runnable
                            // runs, no footer is inserted, so the insertion stays in step with
                            // getItemCount.
                            if (mIsLoading) {
                                notifyItemInserted(mData.size());
                            }
                        }
                    });
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    protected abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract int getItemType(int position);

    public List<T> getData() {
        return mData;
    }

    protected Resources getResources() {
        return getContext().getResources();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Ends the loading row and appends the next page to the shared list.
     */
    public void notifyLoadMore(List<T> more) {
        mIsLoading = false;
        mData.addAll(more);
        // The whole list is refreshed because the footer goes away and any number of rows arrive
        // at once; an empty page only removes the footer.
        notifyDataSetChanged();
    }

    public void dismissLoadMore() {
        mIsLoading = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size() + (mIsLoading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position mData.size() exists only while loading, so it is the footer; every other
        // position is a data row whose type the subclass gives.
        return position == mData.size() ? VIEW_LOAD_MORE : getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_LOAD_MORE) {
            // RecyclerView.ViewHolder is abstract, which is why the footer uses an empty anonymous
            // subclass.
            return new RecyclerView.ViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.viewholder_load_more, parent, false)) {
            };
        }
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no data; passing it on would hand the subclass an index one past the end
        // of the list.
        if (holder.getItemViewType() != VIEW_LOAD_MORE) {
            onBindHolder(holder, position);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
