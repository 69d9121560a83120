/*
 * Adapts a list of MemberEvent items to rows that show each member's username and avatar
 * thumbnail, using CustomLoadMoreAdapter for load-more support. The base class calls
 * onCreateHolder and onBindHolder, and binding reads the row's item from getData(). Each row's
 * click goes to the listener given at construction, along with the row's adapter position.
 */
package jp.sylazo.matching.ui.chat;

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
import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.ui.base.BaseViewHolder;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;

public class MemberAdapter extends CustomLoadMoreAdapter<MemberEvent> {
	/**
	 * The single view type getItemType returns for every position, so onCreateHolder always
	 * inflates the same layout.
	 */
	public static final int VIEW_CONTENT = 100;

	private OnMemberGroupClickListener mListener;

	protected MemberAdapter(@NonNull Context context, List<MemberEvent> data, RecyclerView recyclerView, OnMemberGroupClickListener listener) {
		super(context, data, recyclerView);

		mListener = listener;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
		// Reuses the message row layout, but only the avatar and the message text view are filled.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.viewholder_message, parent, false);
		return new MessageEventViewHolder(view);
	}

	@Override
	public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
		onBindHolderData((MessageEventViewHolder) holder, position);
	}

	@Override
	protected int getItemType(int position) {
		return VIEW_CONTENT;
	}

	/**
	 * The username goes into the message text view. The thumb URL comes from the member's user
	 * avatar, and Glide shows ic_avatar_empty if the load fails.
	 */
	public void onBindHolderData(MessageEventViewHolder holder, int position) {
		MemberEvent memberEvent = getData().get(position);

		holder.mTvMessage.setText(memberEvent.getUser().getUsername());

		Glide.with(getContext())
				.load(memberEvent.getUser().getAvatar().getThumb())
				.error(R.drawable.ic_avatar_empty)
				.into(holder.mImgAvatar);
	}

	public class MessageEventViewHolder extends BaseViewHolder<MemberEvent> {
		private ImageView mImgAvatar;
		private TextView mTvMessage;

		public MessageEventViewHolder(View itemView) {
			super(itemView);

			mImgAvatar = itemView.findViewById(R.id.mImgAvatar);
			mTvMessage = itemView.findViewById(R.id.mTvMessage);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a null listener the click does nothing.
					if (mListener != null) mListener.onItemClick(getAdapterPosition());
				}
			});
		}
	}

	public interface OnMemberGroupClickListener {
		void onItemClick(int position);
	}
}
