/*
 * Binds a caller-supplied List<Room> to message rows that show a time label, message count badge,
 * room name and avatar. Row clicks are reported by adapter position through
 * OnMessageEventClickListener. Binding works like MessageGroupAdapter, but the item count also
 * handles a null list.
 */
package jp.sylazo.matching.ui.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.ui.base.BaseAdapter;
import jp.sylazo.matching.utils.DateTimeUtil;
import jp.garvibex.message.model.Room;

public class MessageUserAdapter extends BaseAdapter {
	/**
	 * Owned by the caller; rows reflect its contents only after the caller notifies the adapter.
	 */
	private List<Room> mRoomList;
	private OnMessageEventClickListener mListener;

	protected MessageUserAdapter(Context context, List<Room> roomList, OnMessageEventClickListener listener) {
		super(context);
		mRoomList = roomList;
		mListener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.viewholder_message, parent, false);
		return new MessageEventViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		onBindHolderData((MessageEventViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		// A null list counts as 0 rows, so onBindHolderData is never asked to read from it.
		return mRoomList == null ? 0 : mRoomList.size();
	}

	public void onBindHolderData(MessageEventViewHolder holder, int position) {
		Room room = mRoomList.get(position);

		holder.mTvTime.setText(DateTimeUtil.checkDate(room.getTimestamp(), getContext()));

		// Both branches set visibility because a recycled row may still show the previous room's
		// badge. A count of 0 hides it, and a count of 12 shows "12".
		if (room.getMessageNumber() == 0) {
			holder.mTvNumberMessage.setVisibility(View.GONE);
		} else {
			holder.mTvNumberMessage.setVisibility(View.VISIBLE);
			holder.mTvNumberMessage.setText(String.valueOf(room.getMessageNumber()));
		}

		holder.mTvMessage.setText(room.getRoomName());

		// If Glide cannot load the room avatar, it shows ic_avatar_empty instead.
		Glide.with(getContext())
				.load(room.getAvatar())
				.error(R.drawable.ic_avatar_empty)
				.into(holder.mImgAvatar);
	}

	/**
	 * Holds the four row views found once per inflated row, so binding needs no view lookups.
	 */
	public class MessageEventViewHolder extends RecyclerView.ViewHolder {
		private TextView mTvTime;
		private TextView mTvNumberMessage;
		private TextView mTvMessage;
		private ImageView mImgAvatar;

		public MessageEventViewHolder(View itemView) {
			super(itemView);

			mTvTime = itemView.findViewById(R.id.mTvTime);
			mTvNumberMessage = itemView.findViewById(R.id.mTvNumberMessage);
			mTvMessage = itemView.findViewById(R.id.mTvMessage);
			mImgAvatar = itemView.findViewById(R.id.mImgAvatar);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks are dropped when no listener was given; otherwise the current adapter
					// position is reported.
					if (mListener != null) mListener.onItemClick(getAdapterPosition());
				}
			});
		}
	}

	public interface OnMessageEventClickListener {
		void onItemClick(int position);
	}
}
