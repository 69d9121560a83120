/*
 * Binds event rows for a paged list. The base load-more adapter holds the data list and the
 * load-more behaviour, while this class inflates one row layout, fills it from an EventInterest
 * and reports taps by position. Every position reports the single VIEW_CONTENT type, so
 * onBindHolder casts each holder to ViewHolderContent without a check. Row taps go through the
 * listener passed at construction, and the owner turns the position back into an item from its own
 * list.
 */
package jp.sylazo.matching.ui.main.home.event;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.utils.DateTimeUtil;

public class EventHomeAdapter extends CustomLoadMoreAdapter<EventInterest> {
    /**
     * The only row type, returned for every position by getItemType.
     */
    public static final int VIEW_CONTENT = 100;
    private OnEventInterestClickListener mListener;


    /**
     * The constructor is protected, so only this package or subclasses can create the adapter;
     * EventHomeFragment sits in the same package. A null listener is allowed and simply makes row
     * taps do nothing.
     */
    protected EventHomeAdapter(@NonNull Context context, List<EventInterest> data, RecyclerView recyclerView, OnEventInterestClickListener listener) {
        super(context, data, recyclerView);
        this.mListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_event, parent, false);
        return new ViewHolderContent(view);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateHolder only ever creates ViewHolderContent.
        onBindHolderContent((ViewHolderContent) holder, position);
    }

    private void onBindHolderContent(@NonNull ViewHolderContent holder, int position) {
        EventInterest eventInterest = getData().get(position);
        // If the thumbnail fails to load, the empty-avatar drawable is shown in its place.
        Glide.with(getContext())
                .load(eventInterest.getImages().getThumb())
                .error(R.drawable.ic_avatar_empty)
                .into(holder.mImgAvatar);
        // When the device language is Japanese, the start date is formatted with
        // getDateTimeJapanese, otherwise with getDateTimeJapan. Either way the text is the
        // start-time label, a space, then the formatted time.
        if (Locale.getDefault().getLanguage().equals("ja")) {
            String time = DateTimeUtil.getDateTimeJapanese(DateTimeUtil.create(eventInterest.getDateStart()));
            holder.mTvTimeStart.setText(getResources().getString(R.string.text_start_time_event_label) + " " + time);
        } else {
            String time = DateTimeUtil.getDateTimeJapan(DateTimeUtil.create(eventInterest.getDateStart()));
            holder.mTvTimeStart.setText(getResources().getString(R.string.text_start_time_event_label) + " " + time);
        }
        holder.mTvTitle.setText(eventInterest.getName());
        // Category and group name are emptied when absent, so a recycled row keeps none of the
        // earlier row's text.
        if (eventInterest.getGroupCategory()!=null) {
            holder.mTvCategory.setText(getResources().getString(R.string.text_category_label) + " " + eventInterest.getGroupCategory().getName());
        } else {
            holder.mTvCategory.setText("");
        }
        // The participant count from getUserMapEvent sits between the label and the person unit
        // string. For example, a count of 12 gives the label, a space, 12, then the unit text.
        holder.mTvIntendParticipate.setText(getResources().getString(
                R.string.text_intend_participate_label) + " " + String.valueOf(eventInterest.getUserMapEvent()) + getResources().getString(R.string.text_group_my_page_person));
        if (eventInterest.getGroup()!=null) {
            holder.mTvNameEvent.setText(eventInterest.getGroup().getName());
        } else {
            holder.mTvNameEvent.setText("");
        }
        holder.mLnIntendedJoin.setVisibility(eventInterest.getStatus() == 1 ? View.GONE: View.VISIBLE);
        holder.mLnIntendedJoin.setVisibility(eventInterest.getStatus() == 2 ? View.GONE: View.VISIBLE);
        holder.mLnIntendedJoin.setVisibility(eventInterest.getStatus() == 3 ? View.GONE: View.VISIBLE);
        // The leader-group row is visible only when the event status is 4 and hidden for every
        // other status.
        holder.mLnLeaderGroup.setVisibility(eventInterest.getStatus() == 4 ? View.VISIBLE: View.GONE );
        holder.mLnIntendedJoin.setVisibility(eventInterest.getStatus() == 5 ? View.VISIBLE: View.GONE);


        // The end time follows the same language rule as the start time, prefixed with the
        // end-time label instead.
        if (Locale.getDefault().getLanguage().equals("ja")){
            String time = DateTimeUtil.getDateTimeJapanese(DateTimeUtil.create(eventInterest.getDateEnd()));
            holder.mTvTimeEnd.setText(getResources().getString(R.string.text_time_end) + " " + time);
        }else{
            String time = DateTimeUtil.getDateTimeJapan(DateTimeUtil.create(eventInterest.getDateEnd()));
            holder.mTvTimeEnd.setText(getResources().getString(R.string.text_time_end) + " " + time);
        }

    }

    @Override
    protected int getItemType(int position) {
        return VIEW_CONTENT;
    }

    /**
     * Looks up each row view once when the holder is created, so binding only has to set values on
     * them.
     */
    private class ViewHolderContent extends RecyclerView.ViewHolder {
        private ImageView mImgAvatar;
        private TextView mTvTimeStart;
        private TextView mTvTitle;
        private TextView mTvCategory;
        private TextView mTvIntendParticipate;
        private TextView mTvNameEvent;
        private LinearLayout mLnIntendedJoin;
        private TextView mTvTimeEnd;
        private LinearLayout mLnLeaderGroup;
        private TextView mTvTitleLabel;

        public ViewHolderContent(View itemView) {
            super(itemView);
            mImgAvatar = (ImageView) itemView.findViewById(R.id.mImgAvatar);
            mTvTimeStart = (TextView) itemView.findViewById(R.id.mTvTimeStart);
            mTvTitle = (TextView) itemView.findViewById(R.id.mTvTitle);
            mTvCategory = (TextView) itemView.findViewById(R.id.mTvCategory);
            mTvIntendParticipate = (TextView) itemView.findViewById(R.id.mTvIntendParticipate);
            mTvNameEvent = (TextView) itemView.findViewById(R.id.mEdtNameEvent);
            mLnIntendedJoin = (LinearLayout) itemView.findViewById(R.id.mLnIntendedJoin);
            mTvTimeEnd = (TextView) itemView.findViewById(R.id.mTvTimeEnd);
            mLnLeaderGroup = (LinearLayout) itemView.findViewById(R.id.mLnLeaderGroup);
            mTvTitleLabel = (TextView) itemView.findViewById(R.id.mTvTitleLabel);
            // getLayoutPosition gives the row's current place in the layout at tap time. That
            // index is what the owner uses to read its list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onClickItem(getLayoutPosition());
                }
            });

        }
    }

    /**
     * Callback for a tapped row, receiving the row's layout position.
     */
    public interface OnEventInterestClickListener {
        void onClickItem(int position);
    }
}
