/*
 * Shows GroupInterest items in a RecyclerView as rows with a thumbnail and the group name, on top
 * of CustomLoadMoreAdapter, which holds the data list and the load-more behaviour. Every row uses
 * one layout and one view type. onBindHolder fills each row from getData(). A tap on a row reports
 * its layout position to the OnGroupRelatedClick listener given to the constructor, which can map
 * that position back to the data.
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
import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;

public class GroupRelatedAdapter extends CustomLoadMoreAdapter<GroupInterest> {
    /**
     * Returned by getItemType for every position, so onBindHolder can cast each holder to
     * ViewHolderContent without checking.
     */
    public static final int VIEW_CONTENT = 100;
    private OnGroupRelatedClick mListener;

    protected GroupRelatedAdapter(@NonNull Context context, List<GroupInterest> data, RecyclerView recyclerView, OnGroupRelatedClick listener) {
        super(context, data, recyclerView);
        mListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.viewholder_event_related, parent, false);
        return new ViewHolderContent(view);
    }

    @Override
    protected int getItemType(int position) {
        return VIEW_CONTENT;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        onBindHolderContent((ViewHolderContent) holder, position);
    }

    private void onBindHolderContent(ViewHolderContent holder, int position) {
        GroupInterest group = getData().get(position);
        // When the thumbnail cannot be loaded, Glide shows the empty-avatar drawable instead.
        // fitCenter keeps the whole image visible inside the view.
        Glide.with(getContext()).load(group.getImages().getThumb()).fitCenter().error(R.drawable.ic_avatar_empty).into(holder.mImgAvatarEvent);
        holder.mTvTitle.setText(group.getName());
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
                public void onClick(View view) {
                    // With a null listener, taps on a row do nothing.
                    if (mListener != null)
                        mListener.groupClick(getLayoutPosition());
                }
            });
        }
    }

    public interface OnGroupRelatedClick {
        void groupClick(int position);
    }
}
