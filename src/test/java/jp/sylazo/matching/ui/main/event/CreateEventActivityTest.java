/*
 * Robolectric tests for the event-creation screen. The tests drive it from the group detail screen
 * through the gallery and map screens, then check what the API returns afterwards. A Geocoder
 * shadow fixes every reverse lookup to one address. Helpers write small PNG files, hand a started
 * screen's result back to its caller, set picker dialogs and tap popup rows. The main test fills
 * every field and checks the stored event and its local chat room. The other tests check that a
 * missing cover or field blocks sending, that an open dialog survives recreation, and that a
 * recreated date picker closes. EventTests.settle runs after each test.
 */
package jp.sylazo.matching.ui.main.event;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.garvibex.message.realmObject.RoomDao;
import jp.sylazo.matching.R;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.ui.dialog.AddPRPointDialog;
import jp.sylazo.matching.ui.dialog.TwoButtonDialog;
import jp.sylazo.matching.ui.main.event.create.CreateEventActivity_;
import jp.sylazo.matching.ui.main.event.create.DatePickerFragment;
import jp.sylazo.matching.ui.main.gallery.GalleryActivity_;
import jp.sylazo.matching.ui.main.group.detail.DetailGroupActivity_;
import jp.sylazo.matching.ui.main.maps.MapActivity_;

import static jp.sylazo.matching.ui.main.event.EventTests.click;
import static jp.sylazo.matching.ui.main.event.EventTests.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Places shadow applies to every test in this class, so the address text in the form and on
 * the server is predictable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreateEventActivityTest.Places.class)
public class CreateEventActivityTest {

