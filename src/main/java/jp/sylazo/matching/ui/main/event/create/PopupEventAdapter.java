/*
 * Shows a list of event interests as popup rows, each displaying the interest's address as text.
 * Tapping a row passes the caller-set popup type and the row's position to an optional listener.
 * Every row uses the same layout, and item ids are simply row positions.
 */
package jp.sylazo.matching.ui.main.event.create;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.ui.base.BaseViewHolder;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;

public class PopupEventAdapter extends CustomLoadMoreAdapter<EventInterest> {

    /**
     * Listener click item
     */
    private OnPopupClickListener mListener;
    private static final int VIEW_CONTENT = 100;
    /**
     * Read at click time, so a new value set later applies to rows already on screen; it stays 0
     * until setPopupType is called.
     */
    private int mPopupType;

    public PopupEventAdapter(@NonNull Context context, List<EventInterest> list, RecyclerView recyclerView, OnPopupClickListener listener) {
        super(context, list, recyclerView);
        this.mListener = listener;
    }

    public void setPopupType(int popupType) {
        mPopupType = popupType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_popup, parent, false);
        return new PopupEventAdapter.ViewHolderContent(itemView);
    }

    @Override
    protected int getItemType(int position) {
        // Only row type this class reports, so onCreateHolder inflates one layout for every row.
        return VIEW_CONTENT;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        onBindHolderContent((ViewHolderContent) holder, position);
    }

    @Override
    public long getItemId(int pos) {
        // The position is the id, so an item's id changes whenever items before it are inserted or
        // removed.
        return pos;
    }

    /**
     * @param holder   ViewHolder content
     * @param position of item
     */
    private void onBindHolderContent(PopupEventAdapter.ViewHolderContent holder, int position) {
        EventInterest eventInterest = getData().get(position);
        // String.valueOf turns a null address into the text "null" instead of throwing.
        holder.mTvTitle.setText(String.valueOf(eventInterest.getAddress()));
    }

    private class ViewHolderContent extends BaseViewHolder {
        private TextView mTvTitle;
        private RelativeLayout mRlPopup;

        private ViewHolderContent(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.mTvTitle);
            mRlPopup = itemView.findViewById(R.id.mRlPopup);
            mRlPopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null, in which case taps do nothing.
                    if (mListener != null) {
                        // The position is looked up on each tap rather than stored at bind time,
                        // so it follows the row's current place in the adapter.
                        mListener.onShowDropDown(mPopupType, getAdapterPosition());
                    }
                }
            });
        }

    }

    public interface OnPopupClickListener {

        void onShowDropDown(int popupType, int position);
    }
}
