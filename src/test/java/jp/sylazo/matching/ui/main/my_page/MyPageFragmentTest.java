/*
 * Robolectric tests of the my-page tab: they build users, groups and events through the server
 * with the Groups, Tests and HomeTest helpers, open MainActivity_, switch to the my-page tab and
 * compare its event and group lists with what the server holds. list walks the fragment tree to
 * find the visible list of a given fragment class, and name reads a row's text through Groups.row.
 * The first test covers a pull after leaving an event elsewhere, opening a group row and leaving
 * groups from the swipe menu until the no-data view shows. The second uses HomeTest.busy to fail
 * the first and second pages once each and checks what the list shows after a retry and after a
 * pull.
 */
package jp.sylazo.matching.ui.main.my_page;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.garvibex.message.realmObject.RoomDao;
import jp.sylazo.matching.R;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.services.MyPageEventApiService;
import jp.sylazo.matching.ui.dialog.WaitingDialog;
import jp.sylazo.matching.ui.main.MainActivity_;
import jp.sylazo.matching.ui.main.group.Groups;
import jp.sylazo.matching.ui.main.home.HomeTest;
import jp.sylazo.matching.ui.main.my_page.event.MyPageEventFragment_;
import jp.sylazo.matching.ui.main.my_page.group.MyPageGroupFragment_;

import static jp.sylazo.matching.ui.main.group.Groups.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPageFragmentTest {

    /** The list of the shown fragment of this class, among the screen's fragments and theirs. */
    static RecyclerView list(FragmentManager manager, Class<?> type) {
        // Depth first: a fragment's own children are searched before its later siblings, and null
        // comes back when no visible fragment of the class is attached yet.
        for (Fragment f : manager.getFragments()) {
            // The isVisible check skips a hidden fragment of the same class, so the list found is
            // the one on screen.
            if (type.isInstance(f) && f.isVisible()) return f.getView().findViewById(R.id.mRecyclerView);
            RecyclerView inner = list(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    static String name(RecyclerView list, int position, int id) {
        return ((TextView) Groups.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyEventsAndGroupsAndLeavesAGroupFromItsSwipeMenu() throws Exception {
        // Kind 2 goes with group forms and kind 3 with the event form; the concert is made inside
        // the Tea club.
        OAuth2Client leader = Groups.user("9500000111", "Kou");
        int tea = Groups.unit(leader, 2, Groups.groupForm("Tea club", 0));
        int yoga = Groups.unit(leader, 2, Groups.groupForm("Yoga club", 0));
        int concert = Groups.unit(leader, 3, Groups.eventForm("Concert", 0, tea));
        OAuth2Client me = Tests.account("9500000112", "Lea");
        Groups.join(me, 2, tea);
        Groups.join(me, 2, yoga);
        Groups.join(me, 3, concert);
        Groups.use(me);

        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        click(main.findViewById(R.id.mRlTabMyPage));
        Tests.waitUntil(() -> list(main.getSupportFragmentManager(), MyPageEventFragment_.class).getAdapter().getItemCount() == 1);
        RecyclerView events = list(main.getSupportFragmentManager(), MyPageEventFragment_.class);
        assertEquals("Concert", name(events, 0, R.id.mTvName));
        // The join is dropped on the server only, so the list keeps its row until it asks again.
        Tests.call("DELETE", "api/v1/events/" + concert + "/join", null, me.getToken()); // left elsewhere: a pull empties the list
        // The list's direct parent is its SwipeRefreshLayout, so a pull on it reloads the events.
        HomeTest.pull((SwipeRefreshLayout) events.getParent());
        Tests.waitUntil(() -> events.getAdapter().getItemCount() == 0);

        click(main.findViewById(R.id.mRlMyPageGroup));
        Tests.waitUntil(() -> list(main.getSupportFragmentManager(), MyPageGroupFragment_.class).getAdapter().getItemCount() == 2);
        RecyclerView groups = list(main.getSupportFragmentManager(), MyPageGroupFragment_.class);
        assertEquals("Yoga club", name(groups, 0, R.id.mTvNameGroup));
        assertEquals("Tea club", name(groups, 1, R.id.mTvNameGroup));
        // A tap on the row's body, not its swipe menu, opens that group's detail with its id as
        // "mGroupId".
        click(Groups.row(groups, 1).findViewById(R.id.mSwipeHorizontalLayout));
        assertEquals(tea, shadowOf(main).getNextStartedActivity().getIntExtra("mGroupId", 0));

        click(Groups.row(groups, 0).findViewById(R.id.smMenuViewRight));
        // Leaving must both drop the row and delete the local room kept for that group under kind
        // 2.
        Tests.waitUntil(() -> groups.getAdapter().getItemCount() == 1 && new RoomDao().getRoom(yoga, 2) == null);
        assertEquals("Tea club", name(groups, 0, R.id.mTvNameGroup));
        assertEquals(1, Tests.call("GET", "api/v1/mypage/group", null, me.getToken()).getAsJsonObject("data").get("total").getAsInt());
        click(Groups.row(groups, 0).findViewById(R.id.smMenuViewRight)); // the last group: no data, and no row under it
        Tests.waitUntil(() -> groups.getAdapter().getItemCount() == 0);
        // Two levels up from the list, past its SwipeRefreshLayout, is the layout holding the
        // no-data view.
        assertTrue(((View) groups.getParent().getParent()).findViewById(R.id.mTvNoData).isShown());
    }

    @Test
    public void myEventsLoadAgainAfterAFailureAndRefreshFromTheTop() throws Exception {
        String host = Tests.account("9500000131", "Host").getToken();
        String me = Tests.signIn("9500000132", "Mio").getToken();
        int club = HomeTest.group(host, "Show club", 1, 35.6, 139.7);
        for (int i = 0; i < 11; i++) {
            // Eleven joined events give one full page of ten and one more row on the second page.
            Tests.call("PUT", "api/v1/events/" + HomeTest.event(host, "Show " + i, 1, 35.6, 139.7, "2030-01-01 10:00", club) + "/join", null, me);
        }
        MainActivity_ main = HomeTest.main();
        // The failure is set up after the activity is built but before the tab opens, so the tab's
        // first request is the one answered with the error.
        HomeTest.busy("mMyPageEventApiService", MyPageEventApiService.class, "page=1", 1); // the first page fails: no dialog stays
        click(main.findViewById(R.id.mRlTabMyPage));
        Tests.waitUntil(() -> list(main.getSupportFragmentManager(), MyPageEventFragment_.class) != null);
        RecyclerView events = list(main.getSupportFragmentManager(), MyPageEventFragment_.class);
        Tests.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof WaitingDialog && d.isShowing()));
        // The busy answer is used up, so this pull gets the real first page.
        HomeTest.pull((SwipeRefreshLayout) events.getParent());
        Tests.waitUntil(() -> events.getAdapter().getItemCount() == 10);
        HomeTest.busy("mMyPageEventApiService", MyPageEventApiService.class, "page=2", 1);
        HomeTest.loadMoreFails(events);
        // All the events share one start time; the first one made ends up as the eleventh row.
        assertEquals("Show 0", name(events, 10, R.id.mTvName));
        HomeTest.pull((SwipeRefreshLayout) events.getParent()); // from the top again, no row twice
        // HomeTest.until also runs the main looper's delayed work, so a stale append would show up
        // as more than ten rows.
        HomeTest.until(() -> events.getAdapter().getItemCount() == 10);
    }
}
