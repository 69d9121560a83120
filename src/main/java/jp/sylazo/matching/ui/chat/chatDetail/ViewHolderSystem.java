/*
 * Shows a group system event, such as a member joining, leaving, being added or removed, or the
 * group's name or avatar changing, as one line of text in the chat list. The message body is JSON
 * that Gson turns into a SystemMessageModel. Its action code picks a string resource, and the
 * acting user's name, plus other names or the room name for some codes, fills the resource's
 * placeholders. The date header above the row follows the same previous-message rule as the chat
 * text holder, keyed on the last computed position in mPosition.
 */
package jp.sylazo.matching.ui.chat.chatDetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.utils.DateTimeUtil;
import jp.garvibex.message.BaseHolder;
import jp.garvibex.message.model.Message;
import jp.garvibex.message.model.SystemMessageModel;
import jp.garvibex.message.model.User;

public class ViewHolderSystem extends BaseHolder<Message> {
    private TextView mTvMessage;
    private TextView mTvDateMessage;
    /**
     * Position whose date header was last worked out. A rebind at the same non-zero position keeps
     * the header as it is.
     */
    private int mPosition;
    private int mNextPosition;

    public ViewHolderSystem(View itemView) {
        super(itemView);
        mTvMessage = (TextView) itemView.findViewById(R.id.mTvMessage);
        mTvDateMessage = (TextView) itemView.findViewById(R.id.mTvDateMessage);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(Context context, List<Message> messageList, int position) {
        Message message = messageList.get(position);
        mNextPosition = position;
        // Set Date
        if (mNextPosition == 0) {
            mTvDateMessage.setVisibility(View.VISIBLE);
            mTvDateMessage.setText(DateTimeUtil.checkDate(message.getServerTimestamp(), context));
            mPosition = mNextPosition;
        } else {
            if (mPosition != mNextPosition) {
                Message previousMessage = messageList.get(position - 1);
                // A header marks a change of day: it shows only when this message and the one just
                // before it fall on different days.
                if (!DateTimeUtil.theSameDay(message.getServerTimestamp(), previousMessage.getServerTimestamp())) {
                    mTvDateMessage.setVisibility(View.VISIBLE);
                    mTvDateMessage.setText(DateTimeUtil.checkDate(message.getServerTimestamp(), context));
                } else {
                    mTvDateMessage.setVisibility(View.GONE);
                }
                mPosition = mNextPosition;
            }
        }
        // A new Gson is built on every bind. The body must parse as a SystemMessageModel, and
        // every case below reads model.getUser(), so the acting user must be present.
        SystemMessageModel model = new Gson().fromJson(message.getMessage(), SystemMessageModel.class);
        // The codes are PacketType's action codes, as NotifyManager reads them. Any code not listed
        // leaves mTvMessage with its previous text.
        switch (model.getAction()) {
            case 4:
                // Names are joined with a bare comma and no space: Ann, Bo and Cy give
                // "Ann,Bo,Cy". The empty-string test marks the first name, so a name that is
                // itself empty gets no comma after it. The list must be non-null for the loop to
                // run.
                String userAddList = "";
                for (User user : model.getListUserAdd()) {
                    if (userAddList.equals(""))
                        userAddList = user.getName();
                    else
                        userAddList = userAddList + "," + user.getName();
                }
                // The acting user's name fills the first placeholder and the joined names fill the
                // second.
                String addMember = context.getResources().getString(R.string.a_invite_b_into_group, model.getUser().getName(), userAddList);
                mTvMessage.setText(addMember);
                break;
            case 3:
                String leaveString = context.getResources().getString(R.string.a_leave_group, model.getUser().getName());
                mTvMessage.setText(leaveString);
                break;
            case 2:
                String joinGroup = context.getResources().getString(R.string.a_joined_group, model.getUser().getName());
                mTvMessage.setText(joinGroup);
                break;
            case 7:
                String changeAvatar = context.getResources().getString(R.string.a_change_group_avatar, model.getUser().getName());
                mTvMessage.setText(changeAvatar);
                break;
            case 6:
                // The model's room name fills the second placeholder, after the acting user's
                // name.
                String changeName = context.getResources().getString(R.string.a_change_group_name_to_b, model.getUser().getName(), model.getRoomName());
                mTvMessage.setText(changeName);
                break;
            // Same text resource and joining as case 4, but the names come from the invite list.
            case 1:
                String inviteFriendList = "";
                for (User user : model.getListUserInvite()) {
                    if (inviteFriendList.equals(""))
                        inviteFriendList = user.getName();
                    else
                        inviteFriendList = inviteFriendList + "," + user.getName();
                }
                String invite = context.getResources().getString(R.string.a_invite_b_into_group, model.getUser().getName(), inviteFriendList);
                mTvMessage.setText(invite);
                break;
            case 8:
                String create = context.getResources().getString(R.string.a_create_group, model.getUser().getName());
                mTvMessage.setText(create);
                break;
            case 5:
                // The removed user comes from getUserRemove and must be present, as must the
                // acting user.
                String remove = context.getResources().getString(R.string.a_remove_b_group, model.getUser().getName(), model.getUserRemove().getName());
                mTvMessage.setText(remove);
                break;
        }
    }
}
