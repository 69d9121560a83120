/*
 * Binds each EventMyPage row of a load-more list to a single card layout: thumbnail, start and end
 * times, name, participant count, category, group name and status rows. Each text is a string
 * resource joined to a value, and dates go through DateTimeUtil with a formatter chosen by whether
 * the default locale language is "ja". A day header appears above a row only at position 0 or when
 * its createdAt day differs from the row above, so rows of one day sit under one header. Row taps
 * report the layout position to the OnClickMyPageListener passed in by the caller.
 */
package jp.sylazo.matching.ui.main.my_page.event;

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
import jp.sylazo.matching.models.EventMyPage;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.ui.main.my_page.listener_base.OnClickMyPageListener;
import jp.sylazo.matching.utils.DateTimeUtil;

/**
 * getData, getContext and getResources are inherited from CustomLoadMoreAdapter; this subclass
 * only creates and fills content rows.
 */
public class MyPageEventAdapter extends CustomLoadMoreAdapter<EventMyPage> {

    /**
     * getItemType returns this for every position, so onCreateHolder never branches on viewType
     * and always inflates the content layout.
     */
    private static final int VIEW_CONTENT = 100;
    /**
     * May be null; the click handler checks it before every call.
     */
    private OnClickMyPageListener mListener;

    protected MyPageEventAdapter(
            @NonNull Context context,
            List<EventMyPage> data,
            RecyclerView recyclerView,
            OnClickMyPageListener listener) {
        super(context, data, recyclerView);
        mListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_mypage_content_type, parent, false);