    /** The device's geocoder: every point is "1 Chiyoda, Tokyo, Japan". */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // The given coordinates are kept and max is ignored, so the result always holds
            // exactly one address.
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "1 Chiyoda");
            address.setLocality("Tokyo");
            address.setCountryName("Japan");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return List.of(address);
        }
    }

    /**
     * Writes a 4 by 4 PNG to the file, creating parent folders first, and returns the same file so
     * calls can be nested in expressions.
     */
    private static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Hands the result the started screen gave back to the screen that started it. */
    private static void answer(Activity caller, Activity called) {
        // getNext removes the caller's next started-for-result entry. The screens below are built
        // with peekNext, which leaves that entry in place for this call, so answer must be called
        // once per started screen, in the order they were started.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
    }

    /**
     * Months are zero-based in DatePickerDialog, so pick(year, 4, 10) chooses the tenth of May;
     * the main test later expects -05-10.
     */
    private static void pick(int y, int m, int d) {
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(y, m, d);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The hour is 0 to 23, so pick(19, 0) is 19:00 and pick(1, 30) is 01:30.
     */
    private static void pick(int h, int m) {
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(h, m);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void popup(int position) {
        RecyclerView list = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Rows are laid out after the popup shows, so the test waits until the list has more
        // children than the position it wants to tap.
        Tests.waitUntil(() -> list.getChildCount() > position);
        click(list.getChildAt(position).findViewById(R.id.mRlPopup));
    }

    @After
    public void settle() {
        EventTests.settle();
    }

    @Test
    public void leaderCreatesEventFromGroupWithItsChatRoom() throws Exception {
        // This image is later returned as the chooser result for the PR point.
        File pointImage = photo(new File(Environment.getExternalStorageDirectory(), "point.png"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Two images are inserted into the media store, and a real PNG is written to the path each
        // row reports in DATA, so the gallery lists files that exist.
        for (String name : new String[]{"cover.png", "cover.jpeg"}) {
            ContentValues media = new ContentValues();
            media.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
            media.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "DCIM/");
            // insert returns the new row's URI; querying that URI yields the DATA path to write
            // to.
            try (Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media), null, null, null, null)) {
                row.moveToFirst();
                photo(new File(row.getString(row.getColumnIndex(MediaStore.Images.ImageColumns.DATA))));
            }
        }
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.68);
        here.setLongitude(139.76);
        // A fixed GPS position is simulated so the map screen has a location to use.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(here);

        OAuth2Client leader = EventTests.user("9400000401", "Kai");
        // The post helper returns the created group's JSON, whose id opens the detail screen.
        int group = post(leader, "groups", "name", "Cyclists").get("id").getAsInt();
        DetailGroupActivity_ detail = Robolectric.buildActivity(DetailGroupActivity_.class,
                DetailGroupActivity_.intent(RuntimeEnvironment.getApplication()).mGroupId(group).get()).setup().get();
        // The create-event entry becomes visible only after the group has loaded for its leader.
        Tests.waitUntil(() -> detail.findViewById(R.id.mRlCreateEvent).getVisibility() == View.VISIBLE);
        click(detail.findViewById(R.id.mRlCreateEvent));
        // The screen is built from the intent the detail screen started, peeked so answer can take
        // it later.
        CreateEventActivity_ create = Robolectric.buildActivity(CreateEventActivity_.class,
                shadowOf(detail).peekNextStartedActivityForResult().intent).setup().get();

        click(create.findViewById(R.id.mImgCover1));
        GalleryActivity_ gallery = Robolectric.buildActivity(GalleryActivity_.class,
                shadowOf(create).peekNextStartedActivityForResult().intent).setup().get();
        RecyclerView photos = gallery.findViewById(R.id.mRecyclerView);
        Tests.waitUntil(() -> photos.getChildCount() == 2); // the .jpeg one too, first as the newest
        // The first cell is tapped; the existing note says it is the newest image.
        click(photos.getChildAt(0));
        click(gallery.findViewById(R.id.mRlOk));
        answer(create, gallery);

        click(create.findViewById(R.id.mRlAddress));
        MapActivity_ map = Robolectric.buildActivity(MapActivity_.class,
                shadowOf(create).peekNextStartedActivityForResult().intent).setup().get();
        View mapView = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        Tests.waitUntil(() -> mapView.getWidth() > 0);
        // A lone ACTION_UP at a quarter of the map's width and height counts as a tap on the map,
        // which then asks for confirmation of the place.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, mapView.getWidth() / 4f, mapView.getHeight() / 4f, 0));
        Tests.waitUntil(() -> map.getSupportFragmentManager().findFragmentByTag(TwoButtonDialog.class.getName()) != null);
        TwoButtonDialog confirm = (TwoButtonDialog) map.getSupportFragmentManager().findFragmentByTag(TwoButtonDialog.class.getName());
        click(confirm.getView().findViewById(R.id.mTvOK));
        answer(create, map);
        // The Places shadow's address line, locality and country, joined with commas.
        assertEquals("1 Chiyoda, Tokyo, Japan", ((TextView) create.findViewById(R.id.mTvAddress)).getText().toString());

        click(create.findViewById(R.id.mRlAddPRPoint));
        // The PR-point dialog is a platform fragment, so it is found through getFragmentManager
        // rather than the support manager.
        AddPRPointDialog point = (AddPRPointDialog) create.getFragmentManager().findFragmentByTag(AddPRPointDialog.class.getName());
        ((EditText) point.getView().findViewById(R.id.mEdtNamePRPoint)).setText("Free drinks");
        click(point.getView().findViewById(R.id.mImgPrPoint));
        Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
        // The image chooser is answered directly with the PR-point file's URI instead of building
        // another screen.
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pointImage)));
        click(point.getView().findViewById(R.id.mRlOk));

        ((EditText) create.findViewById(R.id.mEdtNameEvent)).setText("Night ride");
        ((CheckBox) create.findViewById(R.id.mCheckboxEvent)).setChecked(true);
        click(create.findViewById(R.id.mRlLimitUser));
        // The fifth row of the member-limit popup; the server later reports user_max 5.
        popup(4);
        click(create.findViewById(R.id.mRlCategoryEvent));
        // The second category row, checked below against element 1 of the category list from the
        // API.
        popup(1);
        // Next year, so both dates lie in the future.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        click(create.findViewById(R.id.mLnDateStart));
        pick(year, 4, 10);
        click(create.findViewById(R.id.mLnTimeStart));
        pick(19, 0);
        click(create.findViewById(R.id.mLnDateFinish));
        pick(year, 4, 11);
        click(create.findViewById(R.id.mLnTimeFinish));
        // The finish is 01:30 on the next day, after the 19:00 start.
        pick(1, 30);
        click(create.findViewById(R.id.mLnCreateEvent));
        // The screen finishes once creation succeeds; its result then goes back to the detail
        // screen, whose event list shows the new event.
        Tests.waitUntil(create::isFinishing);
        answer(detail, create);

        RecyclerView events = detail.findViewById(R.id.mEventRecyclerView);
        Tests.waitUntil(() -> events.getChildCount() == 1);
        assertEquals("Night ride", ((TextView) events.getChildAt(0).findViewById(R.id.mTvTitle)).getText().toString());
        // The id of the first event in the group's joined-events page.
        int id = Tests.call("GET", "api/v1/groups/events/in-join/" + group, null, leader.getToken()).getAsJsonObject("data")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        // A chat room for the new event exists in the local store.
        assertNotNull(new RoomDao().getRoom(id, 3));
        JsonObject event = Tests.call("GET", "api/v1/events/" + id, null, leader.getToken()).getAsJsonObject("data");
        assertEquals(year + "-05-10 19:00", event.get("date_start").getAsString());
        assertEquals(5, event.get("user_max").getAsInt());
        assertEquals(1, event.get("leader_setting").getAsInt()); // ticked: the leader approves members
        assertEquals(Tests.call("GET", "api/v1/ecategories", null, leader.getToken()).getAsJsonArray("data").get(1).getAsJsonObject()
                .get("id"), event.get("cat_id"));
        assertEquals("1 Chiyoda, Tokyo, Japan", event.get("address").getAsString());
        // The uploaded cover comes back as a thumbnail URL under /files/.
        assertTrue(event.getAsJsonArray("images").get(0).getAsJsonObject().get("thumb").getAsString().contains("/files/"));
        assertEquals("Free drinks", event.getAsJsonArray("pr_point_event").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void missingCoverOrFieldIsNotSent() throws Exception {
        // A picture handed to the form directly as the gallery's result.
        File cover = photo(new File(Environment.getExternalStorageDirectory(), "DCIM/lone.png"));
        OAuth2Client leader = EventTests.user("9400000701", "Zed");
        int group = post(leader, "groups", "name", "Readers").get("id").getAsInt();
        ActivityController<CreateEventActivity_> screen = Robolectric.buildActivity(CreateEventActivity_.class,
                CreateEventActivity_.intent(RuntimeEnvironment.getApplication()).mGroupId(group).get()).setup();
        CreateEventActivity_ create = screen.get();
        ((EditText) create.findViewById(R.id.mEdtNameEvent)).setText("Book club");

        click(create.findViewById(R.id.mLnCreateEvent));
        // With only the name filled in, the cover message comes first.
        assertEquals("Please choose a cover picture.", snackbar(create));
        click(create.findViewById(R.id.mImgCover2));
        // Tapping the second cover slot requests permissions. Granting them and replaying the
        // result with request code 102 makes the screen open the gallery.
        String[] asked = shadowOf(create).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        create.onRequestPermissionsResult(102, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent gallery = shadowOf(create).getNextStartedActivityForResult().intent;
        // The gallery is told which slot it fills: 1 for the second cover.
        assertEquals(1, gallery.getIntExtra("mPositionCover", -1));
        // The gallery's answer, with result code 100, the photo path and the slot.
        shadowOf(create).receiveResult(gallery, 100,
                new Intent().putExtra("photoPath", cover.getPath()).putExtra("positionCover", 1));
        click(create.findViewById(R.id.mLnCreateEvent));
        // The cover is now set, but other fields are empty. The screen shows a second message,
        // stays open, and the API lists no event for the group.
        assertEquals("Please fill in every field.", snackbar(create));
        assertFalse(create.isFinishing());
        assertEquals(0, Tests.call("GET", "api/v1/groups/events/in-join/" + group, null, leader.getToken())
                .getAsJsonObject("data").get("total").getAsInt());

        // A rotation makes the screen again, with the PR-point dialog it was showing.
        click(create.findViewById(R.id.mRlAddPRPoint));
        // The PR-point dialog opened just above must be found again on the recreated screen.
        screen.recreate();
        assertNotNull(screen.get().getFragmentManager().findFragmentByTag(AddPRPointDialog.class.getName()));
    }

    @Test
    public void aDatePickerMadeAgainByTheSystemCloses() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Built with null arguments and a no-op callback and shown under the tag "date".
        new DatePickerFragment(null, null, date -> { }).show(screen.get().getSupportFragmentManager(), "date");
        Tests.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        FragmentActivity again = screen.recreate().get(); // a rotation
        // After recreation the restored picker must remove itself rather than stay on screen.
        Tests.waitUntil(() -> again.getSupportFragmentManager().findFragmentByTag("date") == null);
    }

    /** The text of the snackbar showing now, once the one before it has gone. */
    private static String snackbar(Activity activity) {
        // One second lets the earlier snackbar time out and this one appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        String shown = text.getText().toString();
        // Three more seconds make sure this snackbar has gone before the next check reads one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shown;
    }
}
