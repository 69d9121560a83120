/*
 * Robolectric tests of the main screen against the server API reached through Tests.call: sign-in
 * and the chat handshake, tab switching, searching for a freshly created event, the notification
 * list with a failed second page, and the offline dialog. Each test starts the screen with a new
 * account through MainScreen.start, drives views with MainScreen.click, checks text with
 * MainScreen.shows and waits for asynchronous work with Tests.waitUntil. The token helper reads
 * whichever account SessionManager holds, so it follows the account the last MainScreen.start
 * signed in.
 */
package jp.sylazo.matching.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.garvibex.message.PacketType;
import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.services.NotificationApiService;
import jp.sylazo.matching.ui.chat.MessageFragment_;
import jp.sylazo.matching.ui.dialog.ButtonDialog;
import jp.sylazo.matching.ui.main.home.HomeFragment_;
import jp.sylazo.matching.ui.main.home.HomeTest;
import jp.sylazo.matching.ui.main.my_page.MyPageFragment_;
import jp.sylazo.matching.ui.main.notification.NotificationFragment_;
import jp.sylazo.matching.ui.main.search.SearchFragment_;
import jp.sylazo.matching.ui.main.setting.SettingFragment_;

import static jp.sylazo.matching.ui.main.MainScreen.click;
import static jp.sylazo.matching.ui.main.MainScreen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchSearchBarSearchesProfileLoadsAndChatLogsIn() {
        // Collects the "data" extra of every local broadcast with the EMIT_INIT_USER action; the
        // receiver is registered before the screen starts so the first reply cannot be missed.
        final List<String> chatAcks = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                chatAcks.add(intent.getStringExtra("data"));
            }
        }, new IntentFilter(PacketType.EMIT_INIT_USER.getAction()));
        MainActivity_ main = MainScreen.start("9200000001", "Mia Main");
        // The profile id comes straight from the API with the session token, and the screen's
        // sign-in must have stored that same id in SessionManager.
        int id = Tests.call("GET", "api/v1/users/profile", null, token()).getAsJsonObject("data").get("id").getAsInt();
        assertEquals(id, SessionManager.getInstance().getKeySaveId());
        Tests.waitUntil(() -> !chatAcks.isEmpty());
        // The first acknowledgement must contain "error":0 in its JSON text; on failure the whole
        // payload is the assertion message.
        assertTrue(chatAcks.get(0), chatAcks.get(0).contains("\"error\":0"));

        // tabs, screens and titles are parallel arrays: clicking tabs[i] must leave only
        // screens[i] visible and set the title to titles[i]. Home comes last, so the loop ends
        // back on the starting tab.
        int[] tabs = {R.id.mRlTabSearch, R.id.mRlTabMyPage, R.id.mRlTabChat, R.id.mRlTabSetting, R.id.mRlTabHome};
        Class<?>[] screens = {SearchFragment_.class, MyPageFragment_.class, MessageFragment_.class, SettingFragment_.class, HomeFragment_.class};
        String[] titles = {"Search", "My page", "Chat", "Settings", "Home"};
        for (int i = 0; i < tabs.length; i++) {
            click(main.findViewById(tabs[i]));
            for (Class<?> screen : screens) {
                // Fragments are looked up with their class name as tag; one never added gives null
                // and counts as not visible. For example, after the first click only
                // SearchFragment_ must report true.
                Fragment shown = main.getSupportFragmentManager().findFragmentByTag(screen.getName());
                assertEquals(screen.getSimpleName(), screen == screens[i], shown != null && shown.isVisible());
            }
            assertEquals(titles[i], ((TextView) main.findViewById(R.id.mTvScreenTitle)).getText().toString());
        }

        // The id suffix makes the name unique per account, so the search can only match this
        // event.
        String name = "Lantern walk " + id;
        // The form body is URL-encoded by hand: spaces become '+' and the ':' in the times becomes
        // %3A.
        Tests.call("POST", "api/v1/events", "name=" + name.replace(' ', '+') + "&date_start=2030-01-01+10%3A00&date_end=2030-01-01+12%3A00", token());
        click(main.findViewById(R.id.mRlTabSearch));
        // mRlSearch is clicked once before the text is set and once after; the test relies on the
        // second click running the search for the typed name.
        click(main.findViewById(R.id.mRlSearch));
        ((EditText) main.findViewById(R.id.mEdtSearch)).setText(name);
        click(main.findViewById(R.id.mRlSearch));
        // Passes once any visible TextView in the fragment container shows exactly the event name.
        Tests.waitUntil(() -> shows(main.findViewById(R.id.mFragmentContainer), name));
    }

    @Test
    public void notificationListLoadsAndPages() throws Exception {
        // The joiner is a second account; each group the signed-in leader creates below is joined
        // by it, and those joins are what the notification list is expected to show.
        OAuth2Client joiner = Tests.account("9200000011", "Joe Joiner");
        MainActivity_ main = MainScreen.start("9200000010", "Lea Leader");
        // Twelve groups exceed one page of ten, so a second page must add the remaining two rows:
        // 10 + 2 = 12.
        for (int i = 1; i <= 12; i++) {
            int group = Tests.call("POST", "api/v1/groups", "name=Club+" + i, token()).getAsJsonObject("data").get("id").getAsInt();
            Tests.call("PUT", "api/v1/groups/" + group + "/join", null, joiner.getToken());
        }
        // The fragment's view exists right after this call because open idles the main looper.
        Fragment list = open(NotificationFragment_.builder().build());
        RecyclerView rows = list.getView().findViewById(R.id.mRecycleView);
        Tests.waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        assertTrue(shows(list.getView(), "Notifications"));
        // The last group created is expected among the first page of ten, so the list loads newest
        // first.
        Tests.waitUntil(() -> shows(rows, "Joe Joiner joined Club 12"));
        HomeTest.busy("mNotificationApiService", NotificationApiService.class, "page=2", 1); // page 2 fails once, then comes
        // loadMoreFails is expected to hit the single failing page-2 load; the count of 12
        // afterwards shows the retry added exactly the two missing rows.
        HomeTest.loadMoreFails(rows);
        assertEquals(12, rows.getAdapter().getItemCount());
        // Scrolling far down brings the oldest row on screen; later() advances the looper on each
        // poll so delayed loading can run.
        rows.scrollBy(0, 5000);
        Tests.waitUntil(() -> later() && shows(rows, "Joe Joiner joined Club 1"));
    }

    @Test
    public void notificationListOfflineSaysSo() {
        MainActivity_ main = MainScreen.start("9200000012", "Ola Offline");
        // With no active network info, opening the list must show the network-error ButtonDialog,
        // found by its class-name tag.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(NotificationFragment_.builder().build());
        ButtonDialog dialog = (ButtonDialog) main.getSupportFragmentManager().findFragmentByTag(ButtonDialog.class.getName());
        assertNotNull(dialog);
        assertTrue(shows(dialog.getView(), main.getString(R.string.error_network_content)));
    }

    /**
     * Pushes the fragment onto the shared container as a new screen and runs pending main-looper
     * tasks so its view is created; returns the same fragment.
     */
    private static Fragment open(Fragment fragment) {
        BaseContainerFragment.getInstance().addFragment(fragment, true);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Advances the main looper by 200 ms and returns true, so inside a waitUntil condition only
     * the check that follows decides.
     */
    private static boolean later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return true;
    }

    /**
     * The token of the account SessionManager currently holds, which is the one the last
     * MainScreen.start signed in.
     */
    private static String token() {
        return SessionManager.getInstance().getObjectInformationUser().getToken();
    }
}
