/*
 * Base row holder for BaseAdapter: subclasses must implement the full bind, while the list and
 * payload binds default to doing nothing.
 */
package jp.garvibex.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    protected static final String TAG = "BaseHolder";

    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * Method for bind data to view
     */
    public abstract void bindData(Context context, List<T> listData, int position);

    public void bindListData(Context context, List<T> data) {

    }

    /**
     * Called by BaseAdapter when a row is rebound with a payload.
     */
    public void bindDataPayload(Context context, T data, int position) {

    }
}
