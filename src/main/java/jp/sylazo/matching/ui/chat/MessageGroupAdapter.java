/*
 * Binds chat rooms from a caller-supplied List<Room> to message rows that show time, message
 * count, room name and avatar. The caller owns the list and must call notifyDataSetChanged after
 * changing it, as MessageGroupFragment does. Each row click passes its adapter position to the
 * OnMessageGroupClickListener.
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

public class MessageGroupAdapter extends BaseAdapter {
	/**
	 * Read at bind time and in getItemCount, so the owner's edits show up after a notify.
	 */
	private List<Room> mRoomList;
	private OnMessageGroupClickListener mListener;

	protected MessageGroupAdapter(Context context, List<Room> roomList, OnMessageGroupClickListener listener) {
		super(context);
		mListener = listener;
		mRoomList = roomList;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.viewholder_message, parent, false);
		return new MessageGroupViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		onBindHolderData((MessageGroupViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		return mRoomList.size();
	}

	public void onBindHolderData(MessageGroupViewHolder holder, int position) {
		Room room = mRoomList.get(position);

		holder.mTvTime.setText(DateTimeUtil.checkDate(room.getTimestamp(), getContext()));

		// A count of 0 hides the badge, and any other value, such as 5, shows it as "5". Because
		// rows are recycled, both branches set visibility so a reused row never keeps an old
		// badge.
		if (room.getMessageNumber() == 0) {
			holder.mTvNumberMessage.setVisibility(View.GONE);
		} else {
			holder.mTvNumberMessage.setVisibility(View.VISIBLE);
			holder.mTvNumberMessage.setText(String.valueOf(room.getMessageNumber()));
		}

		holder.mTvMessage.setText(room.getRoomName());

		// Glide loads the room's avatar value and falls back to ic_avatar_empty on error.
		Glide.with(getContext())
				.load(room.getAvatar())
				.error(R.drawable.ic_avatar_empty)
				.into(holder.mImgAvatar);
	}

	public class MessageGroupViewHolder extends RecyclerView.ViewHolder {
		private TextView mTvTime;
		private TextView mTvNumberMessage;
		private TextView mTvMessage;
		private ImageView mImgAvatar;

		public MessageGroupViewHolder(View itemView) {
			super(itemView);

			mTvTime = itemView.findViewById(R.id.mTvTime);
			mTvNumberMessage = itemView.findViewById(R.id.mTvNumberMessage);
			mTvMessage = itemView.findViewById(R.id.mTvMessage);
			mImgAvatar = itemView.findViewById(R.id.mImgAvatar);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position comes from getAdapterPosition at click time, so it matches the
					// row's current place in mRoomList.
					if (mListener != null) mListener.onItemClick(getAdapterPosition());
				}
			});
		}
	}

	public interface OnMessageGroupClickListener {
		void onItemClick(int position);
	}
}
