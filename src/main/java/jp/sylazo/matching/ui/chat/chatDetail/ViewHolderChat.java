/*
 * Binds one chat message into a list row. It decides whether to show a date header above the row,
 * fills in the sender's avatar and name for messages from other users, prints the send time, and
 * shows the text body for TEXT messages. The header depends on the previous message in the same
 * list, so bindData needs the whole list and the position, not just the message. mPosition
 * remembers the last position this holder worked out a header for. mMineId, read once from
 * SessionManager when the holder is built, tells the user's own messages from others'.
 */
package jp.sylazo.matching.ui.chat.chatDetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.utils.DateTimeUtil;
import jp.garvibex.message.BaseHolder;
import jp.garvibex.message.model.Message;
import jp.garvibex.message.model.User;

public class ViewHolderChat extends BaseHolder<Message> implements View.OnClickListener {
    private static final String TAG = ViewHolderChat.class.getSimpleName();
    private OnChatInterface mListener;
    // Common
    private TextView mTvTime;
    // Receive
    private RelativeLayout mRlTextMessage;
    private TextView mTvTextMessage;
    private ImageView mImgFriendAvatar;
    private TextView mTvFriendName;
    private TextView mTvDateMessage;
    /**
     * Last position whose date header this holder worked out; it starts at 0. A holder bound again
     * at the same non-zero position skips the header check and keeps its current header.
     */
    private int mPosition;
    private int mNextPosition;
    private int mMineId = SessionManager.getInstance().getKeySaveId();
    private ImageView mImgStatus;
    private ArrayList<View> mArrayViews = new ArrayList<>();

    public ViewHolderChat(View itemView, OnChatInterface listener) {
        super(itemView);
        mListener = listener;
        mTvTime = (TextView) itemView.findViewById(R.id.mTvTime);
        mRlTextMessage = (RelativeLayout) itemView.findViewById(R.id.mRlTextMessage);
        mTvTextMessage = (TextView) itemView.findViewById(R.id.mTvTextMessage);
        mImgFriendAvatar = (ImageView) itemView.findViewById(R.id.mImgFriendAvatar);
        mTvFriendName = (TextView) itemView.findViewById(R.id.mTvFriendName);
        mTvDateMessage = (TextView) itemView.findViewById(R.id.mTvDateMessage);


        mArrayViews.add(mRlTextMessage);
    }

    /**
     * Shows v and hides every other view in mArrayViews, so only one body view is visible at a
     * time. Only the text body is registered.
     */
    private void setVisible(View v) {
        v.setVisibility(View.VISIBLE);
        for (int i = 0; i < mArrayViews.size(); i++)
            if (mArrayViews.get(i) != v)
                mArrayViews.get(i).setVisibility(View.GONE);
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    public void bindData(Context context, List<Message> messageList, int position) {
        Message message = messageList.get(position);
        mNextPosition = position;
        //Set Date
        if (mNextPosition == 0) {
            mTvDateMessage.setVisibility(View.VISIBLE);
            mTvDateMessage.setText(DateTimeUtil.checkDate(message.getServerTimestamp(), context));
            mPosition = mNextPosition;
        } else {
            // Example: a holder last bound at 4 and now bound at 5 compares message 5 with message
            // 4. If they fall on different days, the header shows message 5's date; otherwise it
            // is hidden. Position 0 always shows a header because no earlier message exists.
            if (mPosition != mNextPosition) {
                Message previousMessage = messageList.get(position - 1);
                if (!DateTimeUtil.theSameDay(message.getServerTimestamp(), previousMessage.getServerTimestamp())) {
                    mTvDateMessage.setVisibility(View.VISIBLE);
                    mTvDateMessage.setText(DateTimeUtil.checkDate(message.getServerTimestamp(), context));
                } else {
                    mTvDateMessage.setVisibility(View.GONE);
                }
                mPosition = mNextPosition;
            }
        }

        //Load Avatar and Name
        User user = message.getUser();
        // Only messages from someone other than the signed-in user load an avatar and name; for
        // the user's own messages these views are not touched here. Glide shows ic_avatar_empty
        // while loading and on failure.
        if (user.getId() != mMineId) {
            Glide.with(context)
                    .load(user.getAvatar())
                    .placeholder(R.drawable.ic_avatar_empty)
                    .error(R.drawable.ic_avatar_empty)
                    .into(mImgFriendAvatar);
            mTvFriendName.setText(user.getName() != null ? user.getName() : "");
        }
        //Set time
        SimpleDateFormat messageTimeFormatter = new SimpleDateFormat("HH:mm");
        mTvTime.setText(messageTimeFormatter.format(message.getServerTimestamp()));
        Message.Type type = message.getType();
        // Only TEXT has a body here. Any other type hides the text body, which a recycled holder
        // may still show from an earlier message.
        switch (type) {
            case TEXT:
                setVisible(mRlTextMessage);
                mTvTextMessage.setText(message.getMessage());
                break;
            default:
                mRlTextMessage.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            int position = getLayoutPosition();
            mListener.onClickItem(position);
        }
    }
}
