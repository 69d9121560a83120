/*
 * Shows a list of GroupInterest items as rows in a RecyclerView driven by CustomLoadMoreAdapter,
 * with each row showing the item's address. The base class creates and binds holders through
 * onCreateHolder and onBindHolder, and every row is a ViewHolderContent. A tap on a row's
 * container goes to the OnPopupClickListener with the type from setPopupType and the row's current
 * position, and the caller acts on the choice.
 */
package jp.sylazo.matching.ui.main.group.create;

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
import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.ui.base.BaseViewHolder;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;

public class PopupGroupAdapter extends CustomLoadMoreAdapter<GroupInterest> {


    private final static int TYPE_GROUP = 100;
    private OnPopupClickListener mListener;
    /**
     * Passed unchanged with every click; it stays 0 until setPopupType is called.
     */
    private int mPopupType;


    public PopupGroupAdapter(@NonNull final Context context, List<GroupInterest> content, RecyclerView recyclerView, OnPopupClickListener listener) {
        super(context, content, recyclerView);
        this.mListener = listener;
    }

    public void setPopupType(final int type) {
        this.mPopupType = type;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.viewholder_popup, parent, false);
        return new ViewHolderContent(view);

    }

    @Override
    protected int getItemType(int position) {

        // There is one view type only, which is what lets onBindHolder cast every holder to
        // ViewHolderContent.
        return TYPE_GROUP;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {

        onBindContent((ViewHolderContent) holder, position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, so an item's id changes when rows are inserted or removed above it.
        return position;
    }


    /**
     * Set data for view holder
     */
    private void onBindContent(final ViewHolderContent holderContent, final int position) {
        GroupInterest groupInterest = getData().get(position);
        holderContent.mTvTitle.setText(String.valueOf(groupInterest.getAddress()));


    }

    /**
     * Listener for clicks on a popup item.
     */
    public interface OnPopupClickListener {

        void onShowDropDown(final int type, final int position);

    }


    /**
     * View holder for a popup item.
     */
    private class ViewHolderContent extends BaseViewHolder implements View.OnClickListener {

        private TextView mTvTitle;
        private RelativeLayout mRlPopup;

        private ViewHolderContent(final View itemView) {
            super(itemView);


            mTvTitle = (TextView) itemView.findViewById(R.id.mTvTitle);
            mRlPopup = (RelativeLayout) itemView.findViewById(R.id.mRlPopup);
            mRlPopup.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getAdapterPosition is read at click time, so it is the row's current index; it
                // can be RecyclerView.NO_POSITION (-1) while the item is being removed.
                mListener.onShowDropDown(mPopupType, getAdapterPosition());
            }
        }
    }
}