        return new ViewHolderContent(view);
    }

    @Override
    protected int getItemType(int position) {
        return VIEW_CONTENT;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder bound here being a ViewHolderContent, which is the only
        // holder onCreateHolder returns.
        onBindHolderContent((ViewHolderContent) holder, position);

    }

    private void onBindHolderContent(ViewHolderContent holder, int position) {
        // load image
        EventMyPage eventMyPage = getData().get(position);
        // If the thumbnail fails to load, the empty-avatar drawable is shown instead; centerCrop
        // fills the image view without distortion.
        Glide.with(getContext())
                .load(eventMyPage.getEventInfo().getImages().getThumb())
                .error(R.drawable.ic_avatar_empty)
                .centerCrop()
                .into(holder.mImgEvent);

        // get date
        if (Locale.getDefault().getLanguage().equals("ja")){
            // DateTimeUtil.create parses the raw start string, then the locale-specific formatter
            // renders it; the label and value are joined by one space.
            String dateTime = DateTimeUtil.getDateTimeJapanese(DateTimeUtil.create(eventMyPage.getEventInfo().getDateStart()));
            holder.mTvDateStart.setText(getResources().getString(R.string.text_start_time_event_label) + " " + dateTime);
        }else {
            String dateTime = DateTimeUtil.getDateTimeJapan(DateTimeUtil.create(eventMyPage.getEventInfo().getDateStart()));
            holder.mTvDateStart.setText(getResources().getString(R.string.text_start_time_event_label) + " " + dateTime);
        }
        holder.mTvName.setText(eventMyPage.getEventInfo().getName());
        if (Locale.getDefault().getLanguage().equals("ja")){
            // The count sits between the join label and the person suffix, so a count of 5 shows
            // as label, space, 5, suffix.
            holder.mTvUserMax.setText(getContext().getResources().getString(R.string.text_event_mypage_purpose_join) + " " + eventMyPage.getEventInfo().getUserMapEvent() + getContext().getResources().getString(R.string.text_group_my_page_person));
        }else {
            holder.mTvUserMax.setText(getContext().getResources().getString(R.string.text_event_mypage_purpose_join) + " " + eventMyPage.getEventInfo().getUserMapEvent() + getContext().getResources().getString(R.string.text_group_my_page_person));
        }
        holder.mTvCategory.setText(getResources().getString(R.string.text_category_label) + " " + eventMyPage.getEventInfo().getEventCategory().getName());
        // The description view holds the event's group name, not an event description.
        holder.mTvDescription.setText(eventMyPage.getEventInfo().getGroup().getName());
        if (Locale.getDefault().getLanguage().equals("ja")){
            String endTime = DateTimeUtil.getDateTimeJapanese(DateTimeUtil.create(eventMyPage.getEventInfo().getDateEnd()));
            holder.mTvTimeEnd.setText(getResources().getString(R.string.text_time_end) + " " + endTime);
        } else {
            String endTime = DateTimeUtil.getDateTimeJapan(DateTimeUtil.create(eventMyPage.getEventInfo().getDateEnd()));
            holder.mTvTimeEnd.setText(getResources().getString(R.string.text_time_end) + " " + endTime);
        }
        // The first row always gets a header, because there is no earlier row to compare with.
        if (position == 0) {
            // substring(0, 10) keeps the leading day part of createdAt; a createdAt shorter than
            // 10 characters throws StringIndexOutOfBoundsException.
            String date = eventMyPage.getEventInfo().getCreatedAt().substring(0, 10);
            holder.mTvDate.setVisibility(View.VISIBLE);
            int language = Locale.getDefault().getLanguage().equals("ja") ? 0 : 1;
            if (language == 0){
                date = DateTimeUtil.getDateTimeJapaneseHyphen(DateTimeUtil.create(date));
            }else {
                date = DateTimeUtil.getDateTimeJapanHyphen(DateTimeUtil.create(date));
            }
            holder.mTvDate.setText(date);
        } else {
            // Holders are recycled, so both branches set visibility explicitly. Example: rows 0
            // and 1 share their first ten createdAt characters and row 2 differs, so row 0 shows a
            // header, row 1 hides it with GONE (taking no space) and row 2 shows one.
            if(toCompareDay(getData().get(position).getEventInfo().getCreatedAt(), getData().get(position - 1).getEventInfo().getCreatedAt())){
                holder.mTvDate.setVisibility(View.GONE);
            } else {
                holder.mTvDate.setVisibility(View.VISIBLE);
                String date = getData().get(position).getEventInfo().getCreatedAt().substring(0, 10);
                if (Locale.getDefault().getLanguage().equals("ja")){
                    date = DateTimeUtil.getDateTimeJapaneseHyphen(DateTimeUtil.create(date));
                }else {
                    date = DateTimeUtil.getDateTimeJapanHyphen(DateTimeUtil.create(date));
                }
               holder.mTvDate.setText(date);
            }
        }
        holder.mLnIntendedJoin.setVisibility(eventMyPage.getEventInfo().getStatus() == 1 ? View.GONE : View.VISIBLE);
        holder.mLnIntendedJoin.setVisibility(eventMyPage.getEventInfo().getStatus() == 2 ? View.GONE : View.VISIBLE);
        holder.mLnIntendedJoin.setVisibility(eventMyPage.getEventInfo().getStatus() == 3 ? View.GONE : View.VISIBLE);
        // The leader row is visible only when status is 4.
        holder.mLnLeaderGroup.setVisibility(eventMyPage.getEventInfo().getStatus() == 4 ? View.VISIBLE : View.GONE);
        holder.mLnIntendedJoin.setVisibility(eventMyPage.getEventInfo().getStatus() == 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * True when both strings share their first ten characters, which works as a same-day check
     * only when both use one date format; either string shorter than 10 throws.
     */
    private boolean toCompareDay(String currentDay, String previousDay) {

        return currentDay.substring(0, 10).equals(previousDay.substring(0,10));
    }

    /**
     * Looks up every child view once at creation, so binding never searches the view tree while
     * scrolling.
     */
    private class ViewHolderContent extends RecyclerView.ViewHolder {

        private ImageView mImgEvent;
        private TextView mTvDateStart;
        private TextView mTvName;
        private TextView mTvCategory;
        private TextView mTvUserMax;
        private TextView mTvDescription;
        private TextView mTvDate;
        private TextView mTvTimeEnd;
        private LinearLayout mLnIntendedJoin;
        private LinearLayout mLnLeaderGroup;

        private ViewHolderContent(View view) {
            super(view);
            mImgEvent = view.findViewById(R.id.mImgEvent);
            mTvDateStart = view.findViewById(R.id.mTvDateStart);
            mTvName = view.findViewById(R.id.mTvName);
            mTvCategory = view.findViewById(R.id.mTvCategory);
            mTvUserMax = view.findViewById(R.id.mTvUserMax);
            mTvDescription = view.findViewById(R.id.mTvDescription);
            mTvDate = view.findViewById(R.id.mTvDate);
            mTvTimeEnd = view.findViewById(R.id.mTvTimeEnd);
            mLnIntendedJoin = view.findViewById(R.id.mLnIntendedJoin);
            mLnLeaderGroup = view.findViewById(R.id.mLnLeaderGroup);
            // getLayoutPosition is read at click time, so a reused holder reports the row it
            // currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickItemMyPage(getLayoutPosition());
                    }
                }
            });
        }
    }


}
