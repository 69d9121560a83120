/*
 * Drives the chat screens under Robolectric against the server that Tests.call reaches. A
 * signed-in user and a second account, driven through ChatPeer, are members of the same rooms.
 * ChatPeer creates rooms, sends messages and emits socket events, and the tests check what the
 * local RoomDao store and the screens then show. Each test signs in, builds the peer, makes
 * server-side data and starts the app with ChatPeer.startApp. It then polls with Tests.waitUntil
 * until the local Realm store catches up before it touches any view. The helpers read list rows,
 * count open Realm references, page through member lists and follow a chat's title bar to a member
 * screen.
 */
package jp.sylazo.matching.ui.chat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import jp.garvibex.message.model.Message;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.realmObject.RoomDao;
import jp.sylazo.matching.R;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.ui.chat.chatDetail.ChatActivity_;
import jp.sylazo.matching.ui.main.MainActivity_;
import jp.sylazo.matching.ui.main.group.detail.DetailGroupActivity_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    /** The rows a list shows: "name unread" each, an unread count of 0 showing as nothing. */
    private static List<String> rows(View root) {
        RecyclerView list = root.findViewById(R.id.mRecyclerView);
        // Rows are read from the list's child views after Tests.layOut, so only rows that exist as
        // children are counted, not every adapter item.
        Tests.layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView unread = row.findViewById(R.id.mTvNumberMessage);
            // For example, a row titled Dinner with a visible count of 1 gives "Dinner 1". A
            // hidden count gives "Dinner " with a trailing space, which is why expected rows such
            // as "Picnic " end in a space.
            rows.add(((TextView) row.findViewById(R.id.mTvMessage)).getText() + " "
                    + (unread.getVisibility() == View.VISIBLE ? unread.getText() : ""));
        }
        return rows;
    }

    @Test
    public void chatTabListsStoredRoomsNewestFirstWithUnreadAndOpensTheChat() {
        // ChatPeer.userId reads the signed-in user's id from the stored token. That id is passed
        // as the second member of each room the peer creates.
        int ann = ChatPeer.userId(Tests.signIn("9600000101", "Ann").getToken());
        // Room ids are the peer's id times ten plus 1 to 3, so this test's rooms do not clash with
        // rooms from the other tests. The second argument is the room type: 3 is used with event
        // ids and 2 with group ids, as in the member-list test below.
        ChatPeer bob = new ChatPeer("9600000102", "Bob");
        // A room from before the app's start comes with the room list at log-in; the others as they are made.
        JSONObject hiking = bob.createRoom(bob.id * 10 + 1, 3, "Hiking", bob.id, ann);
        MainActivity_ main = ChatPeer.startApp();
        // Waits until the room made before start-up is in the local store, so the later rooms
        // arrive as new rooms after log-in.
        Tests.waitUntil(() -> new RoomDao().getRoom(bob.id * 10 + 1, 3) != null);
        JSONObject runners = bob.createRoom(bob.id * 10 + 2, 2, "Runners", bob.id, ann);
        JSONObject dinner = bob.createRoom(bob.id * 10 + 3, 3, "Dinner", bob.id, ann);
        bob.send(hiking, "one");
        bob.send(hiking, "two");
        bob.send(runners, "three");
        bob.send(dinner, "four");
        // The Dinner room's single message is the last one sent, so the test waits for that
        // message as the sign that the earlier messages are stored.
        Tests.waitUntil(() -> {
            Room room = new RoomDao().getRoom(bob.id * 10 + 3, 3);
            return room != null && room.getMessageNumber() == 1;
        });

        main.findViewById(R.id.mRlTabChat).performClick();
        // An already-true condition is used only for the main-thread work that the wait lets run,
        // here the tab's fragment switch.
        Tests.waitUntil(() -> true);
        View tab = main.getSupportFragmentManager().findFragmentByTag(MessageFragment_.class.getName()).getView();
        // Dinner is listed before Hiking although Hiking was made first, because Dinner's message
        // came last. Runners is a type-2 room and belongs to the group list instead.
        assertEquals(Arrays.asList("Dinner 1", "Hiking 2"), rows(tab));
        tab.findViewById(R.id.mRlGroup).performClick();
        Tests.waitUntil(() -> true);
        assertEquals(Arrays.asList("Runners 1"), rows(tab));
        // The count is taken before switching away and back, so a list that left its Realm open
        // would raise it.
        int open = realms();
        tab.findViewById(R.id.mRlEvent).performClick();
        tab.findViewById(R.id.mRlGroup).performClick();
        Tests.waitUntil(() -> true);
        assertEquals(open, realms()); // each list closes the Realm it opened as the next tab replaces it

        ((RecyclerView) tab.findViewById(R.id.mRecyclerView)).getChildAt(0).performClick();
        // Under Robolectric the row click only queues an intent; the test builds the chat screen
        // from that intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity_.class.getName(), intent.getComponent().getClassName());
        ChatActivity_ chat = Robolectric.buildActivity(ChatActivity_.class, ChatPeer.delivered(intent)).setup().get();
        // Idles the main looper for 400 ms so the chat's delayed loading runs before the title and
        // rows are read.
        ChatPeer.idleFor(400);
        assertEquals("Runners", ((TextView) chat.findViewById(R.id.mTvScreenTitle)).getText().toString());
        // Only this room's message is shown, so the chat loads the history of its own room and no
        // other.
        assertEquals(Arrays.asList("three"), ChatPeer.shown(chat));
        bob.close();
    }

    @Test
    public void twoUsersJoinTalkAndTypeThenRenameAndRemovalCloseTheChat() throws Exception {
        int ann = ChatPeer.userId(Tests.signIn("9600000201", "Ann").getToken());
        ChatPeer bob = new ChatPeer("9600000202", "Bob");
        // A real group is made on the server so the group screen can join it. Its room uses the
        // same id with type 2, and at first only the peer is a member.
        int group = Tests.call("POST", "api/v1/groups", "name=Runners&description=Run&user_max=10&leader_setting=0", bob.token)
                .getAsJsonObject("data").get("id").getAsInt();
        JSONObject room = bob.createRoom(group, 2, "Runners", bob.id);
        MainActivity_ main = ChatPeer.startApp();

        // Ann joins the group, and with it its chat room, on the group's screen.
        DetailGroupActivity_ detail = Robolectric.buildActivity(DetailGroupActivity_.class,
                DetailGroupActivity_.intent(main).mGroupId(group).get()).setup().get();
        detail.findViewById(R.id.mLnJoinGroup).performClick();
        // The join is checked from the peer's side: its next joinRoom event lists the signed-in
        // user second, after the peer.
        assertEquals(ann, bob.next("joinRoom").getJSONArray("users").getJSONObject(1).getInt("userId"));
        Tests.waitUntil(() -> new RoomDao().getRoom(group, 2) != null);
        bob.send(room, "Welcome");
        // ChatPeer.stored reads the room's messages from the local store; waiting for one message
        // ensures the history exists before the chat opens.
        Tests.waitUntil(() -> ChatPeer.stored(group, 2).size() == 1);

        // The chat opens on its history.
        ChatActivity_ chat = Robolectric.buildActivity(ChatActivity_.class,
                ChatPeer.delivered(ChatActivity_.intent(main).mRoom(new RoomDao().getRoom(group, 2)).get())).setup().get();
        ChatPeer.idleFor(400);
        assertEquals(Arrays.asList("Welcome"), ChatPeer.shown(chat));

        // Each sees the other typing.
        EditText edit = chat.findViewById(R.id.mEdtChat);
        // Two edits, then 300 ms of idling, must produce one typingMessage that the peer receives
        // with the user's id.
        edit.setText("H");
        edit.setText("Hi Bob");
        ChatPeer.idleFor(300);
        assertEquals(ann, bob.next("typingMessage").getJSONObject("user").getInt("userId"));
        // The peer sends its own typingMessage for the same room, which the chat shows in the
        // typing line under the peer's name.
        bob.emit("typingMessage", room);
        TextView typing = chat.findViewById(R.id.mTvTyping);
        Tests.waitUntil(() -> typing.getVisibility() == View.VISIBLE);
        assertEquals("Bob is typing…", typing.getText().toString());

        // Ann's message reaches Bob, and its echo marks it sent; Bob's reaches Ann.
        chat.findViewById(R.id.mTvSend).performClick();
        assertEquals("Hi Bob", bob.next("receiveMessage").getString("message"));
        // The user's message is the second one stored; the wait ends when its status reaches 1.
        Tests.waitUntil(() -> {
            List<Message> stored = ChatPeer.stored(group, 2);
            return stored.size() == 2 && stored.get(1).getStatus() == 1;
        });
        bob.send(room, "How are you?");
        Tests.waitUntil(() -> ChatPeer.shown(chat).size() == 3);
        assertEquals(Arrays.asList("Welcome", "Hi Bob", "How are you?"), ChatPeer.shown(chat));
        // A picture from Bob: its row, bound to a holder that showed a text, shows no text.
        bob.emit("sendMessage", ChatPeer.json("room", room, "type", 1, "message", "", "localTimestamp", System.currentTimeMillis()));
        Tests.waitUntil(() -> ChatPeer.stored(group, 2).size() == 4);
        RecyclerView rows = chat.findViewById(R.id.mRecyclerView);
        Tests.layOut(rows);
        // The last child is the newest row, the picture.
        assertEquals(View.GONE, rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.mRlTextMessage).getVisibility());

        // Bob renames the room, then removes Ann from it: the chat closes and the room is gone.
        bob.emit("changeRoomName", ChatPeer.json("roomId", group, "typeRoom", 2, "roomName", "Morning runners"));
        TextView title = chat.findViewById(R.id.mTvScreenTitle);
        Tests.waitUntil(() -> title.getText().toString().equals("Morning runners"));
        bob.emit("removeMember", ChatPeer.json("room", room, "userRemove", ChatPeer.json("userId", ann)));
        Tests.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog removed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You were removed from this group.", ((TextView) removed.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog is the step the test expects to finish the chat and delete the
        // room from the local store.
        removed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Tests.waitUntil(chat::isFinishing);
        assertNull(new RoomDao().getRoom(group, 2));
        bob.close();
    }

    /** How many times the main thread's Realm is open. */
    private static int realms() {
        Realm realm = Realm.getDefaultInstance();
        // The count is read from Realm's private count field. Opening an instance adds one to it,
        // so one is subtracted: with two references held by the lists, the count reads 3 and the
        // method returns 2.
        int count = ReflectionHelpers.getField(realm, "count");
        realm.close();
        return count - 1;
    }

    /** Scrolls a member list, laid out 300 px high, to its end, which asks for its next page; its rows once answered. */
    private static int nextPage(RecyclerView list) {
        MemberAdapter members = (MemberAdapter) list.getAdapter();
        // A fixed size of 1080 by 300 px lets only a few rows fit, so a 3000 px scroll goes past
        // the rows laid out and reaches the end.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.scrollBy(0, 3000);
        // Right after the scroll the adapter holds one item more than its data, the loading row.
        // For example, ten members give eleven items.
        assertEquals(members.getData().size() + 1, members.getItemCount()); // the loading row
        Tests.waitUntil(() -> {
            ChatPeer.idleFor(100); // the next page shows after a second, the end of the list after 1.2
            // The page has arrived once the item count again equals the data size and the loading
            // row is gone.
            return members.getItemCount() == members.getData().size();
        });
        return members.getData().size();
    }

    /** Past the end of a member list of eleven, an empty page shows no "no data"; a pull to refresh loads page 1 again. */
    private static void endAndRefresh(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // The list already holds both pages of eleven, so this scroll asks for a third, empty page
        // and the count stays at eleven.
        assertEquals(11, nextPage(list));
        assertEquals(View.GONE, screen.findViewById(R.id.mTvNoData).getVisibility());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(screen.findViewById(R.id.mSwipeRefreshLayout),
                "mListener")).onRefresh();
        // A count of ten shows that the list was replaced by page 1 rather than added to.
        Tests.waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    /** The chat tab's first room opens its chat; a tap on the chat's title bar opens this screen. */
    private static Intent titleBarOf(Activity from, View tab, Class<?> screen) {
        ((RecyclerView) tab.findViewById(R.id.mRecyclerView)).getChildAt(0).performClick();
        // Builds the chat from the intent that the row click queued on the calling screen.
        ChatActivity_ chat = Robolectric.buildActivity(ChatActivity_.class,
                ChatPeer.delivered(shadowOf(from).getNextStartedActivity())).setup().get();
        chat.findViewById(R.id.mRlToolbar).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(new ComponentName(chat, screen), intent.getComponent());
        // The member screen's intent is returned after ChatPeer.delivered, ready for the caller to
        // build the screen from it.
        return ChatPeer.delivered(intent);
    }

    @Test
    public void aRoomsTitleBarOpensItsMembersForAnEventAndAGroupAndTheirRowsOpenThatRoomsChat() {
        int ann = ChatPeer.userId(Tests.signIn("9600000301", "Ann").getToken());
        ChatPeer bob = new ChatPeer("9600000302", "Bob");
        // An event and a group are made on the server. Each gets a room with the same id, type 3
        // for the event and 2 for the group, and both users are members.
        int event = Tests.call("POST", "api/v1/events", "name=Picnic&date_start=2099-01-01%2010:00&date_end=2099-01-01%2012:00",
                bob.token).getAsJsonObject("data").get("id").getAsInt();
        int group = Tests.call("POST", "api/v1/groups", "name=Runners&description=Run", bob.token).getAsJsonObject("data").get("id").getAsInt();
        bob.createRoom(event, 3, "Picnic", bob.id, ann);
        bob.createRoom(group, 2, "Runners", bob.id, ann);
        // Ten more accounts join both, so each member list has eleven entries: the peer, who made
        // them, and these ten.
        for (int i = 0; i < 10; i++) {
            // Each pass makes a new account, with numbers from the prefix plus 10 to 19.
            String token = Tests.account("96000003" + (10 + i), "Member" + i).getToken();
            Tests.call("PUT", "api/v1/events/" + event + "/join", null, token);
            Tests.call("PUT", "api/v1/groups/" + group + "/join", null, token);
        }
        MainActivity_ main = ChatPeer.startApp();
        // Both rooms must be in the local store before the chat tab is opened.
        Tests.waitUntil(() -> new RoomDao().getRoom(event, 3) != null && new RoomDao().getRoom(group, 2) != null);
        main.findViewById(R.id.mRlTabChat).performClick();
        Tests.waitUntil(() -> true);
        View tab = main.getSupportFragmentManager().findFragmentByTag(MessageFragment_.class.getName()).getView();

        // The event's chat, its title bar: its members, ten to a page, the eleven in two.
        assertEquals(Arrays.asList("Picnic "), rows(tab));
        MemberEventActivity_ members = Robolectric.buildActivity(MemberEventActivity_.class,
                titleBarOf(main, tab, MemberEventActivity_.class)).setup().get();
        RecyclerView list = members.findViewById(R.id.mRecyclerView);
        Tests.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // The first row is the creator's, with no count shown.
        assertEquals("Bob ", rows(members.findViewById(android.R.id.content)).get(0));
        assertEquals(11, nextPage(list));
        // The eleventh entry, at index 10, is the last of the ten that joined.
        assertEquals("Member9", ((MemberAdapter) list.getAdapter()).getData().get(10).getUser().getUsername());

        // A member's row opens the event's chat.
        rows(members.findViewById(android.R.id.content));
        list.getChildAt(0).performClick();
        ChatActivity_ chat = Robolectric.buildActivity(ChatActivity_.class,
                ChatPeer.delivered(shadowOf(members).getNextStartedActivity())).setup().get();
        assertEquals("Picnic", ((TextView) chat.findViewById(R.id.mTvScreenTitle)).getText().toString());
        // The event's member screen is checked again after the chat was opened from it.
        endAndRefresh(members);

        // The group's chat, its title bar: the group's members; a row opens the group's chat.
        tab.findViewById(R.id.mRlGroup).performClick();
        Tests.waitUntil(() -> true);
        // The group list shows only the type-2 room.
        assertEquals(Arrays.asList("Runners "), rows(tab));
        MemberGroupActivity_ groupMembers = Robolectric.buildActivity(MemberGroupActivity_.class,
                titleBarOf(main, tab, MemberGroupActivity_.class)).setup().get();
        RecyclerView groupList = groupMembers.findViewById(R.id.mRecyclerView);
        Tests.waitUntil(() -> groupList.getAdapter().getItemCount() == 10);
        assertEquals("Bob ", rows(groupMembers.findViewById(android.R.id.content)).get(0));
        groupList.getChildAt(0).performClick();
        ChatActivity_ groupChat = Robolectric.buildActivity(ChatActivity_.class,
                ChatPeer.delivered(shadowOf(groupMembers).getNextStartedActivity())).setup().get();
        assertEquals("Runners", ((TextView) groupChat.findViewById(R.id.mTvScreenTitle)).getText().toString());
        // The group list pages the same way: ten first, then one more.
        assertEquals(11, nextPage(groupList));
        endAndRefresh(groupMembers);
        bob.close();
    }
}
