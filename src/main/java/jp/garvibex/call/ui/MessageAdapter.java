/*
 * Shows chat messages in a RecyclerView, picking one of two row layouts by whether each message's
 * sender id equals the user id given at construction. The list is held by reference, so
 * MecaMessageActivity appends to it and then calls notifyDataSetChanged. getItemViewType picks the
 * layout, onCreateViewHolder inflates it, and each holder reports taps on its current message to
 * the click listener.
 */
package jp.garvibex.call.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.garvibex.call.model.MecaMessage;
import jp.garvibex.message.R;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    private List<MecaMessage> mMessages;
    private OnMessageItemClickListener mOnMessageClickListener;
    private String mUserId;

    public MessageAdapter(List<MecaMessage> messages, OnMessageItemClickListener onMessageClickListener, String userId) {
        mMessages = messages;
        mOnMessageClickListener = onMessageClickListener;
        mUserId = userId;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is what getItemViewType returns for the local user's own messages; any other
        // value gets the other layout.
        int layoutId = viewType == 1 ? R.layout.item_own_message : R.layout.item_message;
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.bind(mMessages.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        if (mMessages.get(position).getFromId().equals(mUserId)) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Updated on every bind, so a recycled row's click reports the message it now shows, not
         * the one it first held.
         */
        private MecaMessage mMessage;
        private TextView tvMessage;

        public MessageViewHolder(View itemView) {
            super(itemView);

            tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnMessageClickListener.onMessageClick(mMessage);
                }
            });
        }

        public void bind(MecaMessage message) {
            tvMessage.setText(message.getContent());

            mMessage = message;
        }
    }

    public interface OnMessageItemClickListener {
        void onMessageClick(MecaMessage message);
    }
}
