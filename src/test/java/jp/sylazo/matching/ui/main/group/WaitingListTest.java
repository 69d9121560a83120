/*
 * Covers a leader handling the waiting list of a group and of an event. Each test makes a unit
 * that needs approval, lets other accounts ask to join, signs the leader in again (Groups.join
 * switches the signed-in user), and opens the waiting list through the leader dialog's manager
 * entry. It ticks rows, accepts or rejects them, waits for the screen to finish, then checks the
 * member and waiting totals on the server and the users in the stored chat room.
 */
package jp.sylazo.matching.ui.main.group;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.garvibex.message.realmObject.RoomDao;
import jp.sylazo.matching.R;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.ui.dialog.LeaderDialog;
import jp.sylazo.matching.ui.main.event.detail.EventActivity_;
import jp.sylazo.matching.ui.main.group.detail.DetailGroupActivity_;
import jp.sylazo.matching.ui.main.group.detail.ListUserEventWaitActivity_;
import jp.sylazo.matching.ui.main.group.detail.ListUserGroupWaitActivity_;

import static jp.sylazo.matching.ui.main.group.Groups.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WaitingListTest {

    /** Opens the leader dialog of the screen and clicks one of its entries. */
    public static void leaderDialog(FragmentActivity screen, int entry) {
        // The dialog is found by its tag, the class name of LeaderDialog, after the click opens
        // it; the manager entry must be visible before the entry is clicked.
        click(screen.findViewById(R.id.mRlLeader));
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(LeaderDialog.class.getName());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.mTvManager).getVisibility());
        click(dialog.getView().findViewById(entry));
    }

    /**
     * Reads data.total of a list endpoint, used for both the member counts and the waiting counts.
     */
    static int members(OAuth2Client client, String path) {
        return Tests.call("GET", "api/v1/" + path, null, client.getToken()).getAsJsonObject("data").get("total").getAsInt();
    }

    @Test
    public void leaderAcceptsAndRejectsWaitingMembersOfAGroup() {
        OAuth2Client leader = Groups.user("9500000061", "Jun");
        int id = Groups.unit(leader, 2, Groups.groupForm("Go club", 1));
        Groups.join(Tests.account("9500000062", "Kei"), 2, id);
        Groups.join(Tests.account("9500000063", "Rin"), 2, id);
        // join signs each member in, so the leader has to be signed in again before opening
        // leader-only screens.
        Groups.use(leader);

        DetailGroupActivity_ detail = Groups.detail(id);
        leaderDialog(detail, R.id.mTvManager);
        ListUserGroupWaitActivity_ waiting = Groups.next(detail, ListUserGroupWaitActivity_.class);
        RecyclerView list = waiting.findViewById(R.id.mRecyclerView);
        // Waits for both pending requests to load before ticking a row.
        Tests.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        Groups.tick(list, 0);
        click(waiting.findViewById(R.id.mTvAccept));
        Tests.waitUntil(waiting::isFinishing);
        // Two members: the leader and the one accepted.
        assertEquals(2, members(leader, "groups/usermap/" + id));
        // Accepting must also add the member to the group's chat room (type 2).
        Tests.waitUntil(() -> new RoomDao().getRoom(id, 2).getUsers().size() == 2);

        // The first list closed after accepting, so a fresh one is started for the group to handle
        // the remaining request.
        ListUserGroupWaitActivity_ again = Robolectric.buildActivity(ListUserGroupWaitActivity_.class,
                ListUserGroupWaitActivity_.intent(RuntimeEnvironment.getApplication()).mGroupId(id).get()).setup().get();
        RecyclerView rest = again.findViewById(R.id.mRecyclerView);
        Tests.waitUntil(() -> rest.getAdapter().getItemCount() == 1);
        Groups.tick(rest, 0);
        click(again.findViewById(R.id.mTvReject));
        Tests.waitUntil(again::isFinishing);
        assertEquals(0, members(leader, "groups/waitting/" + id));
        // Rejecting clears the waiting list and leaves the member count at 2.
        assertEquals(2, members(leader, "groups/usermap/" + id));
    }

    @Test
    public void leaderAcceptsAndRejectsWaitingMembersOfAnEvent() {
        OAuth2Client leader = Groups.user("9500000071", "Mio");
        // The group takes members freely (approve 0), while the event needs approval (1), so the
        // joins below wait.
        int club = Groups.unit(leader, 2, Groups.groupForm("Picnic club", 0));
        int id = Groups.unit(leader, 3, Groups.eventForm("Picnic", 1, club));
        Groups.join(Tests.account("9500000072", "Nao"), 3, id);
        Groups.join(Tests.account("9500000073", "Oto"), 3, id);
        Groups.use(leader);

        EventActivity_ event = Robolectric.buildActivity(EventActivity_.class,
                EventActivity_.intent(RuntimeEnvironment.getApplication()).mEventId(id).get()).setup().get();
        // Waits until the title shows the event, so the leader entry is ready.
        Tests.waitUntil(() -> "Picnic".equals(Groups.text(event, R.id.mTvScreenTitle)));
        leaderDialog(event, R.id.mTvManager);
        ListUserEventWaitActivity_ waiting = Groups.next(event, ListUserEventWaitActivity_.class);
        RecyclerView list = waiting.findViewById(R.id.mRecyclerView);
        Tests.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        Groups.tick(list, 0, 1);
        click(waiting.findViewById(R.id.mTvReject));
        Tests.waitUntil(waiting::isFinishing);
        assertEquals(0, members(leader, "events/waitting/" + id));
        // Both were rejected, so only the leader remains.
        assertEquals(1, members(leader, "events/user/map/" + id));

        // A new request after the list was emptied; the leader must then sign in again.
        Groups.join(Tests.account("9500000074", "Ren"), 3, id);
        Groups.use(leader);
        ListUserEventWaitActivity_ again = Robolectric.buildActivity(ListUserEventWaitActivity_.class,
                ListUserEventWaitActivity_.intent(RuntimeEnvironment.getApplication()).mEventId(id).get()).setup().get();
        RecyclerView rest = again.findViewById(R.id.mRecyclerView);
        Tests.waitUntil(() -> rest.getAdapter().getItemCount() == 1);
        Groups.tick(rest, 0);
        click(again.findViewById(R.id.mTvAccept));
        Tests.waitUntil(again::isFinishing);
        assertEquals(2, members(leader, "events/user/map/" + id));
        // Type 3 is the event room; the accepted member must join it.
        Tests.waitUntil(() -> new RoomDao().getRoom(id, 3).getUsers().size() == 2);
    }
}
