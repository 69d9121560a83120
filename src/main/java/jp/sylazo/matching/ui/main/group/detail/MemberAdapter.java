/*
 * Lists UserData entries in a RecyclerView as avatar-and-name rows, built on
 * CustomLoadMoreAdapter, which holds the data list. onCreateHolder inflates one row layout for the
 * single view type. onBindHolder fills each row from getData(), with fallbacks for missing users
 * or names. A row tap hands its layout position to the OnMemberClickListener given at
 * construction.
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
import jp.sylazo.matching.services.data.UserData;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;

public class MemberAdapter extends CustomLoadMoreAdapter<UserData> {
    /**
     * Returned for every position, so each holder passed to onBindHolder is a MemberViewHolder.
     */
    public static final int VIEW_CONTENT = 100;
    private OnMemberClickListener mListener;

    protected MemberAdapter(@NonNull Context context, List<UserData> data, RecyclerView recyclerView, OnMemberClickListener listener) {
        super(context, data, recyclerView);
        mListener = listener;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        onBindHolderMember((MemberViewHolder) holder, position);
    }

    private void onBindHolderMember(MemberViewHolder holder, int position) {
        UserData user = getData().get(position);
        // A null entry passes a null model to Glide, which then shows the empty-avatar drawable.
        // For a non-null user the profile and avatar getters are chained without checks.
        Glide.with(getContext()).load(user != null ? user.getProfile().getAvatar().getOrigin() : null).centerCrop().error(R.drawable.ic_avatar_empty).into(holder.mImgAvatar);
        // The name falls back to the unknown-member string both when the entry is null and when
        // its profile has no user name.
        if (user != null)
            holder.mTvUsername.setText(user.getProfile().getUserName() != null ? user.getProfile().getUserName() : getContext().getResources().getString(R.string.text_member_name_unknown));
        else
            holder.mTvUsername.setText(getContext().getResources().getString(R.string.text_member_name_unknown));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_people_intended, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    protected int getItemType(int position) {
        return VIEW_CONTENT;
    }

    private class MemberViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgAvatar;
        private TextView mTvUsername;

        public MemberViewHolder(View view) {
            super(view);
            mImgAvatar = (ImageView) view.findViewById(R.id.mImgAvatar);
            mTvUsername = (TextView) view.findViewById(R.id.mTvUsername);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a null listener, taps on a row do nothing.
                    if (mListener != null)
                        mListener.onItemClick(getLayoutPosition());
                }
            });
        }
    }

    public interface OnMemberClickListener {
        void onItemClick(int position);
    }
}
