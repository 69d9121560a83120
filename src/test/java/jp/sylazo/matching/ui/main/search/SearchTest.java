/*
 * Robolectric tests of the search tab, driven through HomeTest's static helpers to make events and
 * groups on the server and to read, scroll and pull lists. open and list find the tab and its two
 * child lists (index 0 for events, 1 for groups); locate grants location permissions and feeds a
 * gps fix; mode, nomination, category, name and distance each drive one way of searching and then
 * wait for its result. Each test makes eleven near items and one "far" item in another category,
 * so the order of rows tells which search ran. The last test forces a failed first page and covers
 * empty results, an empty later page and a disabled location.
 */
package jp.sylazo.matching.ui.main.search;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jp.sylazo.matching.R;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.ui.dialog.CategoryDialog;
import jp.sylazo.matching.services.GroupApiService;
import jp.sylazo.matching.ui.dialog.SeekBarDialog;
import jp.sylazo.matching.ui.dialog.WaitingDialog;
import jp.sylazo.matching.ui.main.MainActivity_;
import jp.sylazo.matching.ui.main.event.detail.EventActivity_;
import jp.sylazo.matching.ui.main.group.detail.DetailGroupActivity_;

import static jp.sylazo.matching.ui.main.home.HomeTest.busy;
import static jp.sylazo.matching.ui.main.home.HomeTest.event;
import static jp.sylazo.matching.ui.main.home.HomeTest.group;
import static jp.sylazo.matching.ui.main.home.HomeTest.loadMore;
import static jp.sylazo.matching.ui.main.home.HomeTest.later;
import static jp.sylazo.matching.ui.main.home.HomeTest.loading;
import static jp.sylazo.matching.ui.main.home.HomeTest.main;
import static jp.sylazo.matching.ui.main.home.HomeTest.pull;
import static jp.sylazo.matching.ui.main.home.HomeTest.row;
import static jp.sylazo.matching.ui.main.home.HomeTest.settle;
import static jp.sylazo.matching.ui.main.home.HomeTest.startedExtra;
import static jp.sylazo.matching.ui.main.home.HomeTest.text;
import static jp.sylazo.matching.ui.main.home.HomeTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search tab: events and groups the server holds, in each mode the tab offers (all, nomination, favourite,
 * category dialog, name in the search bar, distance dialog with the device's fix), then its empty and later pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The search tab, opened as the user does; its event and group lists are its two children. */
    public static SearchFragment open(MainActivity_ main) {
        main.findViewById(R.id.mRlTabSearch).performClick();
        // The fragment is looked up by the tag of the generated SearchFragment_ class.
        until(() -> main.getSupportFragmentManager().findFragmentByTag(SearchFragment_.class.getName()) != null);
        return (SearchFragment) main.getSupportFragmentManager().findFragmentByTag(SearchFragment_.class.getName());
    }

    static RecyclerView list(SearchFragment search, int child) {
        // The list is read only once both child lists exist, since index 0 or 1 would otherwise
        // point to a missing fragment.
        until(() -> search.getChildFragmentManager().getFragments().size() == 2);
        Fragment f = search.getChildFragmentManager().getFragments().get(child);
        // A child fragment can be attached before its view is made, so its view is awaited as
        // well.
        until(() -> f.getView() != null);
        return f.getView().findViewById(R.id.mRecyclerView);
    }

    /** The device's fix on the gps provider, with location allowed. */
    public static void locate(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the fix is sent, so the app may read the location when
        // the distance search runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix is stamped with the current time.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** A tap on a mode of the search tab; waits until the list's first row shows that name. */
    static void mode(SearchFragment search, int id, RecyclerView list, String first, int nameId) {
        search.getView().findViewById(id).performClick();
        // Waiting on the first row's name rather than on the count alone keeps the previous mode's
        // rows from passing the check.
        until(() -> list.getAdapter().getItemCount() > 0 && text(list, 0, nameId).equals(first));
    }

    /** Nomination: the most joined come first, other tests' rows among them; waits until this test's best shows first of its own. */
    static void nomination(SearchFragment search, RecyclerView list, String first, int nameId) {
        search.getView().findViewById(R.id.mTvSearchDepute).performClick();
        // The first word of the expected name is the test's own prefix, e.g. "Kite 5" gives
        // "Kite".
        String own = first.split(" ")[0];
        until(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                String name = text(list, i, nameId);
                // The first row with the prefix decides: the wait ends only when that row is the
                // expected name, and rows of other tests are skipped.
                if (name.startsWith(own)) return name.equals(first);
            }
            // No own row yet, so the condition is checked again after the next looper run.
            return false;
        });
    }

    /** Category dialog: the row with this name. */
    static void category(MainActivity_ main, SearchFragment search, int position) {
        search.getView().findViewById(R.id.mTvSearchCategory).performClick();
        // The category dialog lives in the activity's fragment manager, unlike the distance
        // dialog, which lives in the search fragment's own.
        until(() -> main.getSupportFragmentManager().findFragmentByTag(CategoryDialog.class.getName()) != null);
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(CategoryDialog.class.getName());
        RecyclerView cats = dialog.getView().findViewById(R.id.mRecyclerView);
        until(() -> cats.getAdapter().getItemCount() == 6);
        // Position 5 is the sixth row; the tests expect the category-6 "far" item to lead after
        // this tap.
        row(cats, position).findViewById(R.id.mLnNameCategory).performClick();
    }

    /** The search bar: shown by its button, then the keyboard's search action. */
    static void name(MainActivity_ main, String text) {
        main.findViewById(R.id.mRlSearch).performClick();
        until(() -> main.findViewById(R.id.mEdtSearch).isShown());
        later(600); // past the button's click lock
        EditText field = main.findViewById(R.id.mEdtSearch);
        field.setText(text);
        // The search action is sent straight to the field, as the keyboard's search key would send
        // it.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Distance dialog: the thumb moved to km and let go. */
    static void distance(SearchFragment search, int km) {
        search.getView().findViewById(R.id.mLnSearchSeekBar).performClick();
        until(() -> search.getChildFragmentManager().findFragmentByTag(SeekBarDialog.class.getName()) != null);
        View dialog = search.getChildFragmentManager().findFragmentByTag(SeekBarDialog.class.getName()).getView();
        SeekBar bar = dialog.findViewById(R.id.mSeekBar);
        bar.setProgress(km);
        // setProgress alone does not end a drag, so the listener's stop call is made to apply the
        // new distance.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void eventsInEveryMode() {
        String owner = Tests.account("9300000101", "Kite owner").getToken();
        int[] kite = new int[12];
        // Index 0 stays unused so that kite[i] holds the id of "Kite i"; all eleven are in
        // category 5, near the fix set below.
        for (int i = 1; i <= 11; i++) kite[i] = event(owner, "Kite " + i, 5, 26.2, 127.7, "2030-01-01 10:00");
        event(owner, "Kite far", 6, 43.06, 141.35, "2030-01-01 10:00");
        // Three other accounts join "Kite 5", so it is the most joined and leads the nomination
        // mode.
        for (int i = 2; i <= 4; i++) Tests.call("PUT", "api/v1/events/" + kite[5] + "/join", null, Tests.account("930000010" + i, "Fan").getToken());
        String me = Tests.signIn("9300000105", "Seeker").getToken();
        // The seeker marks only "Kite 3" as a favourite, which is why the favourite mode shows
        // exactly one row.
        Tests.call("PUT", "api/v1/events/fav/" + kite[3], null, me);
        Tests.call("PUT", "api/v1/events/" + kite[7] + "/join", null, me);
        locate(26.21, 127.71);

        ActivityController<MainActivity_> screen = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity_ main = screen.get();
        SearchFragment search = open(main);
        RecyclerView list = list(search, 0);
        // The default mode shows the first page of ten, newest first, so the "far" event made last
        // leads.
        until(() -> list.getAdapter().getItemCount() == 10 && text(list, 0, R.id.mTvTitle).equals("Kite far"));
        nomination(search, list, "Kite 5", R.id.mTvTitle);
        mode(search, R.id.mTvSearchFavourite, list, "Kite 3", R.id.mTvTitle);
        assertEquals(1, list.getAdapter().getItemCount());
        category(main, search, 5);
        until(() -> text(list, 0, R.id.mTvTitle).equals("Kite far"));

        main.findViewById(R.id.mRlTabHome).performClick();
        main.findViewById(R.id.mRlTabSearch).performClick(); // back on the search tab, the bar still searches it
        name(main, "kite");
        // The lowercase "kite" still finds all twelve events, ten of them on the first page.
        until(() -> list.getAdapter().getItemCount() == 10 && text(list, 0, R.id.mTvTitle).equals("Kite far"));
        loadMore(list);
        assertEquals(12, list.getAdapter().getItemCount());
        // After the second page, the oldest "Kite 1" is the last of the twelve rows.
        assertEquals("Kite 1", text(list, 11, R.id.mTvTitle));
        screen.pause().resume(); // an event opened and closed: the search again from its first page, no row twice
        until(() -> list.getAdapter().getItemCount() == 10);

        distance(search, 50);
        // At 50 km the "far" event drops out, so "Kite 11" leads and the near eleven fill one page
        // of ten plus one.
        until(() -> list.getAdapter().getItemCount() == 10 && text(list, 0, R.id.mTvTitle).equals("Kite 11"));
        assertEquals("Kite 2", text(list, 9, R.id.mTvTitle));
        loadMore(list);
        assertEquals("Kite 1", text(list, 10, R.id.mTvTitle));
        row(list, 0).performClick();
        assertEquals(String.valueOf(kite[11]), startedExtra(main, EventActivity_.class, "mEventId"));
    }

    @Test
    public void groupsInEveryMode() {
        String owner = Tests.account("9300000201", "Reed owner").getToken();
        int[] reed = new int[12];
        for (int i = 1; i <= 11; i++) reed[i] = group(owner, "Reed " + i, 5, 26.2, 127.7);
        group(owner, "Reed far", 6, 43.06, 141.35);
        for (int i = 2; i <= 4; i++) Tests.call("PUT", "api/v1/groups/" + reed[5] + "/join", null, Tests.account("930000020" + i, "Fan").getToken());
        Tests.signIn("9300000205", "Seeker");
        locate(26.21, 127.71);

        ActivityController<MainActivity_> screen = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity_ main = screen.get();
        SearchFragment search = open(main);
        // The groups list is asked for only after switching to it.
        search.getView().findViewById(R.id.mRlGroupSearch).performClick();
        RecyclerView list = list(search, 1);
        until(() -> list.getAdapter().getItemCount() == 10 && text(list, 0, R.id.mTvNameGroup).equals("Reed far"));
        nomination(search, list, "Reed 5", R.id.mTvNameGroup);
        category(main, search, 5);
        // The category page may hold fewer than ten groups, so only a non-empty list is required.
        until(() -> list.getAdapter().getItemCount() > 0 && text(list, 0, R.id.mTvNameGroup).equals("Reed far"));

        name(main, "reed");
        until(() -> list.getAdapter().getItemCount() == 10 && text(list, 0, R.id.mTvNameGroup).equals("Reed far"));
        loadMore(list);
        // Eleven near groups and the far one make twelve rows, the oldest "Reed 1" last.
        assertEquals("Reed 1", text(list, 11, R.id.mTvNameGroup));

        distance(search, 50);
        until(() -> list.getAdapter().getItemCount() == 10 && text(list, 0, R.id.mTvNameGroup).equals("Reed 11"));
        loadMore(list);
        // With the 50 km distance the far group is gone, so "Reed 1" is the eleventh row, at index
        // 10.
        assertEquals("Reed 1", text(list, 10, R.id.mTvNameGroup));
        row(list, 0).performClick();
        assertEquals(String.valueOf(reed[11]), startedExtra(main, DetailGroupActivity_.class, "mGroupId"));
        screen.pause().resume(); // back from the detail: the list keeps its mode, from its first page
        until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Reed 11", text(list, 0, R.id.mTvNameGroup));
    }

    @Test
    public void emptyResultsLaterPagesAndNoLocation() throws Exception {
        String owner = Tests.account("9300000301", "Plum owner").getToken();
        for (int i = 1; i <= 10; i++) event(owner, "Plum " + i, 1, 35.0, 135.0, "2030-01-01 10:00");
        group(owner, "Plum club", 1, 35.0, 135.0);
        Tests.signIn("9300000302", "Seeker");
        MainActivity_ main = main();
        // The groups' first page is answered with the error twice; any other request reaches the
        // server.
        busy("mGroupApiService", GroupApiService.class, "search-group?page=1", 2); // the groups' first page fails: no dialog stays
        SearchFragment search = open(main);
        RecyclerView groups = list(search, 1);
        // Whatever waiting dialog the failed load showed must be closed before the list is pulled.
        Tests.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof WaitingDialog && d.isShowing()));
        pull((SwipeRefreshLayout) groups.getParent());
        until(() -> groups.getAdapter().getItemCount() > 0);
        RecyclerView list = list(search, 0);
        View events = search.getChildFragmentManager().getFragments().get(0).getView();
        until(() -> list.getAdapter().getItemCount() == 10);
        search.getView().findViewById(R.id.mTvSearchFavourite).performClick();
        // The seeker has no favourites, so the list empties and its no-data view shows.
        until(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(events.findViewById(R.id.mTvNoData).isShown());

        name(main, "plum");
        until(() -> list.getAdapter().getItemCount() == 10);
        // Results coming back hide the no-data view again.
        assertFalse(events.findViewById(R.id.mTvNoData).isShown());
        list.scrollBy(0, 100000);
        until(() -> loading(list));
        // Ten events fill the first page exactly; the second page is empty, so the loading row
        // goes and no row is added.
        until(() -> !loading(list));
        assertEquals(10, list.getAdapter().getItemCount());
        // An eleventh event made now lands on the page that was empty.
        event(owner, "Plum 11", 1, 35.0, 135.0, "2030-01-01 10:00");
        loadMore(list); // the empty page is asked again, and now holds the oldest
        assertEquals("Plum 1", text(list, 10, R.id.mTvTitle));

        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        search.getView().findViewById(R.id.mLnSearchSeekBar).performClick();
        // A short run of the looper gives a dialog time to appear if one were opened.
        later(100);
        assertNull(search.getChildFragmentManager().findFragmentByTag(SeekBarDialog.class.getName()));
        // With location off, the distance tap leaves the current search and its eleven rows as
        // they were.
        assertEquals(11, list.getAdapter().getItemCount());

        search.getView().findViewById(R.id.mRlGroupSearch).performClick();
        search.getView().findViewById(R.id.mTvSearchFavourite).performClick();
        until(() -> groups.getAdapter().getItemCount() == 0);
        // The group list is the second child, and its own no-data view shows for the empty
        // favourite result.
        assertTrue(search.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.mTvNoData).isShown());
    }
}
