/*
 * Lists EventInterest items as rows showing a thumbnail image and a name. Every position uses a
 * single view type. Tapping a row passes its layout position to an optional OnEventClick listener,
 * and the caller reads the item at that position itself.
 */
package jp.sylazo.matching.ui.main.group.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;

public class EventAdapter extends CustomLoadMoreAdapter<EventInterest> {

    /**
     * May be null; clicks are then ignored.
     */
    private OnEventClick mListener;

    public interface OnEventClick {
        void eventClick(int position);
    }

    public static final int VIEW_CONTENT = 100;

    protected EventAdapter(@NonNull Context context, List<EventInterest> data, RecyclerView recyclerView, OnEventClick listener) {
        super(context, data, recyclerView);
        this.mListener = listener;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        onBindHolderEvent((EventViewHolder) holder, position);
    }

    private void onBindHolderEvent(EventViewHolder holder, int position) {

        // The item and its images are used without null checks.
        EventInterest eventInterest = getData().get(position);
        Glide.with(getContext())
                .load(eventInterest.getImages().getThumb())
                .fitCenter()
                .into(holder.mImgAvatar);
        holder.mTvTitle.setText(eventInterest.getName());

    }

    private class EventViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImgAvatar;
        private TextView mTvTitle;

        EventViewHolder(View itemView) {
            super(itemView);
            mImgAvatar = (ImageView) itemView.findViewById(R.id.mImgAvatarEvent);
            mTvTitle = (TextView) itemView.findViewById(R.id.mTvTitle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition gives the position as currently drawn, which can
                        // differ from the adapter position while updates are pending.
                        mListener.eventClick(getLayoutPosition());
                    }
                }
            });

        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, not the adapter's stored one.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_detail_event, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    protected int getItemType(int position) {
        // Every position gets the same type, so onCreateHolder ignores viewType.
        return VIEW_CONTENT;
    }


}
