/*
 * Shows group members as rows with an avatar, a username and a checkbox, and lets the user tick
 * members for deletion. Each bind sets the checkbox from the item's select flag. Each checkbox
 * change goes to the listener with the row position, and the listener is expected to write the
 * flag back into the shared data list. getListEventSelect and getSelectMember scan that same list,
 * so they reflect whatever flags the listener has stored.
 */
package jp.sylazo.matching.ui.main.group.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.widget.CircleImageView;

public class DeleteMemberAdapter extends CustomLoadMoreAdapter<MemberEvent> {


    /**
     * Receives checkbox changes from every row; it is called without a null check, so it must not
     * be null.
     */
    private OnMemberClickListener mListener;

    public interface OnMemberClickListener {
        void onItemClick(int position);

        void onClickItem(int position, boolean checked);
    }

    /**
     * The one view type returned for every position.
     */
    public static final int VIEW_CONTENT = 100;

    protected DeleteMemberAdapter(@NonNull Context context, List<MemberEvent> data, RecyclerView recyclerView, OnMemberClickListener listener) {
        super(context, data, recyclerView);
        this.mListener = listener;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateHolder here only builds MemberHolder, so content rows can be cast to it.
        onBindHolderMember((MemberHolder) holder, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.viewholder_edit_member, parent, false);
        return new MemberHolder(view);
    }

    @Override
    protected int getItemType(int position) {
        return VIEW_CONTENT;
    }

    private void onBindHolderMember(MemberHolder holder, int position) {
        // Null entries are skipped, and the recycled row keeps its old contents.
        MemberEvent event = getData().get(position);
        if (event != null) {
            // Both branches are set because holders are recycled. setChecked fires the holder's
            // change listener when the state differs, so a bind can report the item's current flag
            // back through onClickItem.
            if (event.isSelect()) {
                holder.mCheckboxSelect.setChecked(true);
            } else {
                holder.mCheckboxSelect.setChecked(false);
            }
            // The thumbnail is read through the user and avatar without null checks; if the load
            // fails, ic_avatar_empty is shown instead.
            Glide.with(getContext())
                    .load(event.getUser().getAvatar().getThumb())
                    .fitCenter().error(R.drawable.ic_avatar_empty)
                    .into(holder.mImgAvatar);

            holder.mTvUsername.setText(event.getUser().getUsername());

        }
    }


    /**
     * Returns the ids of selected members in list order, skipping nulls; returns an empty list
     * when none are selected.
     */
    public ArrayList<Integer> getListEventSelect() {
        ArrayList<Integer> list = new ArrayList<>();
        for (MemberEvent event : getData()) {
            if (event != null && event.isSelect()) {
                list.add(event.getId());
            }
        }
        return list;
    }

    /**
     * Same scan as getListEventSelect, but it returns the MemberEvent objects themselves, not
     * copies.
     */
    public List<MemberEvent> getSelectMember() {
        List<MemberEvent> memberList = new ArrayList<>();
        for (MemberEvent member : getData()) {
            if ((member != null) &&  member.isSelect()) {
                memberList.add(member);
            }
        }
        return memberList;
    }

    private class MemberHolder extends RecyclerView.ViewHolder {

        private TextView mTvUsername;
        private CircleImageView mImgAvatar;
        private CheckBox mCheckboxSelect;

        MemberHolder(View itemView) {
            super(itemView);
            mImgAvatar = (CircleImageView) itemView.findViewById(R.id.mImgAvatar);
            mTvUsername = (TextView) itemView.findViewById(R.id.mTvUsername);
            mCheckboxSelect = (CheckBox) itemView.findViewById(R.id.mCheckboxSelect);

            mCheckboxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener is required, since it is called without a null check.
                    // getAdapterPosition can be NO_POSITION while a layout is pending; the change
                    // is then dropped, and the next bind resets the box.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.onClickItem(getAdapterPosition(), isChecked);
                    }
                }
            });

        }
    }
}
