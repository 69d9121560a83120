/*
 * Robolectric tests of the event detail screen and the screens it starts: shown details and
 * dialogs, joining and leaving, requests awaiting approval, photo upload into the album and
 * viewer, a full event, and offline behaviour. Events are created through EventTests.post, which
 * takes alternating key/value arguments and returns the response's data object. The tests rely on
 * the last account from EventTests.user being the one the screen acts for. Each test opens
 * EventActivity_ with the event id as an intent extra and waits for loaded text before clicking.
 * Checks cover views, dialogs found by class-name tag, toasts, server totals and RoomDao chat
 * rooms, and settle runs after every test.
 */
package jp.sylazo.matching.ui.main.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.garvibex.message.ChatService;
import jp.garvibex.message.model.DataHelper;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.realmObject.RoomDao;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.sylazo.matching.R;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.ui.dialog.ButtonDialog;
import jp.sylazo.matching.ui.dialog.GalleryDialog;
import jp.sylazo.matching.ui.dialog.LeaderDialog;
import jp.sylazo.matching.ui.dialog.PRPointDialog;
import jp.sylazo.matching.ui.dialog.UserDialog;
import jp.sylazo.matching.ui.main.event.detail.EventActivity_;
import jp.sylazo.matching.ui.main.event.detail.UploadActivity_;
import jp.sylazo.matching.ui.main.event.detail.ViewPagerActivity_;

