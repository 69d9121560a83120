/*
 * Robolectric tests for the group detail screen, with data set up through API calls. The tests
 * cover what the screen shows for a group, paging of its future events, joining and leaving with
 * the matching local chat room, and behaviour with no network or no chat. Each test creates its
 * users, groups and events through the Groups and Tests helpers, opens the screen with
 * Groups.detail, and waits for lists or text to settle before asserting.
 */
package jp.sylazo.matching.ui.main.group;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import jp.sylazo.matching.ui.dialog.UserDialog;
import jp.sylazo.matching.ui.main.group.detail.DetailGroupActivity_;
import jp.sylazo.matching.ui.main.home.HomeTest;

import static jp.sylazo.matching.ui.main.group.Groups.row;
import static jp.sylazo.matching.ui.main.group.Groups.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailGroupActivityTest {

    /**
     * Reads the text of the view with the given id inside the list row at the given position,
     * found through Groups.row.
     */
    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void showsGroupMembersEventsRelatedGroupsAndLeader() {
        OAuth2Client leader = Groups.user("9500000001", "Aki");
        // Groups.unit returns the group id used in the URLs and screens below.
        int id = Groups.unit(leader, 2, Groups.groupForm("Tennis club", 0));
        Tests.call("POST", "api/v1/groups", Groups.groupForm("Squash club", 0), leader.getToken());
        // d = 3 is expected under the default event tab and d = -3 under the past tab; each event
        // ends a day after it starts.
        for (int d : new int[]{3, -3}) {
            Tests.call("POST", "api/v1/events", "name=Match " + d + "&cat_id=1&group_id=" + id + "&date_start=" + Groups.day(d)
                    + "&date_end=" + Groups.day(d + 1), leader.getToken());
        }
        OAuth2Client member = Tests.account("9500000002", "Ben");
        // The member joins through the API before the screen opens, so the screen counts 2 members
        // and lists two rows.
        Tests.call("PUT", "api/v1/groups/" + id + "/join", null, member.getToken());
        Groups.use(member);

        DetailGroupActivity_ screen = Groups.detail(id);
        assertEquals("Tennis club", text(screen, R.id.mTvScreenTitle));
        assertEquals("Sports", text(screen, R.id.mTvGroupType));
        assertEquals("Shibuya, Tokyo", text(screen, R.id.mTvGroupAddress));
        assertEquals("2/20", text(screen, R.id.mTvGroupMembers));
        assertEquals("Members: 2 people", text(screen, R.id.mTvMember));
        assertEquals("Aki", text(screen, R.id.mTvUsernameLeader));
        RecyclerView members = screen.findViewById(R.id.mMemberRecyclerView);
        Tests.waitUntil(() -> members.getAdapter().getItemCount() == 2);
        assertEquals("Aki", rowText(members, 0, R.id.mTvUsername));
        // Tapping the second member row opens a UserDialog for that member.
        Groups.click(row(members, 1));
        DialogFragment user = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(UserDialog.class.getName());
        assertEquals("Ben", ((TextView) user.getView().findViewById(R.id.mTvUsername)).getText().toString());
        user.dismiss();
        RecyclerView events = screen.findViewById(R.id.mEventRecyclerView);
        Tests.waitUntil(() -> events.getAdapter().getItemCount() == 1);
        assertEquals("Match 3", rowText(events, 0, R.id.mTvTitle));
        // The past tab replaces the list's contents, so the test waits until the first row is the
        // past event.
        Groups.click(screen.findViewById(R.id.mLnEventPast));
        Tests.waitUntil(() -> "Match -3".equals(rowText(events, 0, R.id.mTvTitle)));
        RecyclerView related = screen.findViewById(R.id.mRvRelatedGroup);
        Tests.waitUntil(() -> related.getAdapter().getItemCount() > 0); // newest first: other tests share the category
        assertEquals("Squash club", rowText(related, 0, R.id.mTvTitle));
        assertEquals(View.GONE, screen.findViewById(R.id.mImgEdit).getVisibility());

        Groups.click(screen.findViewById(R.id.mRlLeader));
        Groups.idle(100);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(LeaderDialog.class.getName());
        assertEquals("Aki", ((TextView) dialog.getView().findViewById(R.id.mTvUsername)).getText().toString());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.mTvManager).getVisibility());
    }

    @Test
    public void futureEventsPageOnAfterATapBesideTheTabs() {
        OAuth2Client leader = Groups.user("9500000141", "Uta");
        int id = Groups.unit(leader, 2, Groups.groupForm("Chess club", 0));
        // One past and eleven future events. The first page holds ten rows, so the eleventh only
        // arrives by paging.
        for (int d : new int[]{-3, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}) {
            Tests.call("POST", "api/v1/events", "name=Game " + d + "&cat_id=1&group_id=" + id + "&date_start=" + Groups.day(d)
                    + "&date_end=" + Groups.day(d + 1), leader.getToken());
        }
        DetailGroupActivity_ screen = Groups.detail(id);
        RecyclerView events = screen.findViewById(R.id.mEventRecyclerView);
        Tests.waitUntil(() -> events.getAdapter().getItemCount() == 10);
        Groups.click(screen.findViewById(R.id.mExpandTextView)); // the description, beside the future tab
        // A large horizontal scroll reaches the end of the list and triggers loading of its next
        // page.
        events.scrollBy(100000, 0);
        // The test waits for the eleventh row and for no loading indicator.
        HomeTest.until(() -> events.getAdapter().getItemCount() == 11 && !HomeTest.loading(events));
        // The farthest future event comes last, at position 10.
        assertEquals("Game 11", HomeTest.text(events, 10, R.id.mTvTitle));
    }

    @Test
    public void joinsWithChatRoomThenLeaves() {
        OAuth2Client leader = Groups.user("9500000011", "Chie");
        int open = Groups.unit(leader, 2, Groups.groupForm("Open club", 0));
        // Only the second groupForm argument differs. The first group is joined at once; the
        // second only queues a request, as the checks below show.
        int closed = Groups.unit(leader, 2, Groups.groupForm("Closed club", 1));
        int me = Groups.use(Tests.account("9500000012", "Dai"));

        DetailGroupActivity_ screen = Groups.detail(open);
        // The join label appears once the group has loaded, so the tap acts on a loaded screen.
        Tests.waitUntil(() -> screen.getString(R.string.text_join_group).equals(text(screen, R.id.mTvJoinGroup)));
        Groups.click(screen.findViewById(R.id.mLnJoinGroup));
        // Joining stores a chat room for the group locally, and that room must include the joining
        // user's id.
        Tests.waitUntil(() -> new RoomDao().getRoom(open, 2) != null && "2/20".equals(text(screen, R.id.mTvGroupMembers)));
        assertTrue(new RoomDao().getRoom(open, 2).getUsers().stream().anyMatch(u -> u.getId() == me));
        assertEquals(screen.getString(R.string.text_leave_join_group), text(screen, R.id.mTvJoinGroup));

        Groups.click(screen.findViewById(R.id.mLnJoinGroup));
        // Leaving removes the local room and drops the count back to 1/20.
        Tests.waitUntil(() -> new RoomDao().getRoom(open, 2) == null && "1/20".equals(text(screen, R.id.mTvGroupMembers)));

        DetailGroupActivity_ waiting = Groups.detail(closed);
                Groups.click(waiting.findViewById(R.id.mLnJoinGroup));
        // For the closed group the join button hides, no chat room is stored, and the leader sees
        // exactly one waiting request.
        Tests.waitUntil(() -> waiting.findViewById(R.id.mLnJoinGroup).getVisibility() == View.GONE);
        assertNull(new RoomDao().getRoom(closed, 2));
        assertEquals(1, Tests.call("GET", "api/v1/groups/waitting/" + closed, null, leader.getToken())
                .getAsJsonObject("data").get("total").getAsInt());
    }

    @Test
    public void withoutNetworkOrChatSaysSoAndJoinsNothing() {
        OAuth2Client leader = Groups.user("9500000121", "Sora");
        int id = Groups.unit(leader, 2, Groups.groupForm("Surf club", 0));
        OAuth2Client me = Tests.account("9500000122", "Taki");
        Groups.use(me);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored after the offline part.
        NetworkInfo online = manager.getActiveNetworkInfo();
        // No active network info makes the screen treat the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        DetailGroupActivity_ offline = Robolectric.buildActivity(DetailGroupActivity_.class,
                DetailGroupActivity_.intent(RuntimeEnvironment.getApplication()).mGroupId(id).get()).setup().get();
        Groups.idle(500);
        assertEquals(offline.getString(R.string.error_network_content), Groups.message(offline));
        // The group never loads, so the title stays empty.
        assertEquals("", text(offline, R.id.mTvScreenTitle));
        Groups.click(offline.findViewById(R.id.mRlLeader)); // no group, so no leader to show
        assertNull(offline.getSupportFragmentManager().findFragmentByTag(LeaderDialog.class.getName()));
        // The network is restored before the next screen opens.
        shadowOf(manager).setActiveNetworkInfo(online);

        DetailGroupActivity_ screen = Groups.detail(id);
        Groups.withoutChat(me, () -> {
            Groups.click(screen.findViewById(R.id.mLnJoinGroup));
            assertEquals(screen.getString(R.string.error_network_content), Groups.message(screen));
        });
        // Inside withoutChat the join showed the network error, and the server still counts one
        // member.
        assertEquals(1, Groups.group(leader, id).get("user_map_group").getAsInt());
    }
}
