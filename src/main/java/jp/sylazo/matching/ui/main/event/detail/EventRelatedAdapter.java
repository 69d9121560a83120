/*
 * Lists related events in a RecyclerView with one row layout. Each row shows the event's thumbnail
 * through Glide and its name. A tap on a row sends the row's layout position to the
 * OnEventRelatedClick callback passed in at construction. Rows come from getData() of the
 * CustomLoadMoreAdapter base, and this class supplies the holder creation, view type and binding
 * hooks.
 */
package jp.sylazo.matching.ui.main.event.detail;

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

public class EventRelatedAdapter extends CustomLoadMoreAdapter<EventInterest> {
    private OnEventRelatedClick mListener;
    /**
     * This is the single view type for every position, which is why onBindHolder casts to
     * ViewHolderContent without checking.
     */
    public static final int VIEW_CONTENT = 100;

    protected EventRelatedAdapter(@NonNull Context context, List<EventInterest> data, RecyclerView recyclerView, OnEventRelatedClick mOnEventRelatedClick) {
        super(context, data, recyclerView);
        this.mListener = mOnEventRelatedClick;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolderContent(LayoutInflater.from(getContext()).inflate(R.layout.viewholder_event_related, parent, false));
    }

    @Override
    protected int getItemType(int position) {
        return VIEW_CONTENT;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        onBindHolderContent((ViewHolderContent) holder, position);
    }

    private void onBindHolderContent(ViewHolderContent viewHolderContent, int position) {

        // Neither the entry nor its images object is null-checked before use, so both must be
        // present for every position.
        EventInterest event = getData().get(position);

        // fitCenter scales the thumbnail to fit inside the view and keeps its aspect ratio. No
        // error drawable is set here, unlike the member list.
        Glide.with(getContext()).load(event.getImages().getThumb())
                .fitCenter()
                .into(viewHolderContent.mImgAvatarEvent);
        viewHolderContent.mTvTitle.setText(event.getName());
    }


    private class ViewHolderContent extends RecyclerView.ViewHolder {
        private ImageView mImgAvatarEvent;
        private TextView mTvTitle;

        public ViewHolderContent(View view) {
            super(view);
            mImgAvatarEvent = (ImageView) view.findViewById(R.id.mImgAvatarEvent);
            mTvTitle = (TextView) view.findViewById(R.id.mTvTitle);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is optional and receives the layout position, not the
                    // EventInterest itself.
                    if (mListener != null) {
                        mListener.eventClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface OnEventRelatedClick {
        void eventClick(int position);
    }
}
