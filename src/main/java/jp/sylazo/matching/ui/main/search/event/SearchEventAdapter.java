/*
 * Binds a list of events to rows in a RecyclerView, extending a load-more adapter base class that
 * owns the data list, context and resources. onCreateHolder inflates one event row layout, and
 * onBindHolder fills it from the EventInterest at that position: image, start and end times,
 * title, category, participant count, group name and two status-driven panels. The date format and
 * the participant text both depend on the device's default language. Each row forwards a tap to
 * the optional listener, passing the event and its current position.
 */
package jp.sylazo.matching.ui.main.search.event;

import android.annotation.SuppressLint;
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
import jp.sylazo.matching.ui.base.BaseViewHolder;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.ui.main.search.listener_base.OnClickSearchEventListener;
import jp.sylazo.matching.utils.DateTimeUtil;

public class SearchEventAdapter extends CustomLoadMoreAdapter<EventInterest> {
    /**
     * May be null; the row click handler checks it before calling, so taps are then ignored.
     */
    private OnClickSearchEventListener mListener;

    /**
     * getItemType returns this for every position, so onCreateHolder never branches on viewType.
     */
    private static final int VIEW_CONTENT = 100;

    protected SearchEventAdapter(@NonNull Context context, List<EventInterest> data, final RecyclerView recyclerView,
                                 OnClickSearchEventListener listener) {
        super(context, data, recyclerView);
        mListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_event, parent, false);
        return new ViewHolderContent(itemView);
    }

    @Override
    protected int getItemType(int position) {
        return VIEW_CONTENT;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateHolder here only returns ViewHolderContent, which is the type this cast expects.
        onBindHolderContent((ViewHolderContent) holder, position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so row 3 has id 3 whatever item it holds, and an item
        // that moves gets a new id.
        return position;
    }

    @SuppressLint("SimpleDateFormat")
    private void onBindHolderContent(ViewHolderContent holderContent, int position) {
        // position indexes getData() directly, so it must be within the list's bounds.
        final EventInterest eventInterest = getData().get(position);
        // The thumbnail is center-cropped, and ic_avatar_empty is shown if the load fails.
        Glide.with(getContext()).load(eventInterest.getImages().getThumb()).centerCrop().error(R.drawable.ic_avatar_empty).into(holderContent.mImgEvent);
        String dateTime;
        // A language code of "ja" selects getDateTimeJapanese and any other language selects
        // getDateTimeJapan, and both results follow the start-time label and a space.
        if (Locale.getDefault().getLanguage().equals("ja")) {
            dateTime = DateTimeUtil.getDateTimeJapanese(DateTimeUtil.create(eventInterest.getDateStart()));
            holderContent.mTvTimeStart.setText(getResources().getString(R.string.text_start_time_event_label)
                    + " " + dateTime);
        } else {
            dateTime = DateTimeUtil.getDateTimeJapan(DateTimeUtil.create(eventInterest.getDateStart()));
            holderContent.mTvTimeStart.setText(getResources().getString(R.string.text_start_time_event_label)
                    + " " + dateTime);
        }

        holderContent.mTvTitle.setText(eventInterest.getName());
        // Without a category, mTvType is emptied, so a recycled row keeps no text from its previous
        // item.
        if (eventInterest.getGroupCategory() != null) {
            holderContent.mTvType.setText(getResources().getString(R.string.text_category_label) + " " + eventInterest.getGroupCategory().getName());
        } else {
            holderContent.mTvType.setText("");
        }
        if (Locale.getDefault().getLanguage().equals("ja")) {
            // The count is placed between the label plus a space and the person string, with no
            // space before that suffix; for 5 participants the text is the label, " 5", then the
            // suffix.
            holderContent.mTvIntendParticipate.setText(getResources().getString(R.string.text_intend_participate_label) + " " + String.valueOf(eventInterest.getUserMapEvent()) + getResources().getString(R.string.text_group_my_page_person));
        } else {
            holderContent.mTvIntendParticipate.setText(getResources().getString(R.string.text_intend_participate_label) + " " + String.valueOf(eventInterest.getUserMapEvent()) + getResources().getString(R.string.text_group_my_page_person));
        }
        // The group's name is preferred over getNameGroup. If both are null the field is emptied.
        if (eventInterest.getGroup() != null) {
            holderContent.mTvNameEvent.setText(eventInterest.getGroup().getName());
        } else if (eventInterest.getNameGroup() != null) {
            holderContent.mTvNameEvent.setText(eventInterest.getNameGroup());
        } else {
            holderContent.mTvNameEvent.setText("");
        }
        // Only the last call decides the visibility of mLnIntendedJoin.
        holderContent.mLnIntendedJoin.setVisibility(eventInterest.getStatus() == 1 ? View.GONE : View.VISIBLE);
        holderContent.mLnIntendedJoin.setVisibility(eventInterest.getStatus() == 2 ? View.GONE : View.VISIBLE);
        holderContent.mLnIntendedJoin.setVisibility(eventInterest.getStatus() == 3 ? View.GONE : View.VISIBLE);
        // The leader panel is visible only for status 4 and hidden for every other status.
        holderContent.mLnLeaderGroup.setVisibility(eventInterest.getStatus() == 4 ? View.VISIBLE : View.GONE);
        // This last call leaves mLnIntendedJoin visible only for status 5; for example, status 1
        // or 4 ends up GONE.
        holderContent.mLnIntendedJoin.setVisibility(eventInterest.getStatus() != 5 ? View.GONE : View.VISIBLE);
        // The end time uses the same language check and formatter choice as the start time.
        if (Locale.getDefault().getLanguage().equals("ja")) {
            dateTime = DateTimeUtil.getDateTimeJapanese(DateTimeUtil.create(eventInterest.getDateEnd()));
            holderContent.mTvTimeEnd.setText(getResources().getString(R.string.text_time_end) + " " + dateTime);
        } else {
            dateTime = DateTimeUtil.getDateTimeJapan(DateTimeUtil.create(eventInterest.getDateEnd()));
            holderContent.mTvTimeEnd.setText(getResources().getString(R.string.text_time_end) + " " + dateTime);
        }
    }


    /**
     * Looks up each child view once when the row is created, so binding only sets values.
     */
    private class ViewHolderContent extends BaseViewHolder {
        private ImageView mImgEvent;
        private TextView mTvTimeStart;
        private TextView mTvTitle;
        private TextView mTvType;
        private TextView mTvIntendParticipate;
        private TextView mTvNameEvent;
        private LinearLayout mLnIntendedJoin;
        private LinearLayout mLnLeaderGroup;
        private TextView mTvTimeEnd;

        private ViewHolderContent(View itemView) {
            super(itemView);
            mImgEvent = itemView.findViewById(R.id.mImgAvatar);
            mTvTimeStart = itemView.findViewById(R.id.mTvTimeStart);
            mTvTitle = itemView.findViewById(R.id.mTvTitle);
            mTvType = itemView.findViewById(R.id.mTvCategory);
            mTvIntendParticipate = itemView.findViewById(R.id.mTvIntendParticipate);
            // The event-name text comes from the view with id mEdtNameEvent.
            mTvNameEvent = itemView.findViewById(R.id.mEdtNameEvent);
            mLnIntendedJoin = itemView.findViewById(R.id.mLnIntendedJoin);
            mLnLeaderGroup = itemView.findViewById(R.id.mLnLeaderGroup);
            mTvTimeEnd = itemView.findViewById(R.id.mTvTimeEnd);
            // The listener is attached once per holder rather than on each bind, so it must read
            // the position at click time instead of capturing one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition gives the row's position when it is tapped, and the
                        // same value is passed on to the listener.
                        EventInterest eventInterest = getData().get(getLayoutPosition());
                        mListener.onClickItemSearchEvent(eventInterest, getLayoutPosition());
                    }
                }
            });

        }
    }
}
