/*
 * Shows event members in a RecyclerView list. Each row inflates the people layout, loads the
 * member's avatar with Glide and shows the username. A tap on a row passes that row's layout
 * position to the OnClickMember callback given at construction. Rows are read from getData() of
 * the CustomLoadMoreAdapter base, whose onCreateHolder, getItemType and onBindHolder hooks are
 * overridden here.
 */
package jp.sylazo.matching.ui.main.event.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.widget.CircleImageView;

public class EventMemberAdapter extends CustomLoadMoreAdapter<MemberEvent> {
    private OnClickMember mListener;

    /**
     * This is the only view type, returned for every position, so onBindHolder can cast each
     * holder to ViewHolderContent without a check.
     */
    public static final int VIEW_CONTENT = 100;

    protected EventMemberAdapter(@NonNull Context context, List<MemberEvent> data, RecyclerView recyclerView, OnClickMember mListener) {
        super(context, data, recyclerView);
        this.mListener = mListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolderContent(LayoutInflater.from(getContext()).inflate(R.layout.viewholder_people_intended, parent, false));
    }

    @Override
    protected int getItemType(int position) {
        return VIEW_CONTENT;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        onBindHolderContent((ViewHolderContent) holder, position);
    }

    private void onBindHolderContent(ViewHolderContent viewHolderContent, int position) {
        MemberEvent user = getData().get(position);
        // A null entry is skipped, so a recycled row keeps whatever avatar and name it showed
        // before.
        if (user != null) {
            // ic_avatar_empty is shown if the avatar fails to load. The chain needs getUser() and
            // getAvatar() to be non-null.
            Glide.with(getContext()).load(user.getUser().getAvatar().getOrigin())
                    .fitCenter()
                    .error(R.drawable.ic_avatar_empty)
                    .into(viewHolderContent.mImgAvatar);
            viewHolderContent.mTvUsername.setText(user.getUser().getUsername());
        }
    }

    private class ViewHolderContent extends RecyclerView.ViewHolder {
        private CircleImageView mImgAvatar;
        private TextView mTvUsername;

        public ViewHolderContent(View view) {
            super(view);
            mImgAvatar = (CircleImageView) view.findViewById(R.id.mImgAvatar);
            mTvUsername = (TextView) view.findViewById(R.id.mTvUsername);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional. getLayoutPosition gives the row's place in the
                    // current layout, which can differ from the adapter position while updates are
                    // pending.
                    if (mListener != null)
                        mListener.clickMember(getLayoutPosition());
                }
            });

        }
    }

    public interface OnClickMember {
        void clickMember(int position);
    }
}
