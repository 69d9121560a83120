/*
 * Generic RecyclerView adapter over a list it holds by reference and edits in place, for holders
 * extending BaseHolder. Full binds hand the holder the whole list and a position; payload binds
 * pass the payload item to bindDataPayload instead. Mutators change the list and then send the
 * matching notify calls, and row taps go with their position to an optional OnItemClickListener.
 */
package jp.garvibex.message;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.List;

public abstract class BaseAdapter<Data, VH extends BaseHolder<Data>> extends RecyclerView.Adapter<VH> {

    public static final String TAG = "BaseAdapter";
    private final Context mContext;
    private List<Data> modelListData;
    private OnItemClickListener mOnItemClickListener;

    public BaseAdapter(@NonNull Context context, List<Data> data) {
        mContext = context;
        modelListData = data;
    }

    protected Context getContext() {
        return mContext;
    }

    protected Resources getResources() {
        return mContext.getResources();
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        holder.bindData(getContext(), getData(), position);
        // A new click listener is set on each bind, capturing the position the row was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // notifyItemWithPayload sends the item itself as the payload, which this path casts to
        // Data and passes to bindDataPayload. With no payload, super falls back to the
        // two-argument bind above. A ClassCastException is logged rather than thrown.
        if (!payloads.isEmpty()) {
            try {
                onBindItem(holder, position, (Data) payloads.get(0));
            } catch (ClassCastException e) {
                Log.e(TAG, "onBindViewHolder: " + e.toString());
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public List<Data> getData() {
        return modelListData;
    }

    private void onBindItem(VH holder, int position, Data item) {
        holder.bindDataPayload(getContext(), item, position);
    }

    public void notifyItem(int position) {
        if (hasData()) {
            notifyItemChanged(position);
        }
    }

    public void notifyItemWithPayload(int position) {
        if (hasData()) {
            notifyItemChanged(position, getData().get(position));
        }
    }

    public void removeItem(int position) {
        if (hasData()) {
            getData().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getData().size());
        }
    }

    public void removeItem(Data item) {
        if (hasData() && getData().contains(item)) {
            int position = getData().indexOf(item);
            removeItem(position);
        }
    }

    /**
     * Both listener overloads are called for every tap, first with the position alone, then with
     * the item and position.
     */
    protected void onItemClick(int position) {
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(position);

        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(getData().get(position), position);
    }

    public void addItem(Data item) {
        if (getData() != null) {
            getData().add(item);
            notifyItemInserted(getData().size() - 1);
            notifyItemChanged(getData().size() - 1);
        }
    }

    public void addItem(List<Data> data) {
        if (getData() != null) {
            getData().addAll(data);
            notifyDataSetChanged();
        }
    }

    public void insertItem(int index, Data item) {
        if (hasData()) {
            getData().add(index, item);
            notifyItemInserted(index);
            notifyItemRangeChanged(index, getData().size());
        }
    }

    /**
     * Replaces the contents of the held list rather than the reference, so any other holder of
     * that list sees the change too.
     */
    public void notifyChangeData(List<Data> data) {
        getData().clear();
        getData().addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Requires a non-null, non-empty list. removeItem, insertItem, notifyItem and
     * notifyItemWithPayload do nothing without it, so insertItem cannot add to an empty list,
     * while addItem only needs the list to be non-null.
     */
    private boolean hasData() {
        return getData() != null && getData().size() > 0;
    }

    @Override
    public int getItemCount() {
        return getData() != null ? getData().size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public interface OnItemClickListener<Q> {
        void onItemClick(Q item, int position);

        void onItemClick(int position);
    }
}
