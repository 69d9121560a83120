/*
 * Binds MemberEvent rows, with a Glide-loaded avatar, the username and a checkbox, using one view
 * type in the load-more list. Checkbox changes report the row's adapter position and new state to
 * BlockMemberListener; BlockMemberEventActivity stores them with setSelect, and each bind reads
 * isSelect back. getListEventCheck and getListEventSelect scan the data for the selected entries.
 */
package jp.sylazo.matching.ui.main.block;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;

public class BlockMemberAdapter extends CustomLoadMoreAdapter<MemberEvent> {

    /**
     * The only view type, returned for every position by getItemType.
     */
    public static final int VIEW_CONTENT = 100;

    private BlockMemberListener mListener;
    private int selectPosition = -1;

    /**
     * Protected, so it can only be called from this package or a subclass, as
     * BlockMemberEventActivity does.
     */
    protected BlockMemberAdapter(@NonNull Context context, List<MemberEvent> data, RecyclerView recyclerView,
                                 BlockMemberListener listener) {
        super(context, data, recyclerView);
        this.mListener = listener;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        onBindHolderBlockMember((BlockMemberHolder) holder, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(getContext())
                .inflate(R.layout.viewholder_block_member, parent, false);
        return new BlockMemberHolder(view);
    }

    @Override
    protected int getItemType(int position) {
        return VIEW_CONTENT;
    }

    private void onBindHolderBlockMember(BlockMemberHolder holder, int position) {
        MemberEvent member = getData().get(position);
        if (member != null) {
            // The checkbox is set in both branches because holders are recycled; a holder last
            // used for a selected row would otherwise stay checked.
            if (member.isSelect()){
                holder.mCheckboxSelect.setChecked(true);
            }else {
                holder.mCheckboxSelect.setChecked(false);
            }
            // Glide shows ic_avatar_empty if the thumb fails to load; getUser() and getAvatar()
            // must be non-null here.
            Glide.with(getContext()).load(member.getUser().getAvatar().getThumb())
                    .error(R.drawable.ic_avatar_empty).into(holder.mImgAvatar);
            holder.mTvUsername.setText(member.getUser().getUsername());
        }
    }

    private class BlockMemberHolder extends RecyclerView.ViewHolder {

        private ImageView mImgAvatar;
        private CheckBox mCheckboxSelect;
        private TextView mTvUsername;

        private BlockMemberHolder(View itemView) {
            super(itemView);
            mImgAvatar = (ImageView) itemView.findViewById(R.id.mImgAvatar);
            mCheckboxSelect = (CheckBox) itemView.findViewById(R.id.mCheckboxSelect);
            mTvUsername = (TextView) itemView.findViewById(R.id.mTvUsername);
            mCheckboxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        // Reports the holder's current adapter position, so the caller indexes the
                        // data list at bind time, not at creation time. While a layout update is
                        // pending it is NO_POSITION: the change is dropped, the next bind resets it.
                        mListener.onClickItem(getAdapterPosition(), isChecked);
                    }
                }
            });
        }
    }

    /**
     * Listener when item click
     */
    public interface BlockMemberListener {
        void onClickItem(int position, boolean isCheck);
    }

    /**
     * Returns a new list on each call with the selected members in data order, or an empty list
     * when none are selected; null entries are skipped.
     */
    public ArrayList<MemberEvent> getListEventCheck(){
        ArrayList<MemberEvent> list = new ArrayList<>();
        for (MemberEvent member : getData()){
            if (member != null && member.isSelect()){
                list.add(member);
            }
        }

        return list;
    }

    /**
     * Collects getId() of each selected MemberEvent, which is the member-event id and not the user
     * id.
     */
    public ArrayList<Integer> getListEventSelect(){
        ArrayList<Integer> list = new ArrayList<>();
        for (MemberEvent member : getData()){
            if (member != null && member.isSelect()){
                list.add(member.getId());
            }
        }

        return list;
    }
}
