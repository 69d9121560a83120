/*
 * Binds each GroupInterest in the list it shares with its superclass into one row layout, and
 * reports a row tap to a listener as that row's layout position. Every position gets the same view
 * type, so a single holder class serves all rows. The holder wires its click once, when it is
 * created, and the bind step refills it each time it is reused. Image, category, member count,
 * name and both flag rows are set on every bind, so nothing from an earlier group stays in a
 * recycled row.
 */
package jp.sylazo.matching.ui.main.home.group;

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

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;

public class GroupHomeAdapter extends CustomLoadMoreAdapter<GroupInterest> {
    /**
     * getItemType returns this for every position, and onBindHolder casts every holder to
     * ViewHolderContent, which relies on onCreateHolder building that type whatever viewType it
     * gets.
     */
    public static final int VIEW_CONTENT = 100;

    /**
     * May be null; the click handler checks it before calling.
     */
    private OnGroupInterestClickListener mListener;

    protected GroupHomeAdapter(@NonNull Context context, List<GroupInterest> data,
                               RecyclerView recycleView,
                               OnGroupInterestClickListener listener) {
        super(context, data, recycleView);
        mListener = listener;
    }

    @Override
    protected int getItemType(int position) {
        return VIEW_CONTENT;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_group, parent, false);
        return new ViewHolderContent(view);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        onBindHolderContent((ViewHolderContent) holder, position);
    }

    private void onBindHolderContent(final ViewHolderContent holder, int position) {
        // The position indexes getData() directly, so the data list and the adapter positions must
        // stay in step.
        GroupInterest group = getData().get(position);
        // Both branches set the image, so a recycled row never keeps an old picture; Glide shows
        // the placeholder when the thumb fails to load.
        if (group.getImages() != null) {
            Glide.with(getContext())
                    .load(group.getImages().getThumb())
                    .error(R.drawable.ic_avatar_empty)
                    .into(holder.mImgAvatar);
        } else {
            holder.mImgAvatar.setImageResource(R.drawable.ic_avatar_empty);
        }
        String catagory = "";
        // When the category is null the text is set empty, so a recycled row shows nothing of the
        // previous group's category.
        if (group.getGroupcategory() != null) {
            // catagory is still empty here, so the text is just label, space and name: a label
            // "Category:" and a name "Tennis" give "Category: Tennis".
            catagory = getResources().getString(R.string.text_category_group_label) + " " + catagory + group.getGroupcategory().getName();
        }
        holder.mTvCategory.setText(catagory);
        // Label, a space, the getUserMapGroup count, then the unit string: a count of 12 gives
        // label + " 12" + unit.
        String intendParticipate = getResources().getString(R.string.text_people_join_group_label) + " " + String.valueOf(group.getUserMapGroup()) + getResources().getString(R.string.text_group_my_page_person);
        holder.mTvIntendParticipate.setText(intendParticipate);
        holder.mTvNameGroup.setText(group.getName());

        // GONE, unlike INVISIBLE, also removes the space the row takes.
        int leaderVisibility = group.isLead() ? View.VISIBLE : View.GONE;
        holder.mLnLeaderGroup.setVisibility(leaderVisibility);
        // Shown only when getStatus() returns exactly 3; any other value hides it.
        int intendedJoinVisibility = group.getStatus() == 3 ? View.VISIBLE : View.GONE;
        holder.mLnIntendedJoin.setVisibility(intendedJoinVisibility);
    }

    private class ViewHolderContent extends RecyclerView.ViewHolder {
        private ImageView mImgAvatar;
        private TextView mTvCategory;
        private TextView mTvIntendParticipate;
        private TextView mTvNameGroup;
        private LinearLayout mLnLeaderGroup;
        private LinearLayout mLnIntendedJoin;

        public ViewHolderContent(View view) {
            super(view);
            mImgAvatar = view.findViewById(R.id.mImgAvatar);
            mTvCategory = view.findViewById(R.id.mTvCategory);
            mTvIntendParticipate = view.findViewById(R.id.mTvIntendParticipate);
            mTvNameGroup = view.findViewById(R.id.mTvNameGroup);
            mLnLeaderGroup = view.findViewById(R.id.mLnLeaderGroup);
            mLnIntendedJoin = view.findViewById(R.id.mLnIntendedJoin);

            // Set once per holder, not per bind. getLayoutPosition is read at click time, so a
            // recycled holder reports the position it holds now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickGroupItem(getLayoutPosition());
                    }

                }
            });
        }

    }

    public interface OnGroupInterestClickListener {
        void onClickGroupItem(int position);
    }
}
