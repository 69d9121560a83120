package jp.sylazo.matching.ui.main.home;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import jp.sylazo.matching.InitParams;
import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.services.EventApiService;
import jp.sylazo.matching.services.GroupApiService;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.ui.main.MainActivity_;
import jp.sylazo.matching.ui.main.event.detail.EventActivity_;
import jp.sylazo.matching.ui.main.group.detail.DetailGroupActivity_;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home: events and groups of interest from the server, a later page (asked again after it fails), a refresh, and a
 * row opening its detail.
 * The static helpers serve the search and map tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** An event made through the server's API, as the create screen sends it; its id. */
    public static int event(String token, String name, int cat, double lat, double lng, String start) {
        // Group 0 means not in a group.
        return event(token, name, cat, lat, lng, start, 0);
    }

    /** As above, in this group of the token's user (0: none). */
    public static int event(String token, String name, int cat, double lat, double lng, String start, int group) {
        // Every event allows 10 members and needs no approval (leader_setting 0).
        return Tests.call("POST", "api/v1/events", "{\"name\":\"" + name + "\",\"description\":\"d\",\"address\":\"Tokyo\",\"cat_id\":" + cat
                + ",\"lat\":" + lat + ",\"long\":" + lng + ",\"user_max\":10,\"date_start\":\"" + start
                + "\",\"date_end\":\"2099-01-01 10:00\",\"leader_setting\":0,\"group_id\":" + group + "}", token)
                .getAsJsonObject("data").get("id").getAsInt();
    }

    /** A group made through the server's API; its id. */
    public static int group(String token, String name, int cat, double lat, double lng) {
        // Every group allows 10 members and needs no approval.
        return Tests.call("POST", "api/v1/groups", "{\"name\":\"" + name + "\",\"description\":\"d\",\"address\":\"Tokyo\",\"cat_id\":" + cat
                + ",\"lat\":" + lat + ",\"long\":" + lng + ",\"user_max\":10,\"leader_setting\":0,\"leader_max\":1}", token)
                .getAsJsonObject("data").get("id").getAsInt();
    }

    public static MainActivity_ main() {
        return Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    /** The row at this position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // Scrolls first, since rows off screen are not laid out. until runs the looper so the
        // layout happens.
        list.scrollToPosition(position);
        until(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The text of a view in the row at this position. */
    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Scrolls to the end, as the user does, so the list asks for its next page; waits for its rows. */
    public static void loadMore(RecyclerView list) {
        // Scrolls up first so the scroll down really moves even at the end. A RecyclerView that
        // does not move reports no scroll.
        int before = list.getAdapter().getItemCount();
        list.scrollBy(0, -500);
        list.scrollBy(0, 100000);
        // Done when rows were added and the loading row is gone.
        until(() -> list.getAdapter().getItemCount() > before && !loading(list));
    }

    /** Whether the list ends in its loading row. */
    public static boolean loading(RecyclerView list) {
        // An empty list has no loading row.
        int n = list.getAdapter().getItemCount();
        return n > 0 && list.getAdapter().getItemViewType(n - 1) == 10000;
    }

    /** As Tests.waitUntil, with the main looper's clock running, so delayed work (a page's append) runs too. */
    public static void until(Callable<Boolean> condition) {
        // Each poll runs 50 ms of looper time before the check.
        Tests.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** Lets the server's replies to what was just asked arrive and run (one second). */
    public static void settle() {
        // Real time, because replies come on other threads while until keeps the looper running.
        long end = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > end);
    }

    /** Runs what the main looper holds for the next ms milliseconds. */
    public static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A pull on the list, as the user's swipe ends. */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The listener is private, so it is read by reflection. Calling it runs the refresh
        // without a gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    /**
     * The next times a request of this ApiClient service has this text in its URL, it is answered with the error
     * envelope a failing server sends ({"error":500,...}, HTTP 200); the rest reach the server as before.
     */
    public static void busy(String service, Class<?> type, String url, int times) throws Exception {
        // With times 1, the first matching request gets the error and the second goes through.
        // Requests whose URL lacks the text never count.
        AtomicInteger left = new AtomicInteger(times);
        // Read once here, so later sign-ins do not change the header this client sends.
        String token = SessionManager.getInstance().getObjectInformationUser().getToken();
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(chain -> {
            // The new client sends the session's token itself, as a Bearer header.
            Request asked = chain.request().newBuilder().header("Authorization", "Bearer " + token).build();
            if (!asked.url().toString().contains(url) || left.getAndDecrement() <= 0) return chain.proceed(asked);
            return new Response.Builder().request(asked).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{\"error\":500,\"message\":\"Busy\"}")).build();
        }).build();
        // ApiClient's own Gson, so replies parse as the app's do.
        Field gson = ApiClient.class.getDeclaredField("mGson");
        Field field = ApiClient.class.getDeclaredField(service);
        gson.setAccessible(true);
        field.setAccessible(true);
        // Swaps the singleton's service field. It stays swapped until something sets that field
        // again.
        field.set(ApiClient.getInstance(), new Retrofit.Builder().baseUrl(InitParams.URL_BASE).client(http)
                .addConverterFactory(GsonConverterFactory.create((Gson) gson.get(ApiClient.getInstance()))).build().create(type));
    }

    /** Scrolls to the end while the next page fails: its loading row goes, and the next scroll asks that page again. */
    public static void loadMoreFails(RecyclerView list) {
        list.scrollBy(0, -500);
        list.scrollBy(0, 100000);
        // The loading row shows at once, before the failed page comes back.
        assertTrue(loading(list));
        until(() -> !loading(list));
        // With the failure used up, the next scroll gets page 2.
        loadMore(list);
    }

    public static String startedExtra(MainActivity_ main, Class<?> screen, String extra) {
        // The next intent the main screen started. The extra is compared as a string, and is
        // "null" when absent.
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return String.valueOf(next.getExtras().get(extra));
    }

    @Test
    public void eventsAndGroupsOfInterestPageRefreshAndOpen() throws Exception {
        String token = Tests.signIn("9300000001", "Homer").getToken();
        int first = 0;
        int club = group(token, "Home club", 3, 35.6, 139.7);
        // Eleven events are made from 10 down to 0, starting at minute 10+i. Event 0 starts first
        // and is made last, so first holds its id. Events 0 to 9 are in the club; event 10 is in
        // none.
        for (int i = 10; i >= 0; i--) first = event(token, "Home event " + i, 2, 35.6, 139.7, "2000-01-01 10:" + (10 + i), i < 10 ? club : 0);
        // Eleven groups; the newest, group 10, comes first.
        for (int i = 0; i <= 10; i++) group(token, "Home group " + i, 3, 35.6, 139.7);
        MainActivity_ main = main();
        RecyclerView list = main.findViewById(R.id.mRecycleView);
        // A page holds 10 rows, so event 10 waits for page 2.
        Tests.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Home event 0", text(list, 0, R.id.mTvTitle));
        assertTrue(text(list, 0, R.id.mTvCategory).endsWith("Music"));
        assertEquals("Home club", text(list, 0, R.id.mEdtNameEvent));
        busy("mEventApiService", EventApiService.class, "page=2", 1);
        loadMoreFails(list);
        assertEquals("Home event 10", text(list, 10, R.id.mTvTitle));
        assertEquals("", text(list, 10, R.id.mEdtNameEvent)); // no group: none of a recycled row's
        row(list, 0).performClick();
        assertEquals(String.valueOf(first), startedExtra(main, EventActivity_.class, "mEventId"));

        main.findViewById(R.id.mRlGroupInterest).performClick();
        // The groups tab puts a new list in place of the events list.
        Tests.waitUntil(() -> main.findViewById(R.id.mRecycleView) != list);
        RecyclerView groups = main.findViewById(R.id.mRecycleView);
        Tests.waitUntil(() -> groups.getAdapter().getItemCount() == 10);
        assertEquals("Home group 10", text(groups, 0, R.id.mTvNameGroup));
        int made = group(token, "Home group new", 3, 35.6, 139.7);
        pull(main.findViewById(R.id.mSwipeRefreshLayout));
        // The pull puts the new group at the top.
        Tests.waitUntil(() -> text(groups, 0, R.id.mTvNameGroup).equals("Home group new"));
        row(groups, 0).performClick();
        assertEquals(String.valueOf(made), startedExtra(main, DetailGroupActivity_.class, "mGroupId"));
        busy("mGroupApiService", GroupApiService.class, "page=2", 1);
        loadMoreFails(groups);
        // Page 1 holds the new group and groups 10 to 2; page 2 holds groups 1 and 0, so group 0
        // sits at position 11.
        assertEquals("Home group 0", text(groups, 11, R.id.mTvNameGroup));
    }
}
