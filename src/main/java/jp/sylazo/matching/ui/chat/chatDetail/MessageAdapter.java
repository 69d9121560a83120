/*
 * Turns the caller's message list into rows of three kinds: system notices, the current user's own
 * messages and other users' messages. Rows are told apart by type code and by sender id. Each
 * holder receives the whole list plus its position when binding. The list is the caller's own
 * instance, so adds made here are seen by the caller, and each add notifies the RecyclerView.
 */
package jp.sylazo.matching.ui.chat.chatDetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.ui.base.BaseAdapter;
import jp.garvibex.message.BaseHolder;
import jp.garvibex.message.model.Message;

public class MessageAdapter extends BaseAdapter {
    private static final String TAG = MessageAdapter.class.getSimpleName();
    private List<Message> mMessageList;
    private OnChatInterface mListener;
    private int mMineId;
    public static final int TYPE_MINE_MESSAGE = 100;
    public static final int TYPE_FRIEND_MESSAGE = 101;
    public static final int TYPE_SYSTEM_MESSAGE = 102;

    protected MessageAdapter(@NonNull Context context, List<Message> list, int mineId, OnChatInterface listener) {
        super(context);
        mMessageList = list;
        mMineId = mineId;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder viewHolder;
        // Own and friend messages share ViewHolderChat, and only the inflated layout differs. The
        // item listener goes only to those holders.
        if (viewType == TYPE_SYSTEM_MESSAGE) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.viewholder_system_message, parent, false);
            viewHolder = new ViewHolderSystem(view);
        } else {
            View view = LayoutInflater.from(getContext())
                    .inflate(viewType == TYPE_MINE_MESSAGE ?
                            R.layout.viewholder_mine_message_item : R.layout.viewholder_friend_message_item, parent, false);
            viewHolder = new ViewHolderChat(view, mListener);
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseHolder viewHolder = (BaseHolder) holder;
        // bindData gets the full list and the position, not a single message.
        viewHolder.bindData(getContext(), mMessageList, position);
    }

    @Override
    public int getItemViewType(int position) {
        // type code 10 marks a system message
        if (mMessageList.get(position).getTypeCode() == 10) {
            return TYPE_SYSTEM_MESSAGE;
        }
        // A non-system row counts as the user's own message when the sender id equals the id given
        // at construction. Otherwise it is a friend message.
        return mMessageList.get(position).getUser().getId() == mMineId ? TYPE_MINE_MESSAGE : TYPE_FRIEND_MESSAGE;
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * addItems and addListItems redraw every row. addItem instead notifies an insert at the new
     * last index, then a change for the same row; adding a fifth item targets index 4.
     */
    public void addItems(Message data) {
        mMessageList.add(data);
        notifyDataSetChanged();
    }

    public void addListItems(List<Message> data) {
        mMessageList.addAll(data);
        notifyDataSetChanged();
    }

    public void addItem(Message data) {
        mMessageList.add(data);
        notifyItemInserted(getItemCount() - 1);
        notifyItemChanged(getItemCount() - 1);
    }

}