import static jp.sylazo.matching.ui.main.event.EventTests.click;
import static jp.sylazo.matching.ui.main.event.EventTests.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

    /**
     * Both times lie far in the future, so each event created here is still upcoming.
     */
    private static final String START = "2099-05-01 10:00", END = "2099-05-01 12:00";

    /**
     * Returns the current text of the TextView with this id in the activity.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the current text of the TextView with this id in the fragment's view.
     */
    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Builds and fully sets up a new EventActivity_ for the id; each call gives a separate
     * activity instance.
     */
    private EventActivity_ open(int eventId) {
        return Robolectric.buildActivity(EventActivity_.class,
                EventActivity_.intent(RuntimeEnvironment.getApplication()).mEventId(eventId).get()).setup().get();
    }

    @After
    public void settle() {
        EventTests.settle();
    }

    @Test
    public void detailShowsEventPeoplePointsRelatedAndDialogs() {
        OAuth2Client leader = Tests.account("9400000101", "Lena");
        int group = post(leader, "groups", "name", "Walkers", "cat_id", "1").get("id").getAsInt();
        int event = post(leader, "events", "name", "Picnic", "cat_id", "1", "group_id", "" + group, "address", "Park",
                "user_max", "10", "date_start", START, "date_end", END,
                "prpoint_content[]", "Big point", "prpoint_content[]", "Small point").get("id").getAsInt();
        // This second event in the same group is the one expected in the related list; the list
        // must not include the event being shown.
        post(leader, "events", "name", "Hike", "cat_id", "1", "group_id", "" + group, "date_start", START, "date_end", END);
        EventTests.user("9400000102", "Vic");

        EventActivity_ screen = open(event);
        Tests.waitUntil(() -> text(screen, R.id.mTvScreenTitle).equals("Picnic"));
        // "1/10" is one joined person (the leader) out of the posted user_max of 10.
        assertEquals("1/10", text(screen, R.id.mTvPeopleJoin));
        assertEquals("Park", text(screen, R.id.mTvHallAddress));
        assertEquals("Walkers", text(screen, R.id.mTvGroupName));
        assertEquals("Lena", text(screen, R.id.mTvUsernameLeader));
        RecyclerView people = screen.findViewById(R.id.mRvPeopleIntended), points = screen.findViewById(R.id.mRvPrPoint),
                related = screen.findViewById(R.id.mRvRelatedEvent);
        // Waits on child counts: one person, both posted PR points and one related event.
        Tests.waitUntil(() -> people.getChildCount() == 1 && points.getChildCount() == 2 && related.getChildCount() == 1);
        assertEquals("Hike", ((TextView) related.getChildAt(0).findViewById(R.id.mTvTitle)).getText().toString());

        // Each click opens a dialog looked up by its class-name tag: the person row opens
        // UserDialog and the second point row opens PRPointDialog.
        click(people.getChildAt(0));
        UserDialog user = (UserDialog) screen.getSupportFragmentManager().findFragmentByTag(UserDialog.class.getName());
        assertEquals("Lena", text(user, R.id.mTvUsername));
        click(points.getChildAt(1));
        PRPointDialog point = (PRPointDialog) screen.getSupportFragmentManager().findFragmentByTag(PRPointDialog.class.getName());
        // The point text sits in the first child of the expandable text view.
        assertEquals("Small point", ((TextView) ((ViewGroup) point.getView().findViewById(R.id.expand_text_view)).getChildAt(0)).getText().toString());
        click(screen.findViewById(R.id.mRlLeader));
        LeaderDialog lead = (LeaderDialog) screen.getSupportFragmentManager().findFragmentByTag(LeaderDialog.class.getName());
        assertEquals("Lena", text(lead, R.id.mTvUsername));
    }

    @Test
    public void joinLeaveAndCancelPendingRequest() {
        OAuth2Client leader = EventTests.user("9400000201", "Lee");
        String group = post(leader, "groups", "name", "Runners").get("id").getAsString();
        int open = post(leader, "events", "name", "Open", "group_id", group, "date_start", START, "date_end", END).get("id").getAsInt();
        int confirmed = post(leader, "events", "name", "Confirmed", "group_id", group, "leader_setting", "1", "date_start", START, "date_end", END)
                .get("id").getAsInt();
        // A local chat room for the open event, with one user built by DataHelper, is created
        // before the screen opens; joining must keep a type-3 room for the event and leaving must
        // remove it.
        Room room = new Room();
        room.setRoomId(open);
        room.setTypeRoom(3);
        room.setRoomName("Open");
        room.setUsers(new ArrayList<>(List.of(new DataHelper().toUserModel())));
        ChatService.getChat().createRoom(room);
        EventTests.user("9400000202", "Mia");

        EventActivity_ screen = open(open);
        Tests.waitUntil(() -> text(screen, R.id.mTvJoinEvent).equals("Join this event"));
        click(screen.findViewById(R.id.mLnJoinEvent));
        Tests.waitUntil(() -> text(screen, R.id.mTvJoinEvent).equals("Cancel joining"));
        assertNotNull(new RoomDao().getRoom(open, 3));
        // "2/0": two members after the join, and 0 where no user_max was posted.
        assertEquals("2/0", text(screen, R.id.mTvPeopleJoin));
        click(screen.findViewById(R.id.mLnJoinEvent));
        Tests.waitUntil(() -> text(screen, R.id.mTvJoinEvent).equals("Join this event"));
        assertNull(new RoomDao().getRoom(open, 3));
        assertEquals("1/0", text(screen, R.id.mTvPeopleJoin));

        // This event was posted with leader_setting 1, so joining leaves the request waiting for
        // approval; clicking again withdraws it, and the server's waiting total returns to 0.
        EventActivity_ other = open(confirmed);
        Tests.waitUntil(() -> text(other, R.id.mTvJoinEvent).equals("Join this event"));
        click(other.findViewById(R.id.mLnJoinEvent));
        Tests.waitUntil(() -> text(other, R.id.mTvJoinEvent).equals("Waiting for approval"));
        click(other.findViewById(R.id.mLnJoinEvent));
        Tests.waitUntil(() -> text(other, R.id.mTvJoinEvent).equals("Join this event"));
        assertEquals(0, Tests.call("GET", "api/v1/events/waitting/" + confirmed, null, leader.getToken())
                .getAsJsonObject("data").get("total").getAsInt());
    }

    @Test
    public void uploadedImageShowsInTheAlbumAndOpensTheViewer() throws Exception {
        // A 4x4 PNG under the camera folder of external storage is the single image the gallery
        // dialog is expected to list.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/party.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OAuth2Client leader = EventTests.user("9400000301", "Ada");
        String group = post(leader, "groups", "name", "Painters").get("id").getAsString();
        int event = post(leader, "events", "name", "Party", "group_id", group, "date_start", START, "date_end", END).get("id").getAsInt();

        ActivityController<EventActivity_> controller = Robolectric.buildActivity(EventActivity_.class,
                EventActivity_.intent(RuntimeEnvironment.getApplication()).mEventId(event).get()).setup();
        EventActivity_ screen = controller.get();
        // The leader's join button reads "Add photos" instead of offering to join.
        Tests.waitUntil(() -> text(screen, R.id.mTvJoinEvent).equals("Add photos"));
        click(screen.findViewById(R.id.mLnJoinEvent));
        GalleryDialog gallery = (GalleryDialog) screen.getSupportFragmentManager().findFragmentByTag(GalleryDialog.class.getName());
        RecyclerView photos = gallery.getView().findViewById(R.id.mRecyclerView);
        Tests.waitUntil(() -> photos.getChildCount() == 1);
        click(photos.getChildAt(0));
        // Clicking the photo starts the upload screen with the file path in the mPath extra.
        Intent upload = shadowOf(screen).getNextStartedActivity();
        assertEquals(photo.getAbsolutePath(), upload.getStringExtra("mPath"));

        // The event screen is paused while the upload screen runs and resumed afterwards, after
        // which its album is expected to show the uploaded image.
        controller.pause();
        UploadActivity_ uploading = Robolectric.buildActivity(UploadActivity_.class, upload).setup().get();
        click(uploading.findViewById(R.id.mRlOk));
        Tests.waitUntil(uploading::isFinishing);
        controller.resume();
        RecyclerView album = screen.findViewById(R.id.mRvImageTimeline);
        Tests.waitUntil(() -> album.getChildCount() == 1);
        click(album.getChildAt(0));
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        // The viewer is built from the intent the album click started; it holds one page and opens
        // on index 0.
        ViewPagerActivity_ pager = Robolectric.buildActivity(ViewPagerActivity_.class, viewer).setup().get();
        ViewPager pages = pager.findViewById(R.id.mViewPager);
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void joiningAFullEventShowsTheRefusal() {
        OAuth2Client leader = Tests.account("9400000501", "Rex");
        String group = post(leader, "groups", "name", "Climbers").get("id").getAsString();
        // With user_max 2, the leader and one more member fill the event.
        int event = post(leader, "events", "name", "Summit", "group_id", group, "user_max", "2", "date_start", START, "date_end", END)
                .get("id").getAsInt();
        OAuth2Client late = EventTests.user("9400000502", "Ola");
        EventActivity_ screen = open(event);
        Tests.waitUntil(() -> text(screen, R.id.mTvJoinEvent).equals("Join this event"));
        // A third account takes the last place through the API while the screen still offers to
        // join.
        Tests.call("PUT", "api/v1/events/" + event + "/join", null, Tests.account("9400000503", "Pat").getToken());

        click(screen.findViewById(R.id.mLnJoinEvent));
        Tests.waitUntil(() -> "The number of members has reached the limit.".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog must be closed, so the refusal shows only as a toast; the button text
        // is unchanged and no chat room was made.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Join this event", text(screen, R.id.mTvJoinEvent));
        assertNull(new RoomDao().getRoom(event, 3));
        EventActivity_ again = open(event);
        // Reopened on the full event, the join button is hidden and the count reads 2/2.
        Tests.waitUntil(() -> again.findViewById(R.id.mLnJoinEvent).getVisibility() == View.GONE);
        assertEquals("2/2", text(again, R.id.mTvPeopleJoin));
    }

    @Test
    public void offlineNeitherCancelsNorUploads() {
        OAuth2Client leader = Tests.account("9400000601", "Uma");
        String group = post(leader, "groups", "name", "Singers").get("id").getAsString();
        int event = post(leader, "events", "name", "Choir", "group_id", group, "leader_setting", "1", "date_start", START, "date_end", END)
                .get("id").getAsInt();
        OAuth2Client member = EventTests.user("9400000602", "Ned");
        // The member's request is waiting for approval because the event was posted with
        // leader_setting 1.
        Tests.call("PUT", "api/v1/events/" + event + "/join", null, member.getToken());
        EventActivity_ screen = open(event);
        Tests.waitUntil(() -> text(screen, R.id.mTvJoinEvent).equals("Waiting for approval"));
        // The network is removed only after the screen has loaded, so the click below runs
        // offline.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        click(screen.findViewById(R.id.mLnJoinEvent));
        assertEquals("Could not connect to the network. Please try again.", text(screen.getSupportFragmentManager()
                .findFragmentByTag(ButtonDialog.class.getName()), R.id.mTvContent));
        // The waiting total is still 1, so the offline cancel click never reached the server.
        assertEquals(1, Tests.call("GET", "api/v1/events/waitting/" + event, null, leader.getToken())
                .getAsJsonObject("data").get("total").getAsInt());

        // The upload screen is built for a path this test never creates; offline, its OK click
        // must show the network ButtonDialog and the screen must stay open.
        UploadActivity_ upload = Robolectric.buildActivity(UploadActivity_.class, UploadActivity_.intent(screen)
                .mPath(new File(Environment.getExternalStorageDirectory(), "none.png").getPath()).mId(event).get()).setup().get();
        click(upload.findViewById(R.id.mRlOk));
        assertNotNull(upload.getSupportFragmentManager().findFragmentByTag(ButtonDialog.class.getName()));
        assertFalse(upload.isFinishing());
    }
}
