/*
 * Drives the group create and edit screens end to end against the server and the chat, then checks
 * the result in two places: the group as the server returns it (Groups.group) and the chat room
 * stored on the device (RoomDao, type 2). Each test signs in a user of its own, fills the form
 * through clicks and faked replies from the gallery and the map, submits, and waits for the screen
 * to finish. Gallery and map replies answer the activity each click started, so every click must
 * come before the reply it expects. noCamera must run before a screen asks for the camera, so that
 * allow has a request to answer.
 */
package jp.sylazo.matching.ui.main.group;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.garvibex.message.model.Room;
import jp.garvibex.message.realmObject.RoomDao;
import jp.sylazo.matching.R;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.ui.main.MainActivity_;
import jp.sylazo.matching.ui.main.group.create.CreateGroupActivity_;
import jp.sylazo.matching.ui.main.group.create.UpdateGroupActivity_;
import jp.sylazo.matching.ui.main.group.detail.DetailGroupActivity_;
import jp.sylazo.matching.ui.main.home.HomeTest;
import jp.sylazo.matching.ui.main.maps.MapActivity_;

import static jp.sylazo.matching.ui.main.group.Groups.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric, so activities, permissions and the main looper are shadows driven by
 * hand through the Groups helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {

    /** Fills the form: a cover from the gallery, name, description, a limit of 5, Music, a place from the map. */
    static void fill(CreateGroupActivity_ screen, String name, boolean approve) {
        // The cover click starts the gallery, and Groups.photo answers that started activity, so
        // the two must stay in this order.
        click(screen.findViewById(R.id.mImgCover2));
        Groups.photo(screen, "cover.jpg");
        ((EditText) screen.findViewById(R.id.mEdtNameGroup)).setText(name);
        ((EditText) screen.findViewById(R.id.mEdtDescription)).setText("We read a book a month");
        // Row 4 of the limit list is the limit of 5 that the first test reads back as user_max.
        Groups.choose(screen.findViewById(R.id.mRlLimitUser), 4);
        // Row 1 of the category list is Music, as the first test asserts.
        Groups.choose(screen.findViewById(R.id.mRlCategory), 1);
        // The click starts the map screen, and Groups.place then replies to it with the address
        // and coordinates that the tests read back.
        click(screen.findViewById(R.id.mLnGotoMap));
        Groups.place(screen, "1-1 Jingumae, Tokyo, Japan", 35.6702, 139.7027);
        ((CheckBox) screen.findViewById(R.id.mCheckboxGroup)).setChecked(approve);
    }

    /** The user refuses the camera until a screen asks for it. */
    static void noCamera() {
        // With the camera denied, the screen's own check fails and it has to request the
        // permission, which allow then answers.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
    }

    /** The user allows what the screen asked for last. */
    static void allow(Activity screen) {
        // Takes the permissions from the screen's most recent request; if no request was made,
        // this call fails the test.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Delivers the result under request code 102; new int[n] is all zeros, and zero is
        // PERMISSION_GRANTED, so every asked permission reads as granted.
        screen.onRequestPermissionsResult(102, asked, new int[asked.length]); // all PERMISSION_GRANTED (0)
    }

    /**
     * Takes group_id from the first entry of the user's my-page group list (data.data[0]); each
     * test uses a new user, so that entry is the group the test just made.
     */
    static int myGroup(OAuth2Client me) {
        return Tests.call("GET", "api/v1/mypage/group", null, me.getToken()).getAsJsonObject("data").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("group_id").getAsInt();
    }

    /**
     * Opens the create form through My page, then Groups, then Create, as a user would, so the
     * navigation from the main screen is covered too.
     */
    @Test
    public void createsFromMyPageWithCoverPlaceCategoryAndRoom() {
        OAuth2Client me = Groups.user("9500000021", "Emi");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        click(main.findViewById(R.id.mRlTabMyPage));
        click(main.findViewById(R.id.mRlMyPageGroup));
        click(main.findViewById(R.id.mRlCreateGroup));
        CreateGroupActivity_ screen = Groups.next(main, CreateGroupActivity_.class);
        fill(screen, "Book club", true);
        click(screen.findViewById(R.id.mLnCreateGroup));
        Tests.waitUntil(screen::isFinishing);
        // Result code 100 is what the create screen sets on success; the update test expects 101
        // instead.
        assertEquals(100, shadowOf(screen).getResultCode());

        int id = myGroup(me);
        JsonObject group = Groups.group(me, id);
        assertEquals("Book club", group.get("name").getAsString());
        assertEquals("Music", group.getAsJsonObject("groupcategory").get("name").getAsString());
        assertEquals("1-1 Jingumae, Tokyo, Japan", group.get("address").getAsString());
        assertEquals(35.6702, group.get("lat").getAsDouble(), 1e-6);
        assertEquals(139.7027, group.get("long").getAsDouble(), 1e-6);
        // user_max is 5 because fill picked row 4.
        assertEquals(5, group.get("user_max").getAsInt());
        // leader_setting is 1 because fill ticked the approval box.
        assertEquals(1, group.get("leader_setting").getAsInt());
        // The stored thumb name is expected to end in image.jpg, not in the picked file's name
        // cover.jpg.
        assertTrue(group.getAsJsonArray("images").get(0).getAsJsonObject().get("thumb").getAsString().endsWith("image.jpg"));
        // Type 2 marks a group room; its name must match the group name.
        Room room = new RoomDao().getRoom(id, 2);
        assertEquals("Book club", room.getRoomName());
    }

    /**
     * Creates the group through the form, then edits only the name, to show that the place and the
     * approval setting survive the edit.
     */
    @Test
    public void editingKeepsThePlaceAndApprovalGivenAtCreation() {
        OAuth2Client me = Groups.user("9500000031", "Fumi");
        CreateGroupActivity_ create = Robolectric.buildActivity(CreateGroupActivity_.class).setup().get();
        fill(create, "Film club", true);
        click(create.findViewById(R.id.mLnCreateGroup));
        Tests.waitUntil(create::isFinishing);
        int id = myGroup(me);

        DetailGroupActivity_ detail = Groups.detail(id);
        click(detail.findViewById(R.id.mImgEdit));
        UpdateGroupActivity_ edit = Groups.next(detail, UpdateGroupActivity_.class);
        // The edit screen has to load the approval given at creation, or saving would send it as
        // off.
        assertTrue(((CheckBox) edit.findViewById(R.id.mCheckboxGroup)).isChecked());
        ((EditText) edit.findViewById(R.id.mEdtNameGroup)).setText("Cinema club");
        click(edit.findViewById(R.id.mLnCreateGroup));
        Tests.waitUntil(edit::isFinishing);
        JsonObject group = Groups.group(me, id);
        assertEquals("Cinema club", group.get("name").getAsString());
        assertEquals(35.6702, group.get("lat").getAsDouble(), 1e-6);
        assertEquals(139.7027, group.get("long").getAsDouble(), 1e-6);
        // leader_max stays 1 after the edit.
        assertEquals(1, group.get("leader_max").getAsInt());
        assertEquals(1, group.get("leader_setting").getAsInt());
        // The room is renamed through the chat, which is asynchronous, so this waits for it
        // instead of reading the room once.
        Tests.waitUntil(() -> "Cinema club".equals(new RoomDao().getRoom(id, 2).getRoomName()));
    }

    /**
     * Hana's join is made while the group needs approval; once approval is turned off, the checks
     * below expect her to count as a member, both on the server and in the room.
     */
    @Test
    public void updatesCoverNameCategoryPlaceAndRoomMembers() {
        OAuth2Client leader = Groups.user("9500000041", "Gen");
        int id = Groups.unit(leader, 2, Groups.groupForm("Chess club", 1));
        OAuth2Client waiting = Tests.account("9500000042", "Hana");
        Tests.call("PUT", "api/v1/groups/" + id + "/join", null, waiting.getToken());

        DetailGroupActivity_ detail = Groups.detail(id);
        click(detail.findViewById(R.id.mImgEdit));
        UpdateGroupActivity_ edit = Groups.next(detail, UpdateGroupActivity_.class);
        // Camera denied before the cover click, so the click must ask for it.
        noCamera();
        Groups.choose(edit.findViewById(R.id.mRlCategory), 3); // needs no camera
        // This click is the one that requests the camera, which allow answers before the gallery
        // reply is handed over.
        click(edit.findViewById(R.id.mImgCover2));
        allow(edit);
        Groups.photo(edit, "board.png");
        // Waits until the latest dialog shown after the photo has closed, before typing into the
        // form.
        Tests.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) edit.findViewById(R.id.mEdtNameGroup)).setText("Chess and go club");
        click(edit.findViewById(R.id.mLnGotoMap));
        Groups.place(edit, "2-2 Ginza, Tokyo, Japan", 35.6717, 139.7650);
        ((CheckBox) edit.findViewById(R.id.mCheckboxGroup)).setChecked(false);
        click(edit.findViewById(R.id.mLnCreateGroup));
        Tests.waitUntil(edit::isFinishing);
        assertEquals(101, shadowOf(edit).getResultCode());

        JsonObject group = Groups.group(leader, id);
        assertEquals("Chess and go club", group.get("name").getAsString());
        // Row 3 of the category list is Study.
        assertEquals("Study", group.getAsJsonObject("groupcategory").get("name").getAsString());
        assertEquals("2-2 Ginza, Tokyo, Japan", group.get("address").getAsString());
        assertEquals(35.6717, group.get("lat").getAsDouble(), 1e-6);
        // leader_setting 0 because the box was unticked.
        assertEquals(0, group.get("leader_setting").getAsInt());
        // Two members: the leader and the user who had been waiting.
        assertEquals(2, group.get("user_map_group").getAsInt());
        String cover = group.getAsJsonArray("images").get(0).getAsJsonObject().get("thumb").getAsString();
        assertTrue(cover.endsWith("board.png"));
        Tests.waitUntil(() -> {
            Room room = new RoomDao().getRoom(id, 2);
            // The room must take the new name, the server's cover URL as its avatar, and both
            // members, all synced through the chat.
            return "Chess and go club".equals(room.getRoomName()) && cover.equals(room.getAvatar()) && room.getUsers().size() == 2;
        });
    }

    @Test
    public void theCreateFormEditsAGroupKeepingItsPlaceAndApproval() {
        OAuth2Client leader = Groups.user("9531000001", "Kazu");
        int id = Groups.unit(leader, 2, Groups.groupForm("Bridge club", 0));
        DetailGroupActivity_ detail = Groups.detail(id);
        click(detail.findViewById(R.id.mImgEdit));
        // Takes the detail screen's edit intent, which carries the group, and points it at the
        // create form instead of the update screen.
        Intent edit = shadowOf(detail).getNextStartedActivity().setClass(detail, CreateGroupActivity_.class); // with the group
        noCamera();
        CreateGroupActivity_ screen = Robolectric.buildActivity(CreateGroupActivity_.class, edit).setup().get();
        // Unticked because the group was made with approve 0.
        assertFalse(((CheckBox) screen.findViewById(R.id.mCheckboxGroup)).isChecked());
        Groups.choose(screen.findViewById(R.id.mRlCategory), 3);
        click(screen.findViewById(R.id.mImgCover2));
        allow(screen);
        Groups.photo(screen, "deck.png");
        HomeTest.settle();
        click(screen.findViewById(R.id.mLnCreateGroup));
        Tests.waitUntil(screen::isFinishing);

        JsonObject group = Groups.group(leader, id);
        assertEquals("Study", group.getAsJsonObject("groupcategory").get("name").getAsString());
        assertTrue(group.getAsJsonArray("images").get(0).getAsJsonObject().get("thumb").getAsString().endsWith("deck.png"));
        // The coordinates come from groupForm (35.66, 139.70); this flow sends no map pick, so
        // they must be kept as they were.
        assertEquals(35.66, group.get("lat").getAsDouble(), 1e-6);
        assertEquals(139.70, group.get("long").getAsDouble(), 1e-6);
        assertEquals(0, group.get("leader_setting").getAsInt());
        assertEquals(1, group.get("leader_max").getAsInt());
    }

    /**
     * Checks each refusal in turn: no cover, then an empty name, then the chat being down; in
     * every case no group may reach the server.
     */
    @Test
    public void refusesMissingCoverOrNameAndWaitsForTheChat() {
        OAuth2Client me = Groups.user("9500000051", "Iku");
        CreateGroupActivity_ screen = Robolectric.buildActivity(CreateGroupActivity_.class).setup().get();
        click(screen.findViewById(R.id.mLnCreateGroup));
        // Submitting the empty form first warns about the missing cover.
        assertTrue(Groups.shows(screen.getWindow().getDecorView(), screen.getString(R.string.text_cover_empty_warn)));
        // With location denied, the map click has to request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(screen.findViewById(R.id.mLnGotoMap));
        allow(screen); // the map it was asked for opens
        // getNextStartedActivity removes the map intent from the queue, so in fill the photo and
        // place replies line up with their own clicks.
        assertEquals(MapActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        fill(screen, "", false);
        click(screen.findViewById(R.id.mLnCreateGroup));
        // Every field but the name is set, so the incomplete-information warning is shown.
        assertTrue(Groups.shows(screen.getWindow().getDecorView(), screen.getString(R.string.text_notify_user_un_complete_information)));

        ((EditText) screen.findViewById(R.id.mEdtNameGroup)).setText("Quiet club");
        // withoutChat takes the socket down for the action only, then reconnects it and signs Iku
        // in again.
        Groups.withoutChat(me, () -> {
            click(screen.findViewById(R.id.mLnCreateGroup));
            assertEquals(screen.getString(R.string.error_network_content), Groups.message(screen));
        });
        assertFalse(screen.isFinishing());
        // A total of 0 proves that none of the three submits created a group.
        assertEquals(0, Tests.call("GET", "api/v1/mypage/group", null, me.getToken()).getAsJsonObject("data").get("total").getAsInt());
    }
}
