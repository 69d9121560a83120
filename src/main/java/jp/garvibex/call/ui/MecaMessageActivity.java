package jp.garvibex.call.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import jp.garvibex.call.MecaClient;
import jp.garvibex.call.OnMecaMessageListener;
import jp.garvibex.call.model.MecaMessage;
import jp.garvibex.call.model.MecaRoom;
import jp.garvibex.call.model.MecaUser;
import jp.garvibex.message.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Base screen for a room's message list; subclasses supply the room and the local user, and
 * onCreate calls getMecaUser() so it must be ready by then.
 */
public abstract class MecaMessageActivity extends AppCompatActivity implements MessageAdapter.OnMessageItemClickListener,
        OnMecaMessageListener, View.OnClickListener {

    private List<MecaMessage> mMecaMessages = new ArrayList<>();
    private RecyclerView rvMessage;
    private MessageAdapter mAdapter;

    protected abstract MecaRoom getRoom();
    protected abstract MecaUser getMecaUser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        rvMessage = (RecyclerView) findViewById(R.id.rvMessage);

        findViewById(R.id.btnSend).setOnClickListener(this);
        findViewById(R.id.btnAdd).setOnClickListener(this);
        findViewById(R.id.btnCall).setOnClickListener(this);
        // The user id lets the adapter choose the own-message layout for messages sent by this
        // user.
        mAdapter = new MessageAdapter(mMecaMessages, this, getMecaUser().getId());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvMessage.setLayoutManager(mLayoutManager);
        rvMessage.setItemAnimator(new DefaultItemAnimator());
        rvMessage.setAdapter(mAdapter);

        // Only one listener is held by the client, so this activity replaces any earlier one;
        // onDestroy clears it again.
        MecaClient.getInstance().setOnMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleared so the client stops delivering messages into a destroyed activity.
        MecaClient.getInstance().setOnMessageListener(null);
    }

    /**
     * Send sends the box's text to the room, shows it in the list and clears the box; an empty box sends nothing.
     */
    @Override
    public void onClick(View v) {
        String text = getEdtMessage().getText().toString();
        if (v.getId() == R.id.btnSend && text.length() > 0) {
            MecaClient.getInstance().sendMessage(getRoom().getId(), MecaMessage.Type.TEXT, text);
            onMessage(new MecaMessage(getMecaUser().getId(), getRoom().getId(), MecaMessage.Type.TEXT, text,
                    new DateTime(DateTimeZone.UTC).toString()));
            getEdtMessage().setText("");
        }
    }

    private EditText getEdtMessage() {
        return (EditText) findViewById(R.id.edtMessage);
    }

    @Override
    public void onMessageClick(MecaMessage mecaMessage) {

    }

    @Override
    public void onMessage(final MecaMessage mecaMessage) {
        // Called on the socket's thread; the list and the view are updated on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appended to mMecaMessages, the list the adapter shows.
                mMecaMessages.add(mecaMessage);
                mAdapter.notifyDataSetChanged();
                // Scrolls to the last index so the newest message is visible.
                rvMessage.scrollToPosition(mMecaMessages.size() - 1);
            }
        });
    }
}
