/*
 * Base for the app's RecyclerView adapters, keeping the context given at construction for
 * subclasses through getContext().
 */
package jp.sylazo.matching.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter that keeps its context.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Context mContext;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Callback that receives the clicked item together with its position.
     */
    public interface OnBaseItemClickListener<T> {
        void onItemClick(T item, int position);
    }
}
