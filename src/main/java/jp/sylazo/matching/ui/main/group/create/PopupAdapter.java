/*
 * Shows a list of Filter entries as tappable rows with one name each, and reports each tap to a
 * listener along with a popup type and the row's position. The list is held by reference, so the
 * owner changes its contents and calls notifyDataSetChanged to refresh the rows.
 */
package jp.sylazo.matching.ui.main.group.create;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.ui.base.BaseAdapter;
import jp.sylazo.matching.ui.base.BaseViewHolder;

public class PopupAdapter extends BaseAdapter<PopupAdapter.PopupFilterHolder>{
    private OnPopupClickListener mListener;
    /**
     * The caller's list object is kept as it is, not copied, so changes the caller makes show up
     * after a notify.
     */
    private List<Filter> mFilters;
    /**
     * Tag passed back with every tap; it stays 0 until setPopupType is called.
     */
    private int mPopupType;

    public PopupAdapter(Context context, List<Filter> filters, OnPopupClickListener listener) {
        super(context);
        this.mFilters = filters;
        this.mListener = listener;
    }

    public void setPopupType(int mPopupType) {
        this.mPopupType = mPopupType;
    }

    @Override
    public PopupFilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_popup, parent, false);
        return new PopupFilterHolder(view);
    }

    @Override
    public void onBindViewHolder(PopupFilterHolder holder, int position) {
        holder.bindData(mFilters.get(position));
    }

    @Override
    public int getItemCount() {
        return mFilters.size();
    }


    public class PopupFilterHolder extends BaseViewHolder<Filter> {

        private TextView mTvTitle;
        private RelativeLayout mRlPopup;
        public PopupFilterHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView)itemView.findViewById(R.id.mTvTitle);
            mRlPopup = (RelativeLayout) itemView.findViewById(R.id.mRlPopup);
            // The listener is set once per holder and reads the position at tap time, so a
            // recycled holder reports the row it currently shows.
            mRlPopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be NO_POSITION while a layout update is pending;
                    // such a tap is dropped, as listeners index their list with the position.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.onShowDropDown(mPopupType, getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void bindData(Filter item) {
            super.bindData(item);
            // String.valueOf turns a null name into the text null instead of failing.
            mTvTitle.setText(String.valueOf(item.getName()));
        }
    }

    /**
     * Receivers get the tapped position in this adapter's list and use it to index the same list
     * they passed in.
     */
    public interface OnPopupClickListener {
        void onShowDropDown(int popupType, int position);
    }
}
