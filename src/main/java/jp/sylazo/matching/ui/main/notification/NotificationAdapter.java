/*
 * Binds Notification items into a paging RecyclerView list built on CustomLoadMoreAdapter, which
 * supplies the data through getData() and the context. Each row shows a thumbnail loaded by Glide
 * (with the empty-avatar drawable when loading fails), a name, a description and the creation
 * value as text. A tap on a row is passed to the OnClickNotificationListener given to the
 * constructor, along with the tapped item and its current layout position.
 */
package jp.sylazo.matching.ui.main.notification;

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
import jp.sylazo.matching.models.Notification;
import jp.sylazo.matching.ui.base.BaseViewHolder;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;

public class NotificationAdapter extends CustomLoadMoreAdapter<Notification> {

    public interface OnClickNotificationListener {
        void onClickItemNotificationEvent(Notification notification, int position);
    }

    /**
     * getItemType returns this for every position, so onCreateHolder and onBindHolder deal with
     * only one row kind.
     */
    private final static int VIEW_CONTENT = 100;
    private NotificationAdapter.OnClickNotificationListener mListener;

    public NotificationAdapter(@NonNull Context context, List<Notification> notificationList, RecyclerView recyclerView,
                               OnClickNotificationListener listener) {
        super(context, notificationList, recyclerView);
        this.mListener = listener;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateHolder builds a ViewHolderContent for every view type it
        // is given.
        onBindHolderContent((ViewHolderContent) holder, position);
    }

    private void onBindHolderContent(ViewHolderContent holderContent, int position) {
        Notification notification = getData().get(position);
        Glide.with(getContext()).load(notification.getImages().getThumb()).centerCrop()
                .error(R.drawable.ic_avatar_empty).into(holderContent.mImgEvent);
        holderContent.mTvName.setText(notification.getName());
        holderContent.mTvDescription.setText(notification.getDescription());
        // The created value is shown with String.valueOf, so it appears raw rather than formatted
        // as a date.
        holderContent.mTvDate.setText(String.valueOf(notification.getCreated()));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_notification, parent, false);
        return new ViewHolderContent(view);
    }

    @Override
    protected int getItemType(int position) {
        return VIEW_CONTENT;
    }

    private class ViewHolderContent extends BaseViewHolder {
        private ImageView mImgEvent;
        private TextView mTvName;
        private TextView mTvDescription;
        private TextView mTvDate;

        private ViewHolderContent(View itemView) {
            super(itemView);
            mImgEvent = (ImageView) itemView.findViewById(R.id.mImgAvatar);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
            mTvDescription = (TextView) itemView.findViewById(R.id.mTvDescription);
            mTvDate = (TextView) itemView.findViewById(R.id.mTvDate);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, taps are ignored.
                    if (mListener != null) {
                        // The position is read when the tap happens, so the item matches the row's
                        // place in the current layout rather than where it was first bound.
                        Notification notification = getData().get(getLayoutPosition());
                        mListener.onClickItemNotificationEvent(notification, getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
