/*
 * Shows a list of GroupInterest items as RecyclerView rows, on top of a load-more base adapter
 * that holds the data list, the context and the resources. Every position uses one row type, so
 * each row is built from the same group layout. Binding loads the group thumbnail with Glide and
 * fills the name, member count and category text. It also shows or hides two badge rows. A tap on
 * a row looks up the item at the row's current position and passes it, with that position, to the
 * listener given at construction.
 */
package jp.sylazo.matching.ui.main.search.group;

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
import jp.sylazo.matching.ui.base.BaseViewHolder;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.ui.main.search.listener_base.OnClickSearchGroupListener;

public class SearchGroupAdapter extends CustomLoadMoreAdapter<GroupInterest> {

    /**
     * Single row type, returned for every position by getItemType.
     */
    private static final int TYPE_GROUP = 100;

    private OnClickSearchGroupListener mListener;


    /**
     * The listener may be null; onClick checks it before calling.
     */
    protected SearchGroupAdapter(@NonNull Context context, List<GroupInterest> data, RecyclerView recyclerView, OnClickSearchGroupListener listener) {
        super(context, data, recyclerView);
        mListener = listener;

    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int type) {
        // Passing the parent with attach set to false gives the row the parent's layout params and
        // leaves adding the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_group, parent, false);
        return new ViewHolderContent(view);
    }

    @Override
    protected int getItemType(int position) {
        // Every position reports the same type, so onCreateHolder never needs to look at its type
        // argument.
        return TYPE_GROUP;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateHolder only ever builds ViewHolderContent.
        onBindContent((ViewHolderContent) viewHolder, position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position rather than the group itself, so an item's id changes when rows are
        // inserted or removed before it.
        return position;
    }

    private class ViewHolderContent extends BaseViewHolder implements View.OnClickListener {

        private ImageView mImgEvent;
        private TextView mTvName;
        private TextView mTvMember;
        private TextView mTvType;
        private TextView mTvDate;
        private LinearLayout mLnLeaderGroup;
        private LinearLayout mLnIntendedJoin;

        private ViewHolderContent(View itemView) {
            super(itemView);
            mImgEvent = (ImageView) itemView.findViewById(R.id.mImgAvatar);
            mTvName = (TextView) itemView.findViewById(R.id.mTvNameGroup);
            mTvType = (TextView) itemView.findViewById(R.id.mTvCategory);
            mTvMember = (TextView) itemView.findViewById(R.id.mTvIntendParticipate);
            mTvDate = (TextView) itemView.findViewById(R.id.mTvDate);
            mLnLeaderGroup = (LinearLayout) itemView.findViewById(R.id.mLnLeaderGroup);
            mLnIntendedJoin = (LinearLayout) itemView.findViewById(R.id.mLnIntendedJoin);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row's position as currently laid out, which is used to
            // index the base adapter's data list.
            GroupInterest item = getData().get(getLayoutPosition());
            if (null != mListener) {
                mListener.onClickItemSearchGroup(item, getLayoutPosition());
            }
        }

    }

    private void onBindContent(ViewHolderContent viewHolderContent, int position) {
        GroupInterest groupInterest = getData().get(position);

        // centerCrop fills the image view, and the empty-avatar drawable is shown when the
        // thumbnail fails to load.
        Glide.with(getContext())
                .load(groupInterest.getImages().getThumb())
                .centerCrop()
                .error(R.drawable.ic_avatar_empty)
                .into(viewHolderContent.mImgEvent);
        viewHolderContent.mTvName.setText(groupInterest.getName());
        // The text is the label, a space, the member count and the person suffix, for example a
        // count of 12 gives label + " 12" + suffix.
        viewHolderContent.mTvMember.setText(getResources().getString(R.string.text_people_join_group_label) + " " + String.valueOf(groupInterest.getUserMapGroup()) + getResources().getString(R.string.text_group_my_page_person));
        // A direct category name is preferred; otherwise the category object's name gets a label
        // prefix, and when both are null the text is not set.
        if (null != groupInterest.getNameCategory()) {
            viewHolderContent.mTvType.setText(groupInterest.getNameCategory());
        } else if (null != groupInterest.getGroupcategory()) {
            viewHolderContent.mTvType.setText(getResources().getString(R.string.text_category_group_label) + " " + groupInterest.getGroupcategory().getName());
        }
        // The leader row is shown only for groups where isLead is true.
        viewHolderContent.mLnLeaderGroup.setVisibility(groupInterest.isLead() ? View.VISIBLE : View.GONE);
        // The intended-join row is shown only when the group's status equals 3.
        viewHolderContent.mLnIntendedJoin.setVisibility(groupInterest.getStatus() == 3 ? View.VISIBLE : View.GONE);


    }

}
