/*
 * Robolectric tests of the settings screens reached from the main activity: the profile (name,
 * about text, avatar from gallery or camera, e-mail registration), the notification switches, two
 * list screens, sign-out and offline behaviour. Each test starts the app signed in under its own
 * phone number, drives views with click and setText, and then reads the result back through REST
 * calls made with the session token. For requests that go to the routes in Api, the server side of
 * these checks can be traced there. Helpers at the end read view text, the saved notification
 * config and the e-mailed verify code.
 */
package jp.sylazo.matching.ui.main.setting;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.garvibex.message.realmObject.RoomDao;
import jp.garvibex.message.utils.CacheManager;
import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.ui.SplashActivity_;
import jp.sylazo.matching.ui.chat.ChatPeer;
import jp.sylazo.matching.ui.dialog.ButtonDialog;
import jp.sylazo.matching.ui.dialog.TwoButtonDialog;
import jp.sylazo.matching.ui.login.ChangeEmailVerifyActivity_;
import jp.sylazo.matching.ui.main.MainActivity_;
import jp.sylazo.matching.ui.main.MainScreen;

import static jp.sylazo.matching.ui.main.MainScreen.click;
import static jp.sylazo.matching.ui.main.MainScreen.setting;
import static jp.sylazo.matching.ui.main.MainScreen.shows;
import static jp.sylazo.matching.ui.main.MainScreen.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test signs in with a different phone number, and Api.register looks accounts up by phone
 * code and telephone, so no test sees another test's account, profile or settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void profileLoadsAndSavesNameAboutAndAvatar() throws Exception {
        MainActivity_ main = MainScreen.start("9200000020", "Pat");
        // Sets the about text before the profile screen opens, so the value checked on 76 must
        // come from the screen's load. The body is form-encoded, so "+" stands for a space, which
        // is why 76 expects "Hello there".
        Tests.call("POST", "api/v1/users/update", "about=Hello+there", token());
        ProfileFragment profile = setting(main, R.id.mRlProfile);
        // The profile arrives asynchronously, so this polls until the name field is filled. Once
        // it is, the about field is read directly.
        Tests.waitUntil(() -> "Pat".equals(text(profile, R.id.mEdtUserName)));
        assertEquals("Hello there", text(profile, R.id.mEdtContent));

        Application app = RuntimeEnvironment.getApplication();
        // A real 8x8 JPEG in the cache dir, so the Uri returned as the "picked" image points to a
        // file that can be read and decoded.
        File picture = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Granted before the avatar is tapped, so any permission check in the picker path already
        // passes and no request dialog appears.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        click(profile.getView().findViewById(R.id.mImgProfile));
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the chooser is the gallery, as the ACTION_PICK check on 89 confirms.
        // Position 0 is used later for the camera (113).
        choose.getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Robolectric does not run the picker, so the result is handed to the activity here, as if
        // the gallery had returned the file's Uri.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ((EditText) profile.getView().findViewById(R.id.mEdtUserName)).setText("Pat Lee");
        ((EditText) profile.getView().findViewById(R.id.mEdtContent)).setText("Likes hiking");
        click(profile.getView().findViewById(R.id.mLnUpdateProfile));
        // Saving closes the fragment. Waiting for it to be removing or viewless means the update
        // request has completed.
        Tests.waitUntil(() -> profile.isRemoving() || profile.getView() == null);
        JsonObject saved = Tests.call("GET", "api/v1/users/profile", null, token()).getAsJsonObject("data");
        assertEquals("Pat Lee", saved.get("username").getAsString());
        assertEquals("Likes hiking", saved.get("about").getAsString());
        // Api.image("") gives the default avatar an empty origin, so a non-empty origin means an
        // uploaded file was stored.
        assertNotEquals("", saved.getAsJsonObject("avatar").get("origin").getAsString());

        // Reopening the screen must show the values that were saved, not those from the first
        // load.
        ProfileFragment again = setting(main, R.id.mRlProfile);
        Tests.waitUntil(() -> "Pat Lee".equals(text(again, R.id.mEdtUserName)));
        assertEquals("Likes hiking", text(again, R.id.mEdtContent));

        ResolveInfo camera = new ResolveInfo(); // a camera app, which answers with the photo's thumbnail alone
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // Without a matching ResolveInfo, nothing in the shadow package manager answers
        // ACTION_IMAGE_CAPTURE. This registers the fake camera app for it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(again.getView().findViewById(R.id.mImgProfile));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent shot = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The camera answer carries only a Bitmap in the "data" extra and no Uri, so this
        // exercises the thumbnail path rather than the file path used by the gallery.
        shadowOf(main).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        click(again.getView().findViewById(R.id.mLnUpdateProfile));
        Tests.waitUntil(() -> again.isRemoving() || again.getView() == null);
        // Api.store prefixes each stored file name with a fresh ++seq, so every upload gets its
        // own URL. A different origin therefore shows that the second avatar was uploaded.
        assertNotEquals(saved.getAsJsonObject("avatar").get("origin").getAsString(), Tests.call("GET", "api/v1/users/profile", null, token())
                .getAsJsonObject("data").getAsJsonObject("avatar").get("origin").getAsString());
    }

    @Test
    public void profileRefusesAnEmptyName() {
        MainActivity_ main = MainScreen.start("9200000021", "Nia");
        ProfileFragment profile = setting(main, R.id.mRlProfile);
        Tests.waitUntil(() -> "Nia".equals(text(profile, R.id.mEdtUserName)));
        ((EditText) profile.getView().findViewById(R.id.mEdtUserName)).setText("  ");
        click(profile.getView().findViewById(R.id.mLnUpdateProfile));
        // Api.updateProfile also keeps the old name when the given one is blank, so 129 would pass
        // even if a request went out. This message is what shows the screen itself refused.
        assertTrue(shows(main.getWindow().getDecorView(), main.getString(R.string.not_input_information)));
        assertEquals("Nia", Tests.call("GET", "api/v1/users/profile", null, token()).getAsJsonObject("data").get("username").getAsString());
    }

    @Test
    public void emailRegisteredWithItsCodeShowsOnProfile() throws Exception {
        MainActivity_ main = MainScreen.start("9200000030", "Emi");
        ProfileFragment profile = setting(main, R.id.mRlProfile);
        Tests.waitUntil(() -> "Emi".equals(text(profile, R.id.mEdtUserName)));
        click(profile.getView().findViewById(R.id.mRlRegisterEmail));
        Intent toRegister = started(RegisterEmailActivity_.class);
        // Robolectric only records started activities, so the test builds the register activity
        // itself from the captured intent.
        RegisterEmailActivity_ register = Robolectric.buildActivity(RegisterEmailActivity_.class, toRegister).setup().get();
        String email = "emi9200000030@mail.test";
        fill(register, email, "secret1", "secret2");
        click(register.findViewById(R.id.mTvRegister));
        // This is the same text Api.email refuses with when the confirmation differs. That refusal
        // comes before newEmail, newPassHash or mailCode are set, so no mail line is written for
        // this attempt.
        Tests.waitUntil(() -> "The password confirmation does not match.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused registration must not move on to the verify screen.
        assertNull(started(ChangeEmailVerifyActivity_.class));

        fill(register, email, "secret1", "secret1");
        click(register.findViewById(R.id.mTvRegister));
        // A one-element array, so the lambda can store the intent it finds while still capturing
        // an effectively final variable.
        Intent[] started = new Intent[1];
        Tests.waitUntil(() -> (started[0] = started(ChangeEmailVerifyActivity_.class)) != null);
        Intent toVerify = started[0];
        ChangeEmailVerifyActivity_ verify = Robolectric.buildActivity(ChangeEmailVerifyActivity_.class, toVerify).setup().get();
        String code = mailCode(email);
        ((EditText) verify.findViewById(R.id.mEdtCode)).setText(code.equals("1000") ? "1001" : "1000");
        click(verify.findViewById(R.id.mTvConfirm));
        // later() runs first and always returns true. It only advances the paused main looper by
        // 200 ms on each poll, so delayed UI work runs before the toast is read.
        Tests.waitUntil(() -> later() && "The verify code is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());

        ((EditText) verify.findViewById(R.id.mEdtCode)).setText(code);
        click(verify.findViewById(R.id.mTvConfirm));
        Tests.waitUntil(verify::isFinishing);
        // Results are not passed on by Robolectric: the verify screen's result goes to the
        // register screen, which then finishes, and 163 passes that result to the main activity.
        shadowOf(register).receiveResult(toVerify, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        assertTrue(register.isFinishing());
        shadowOf(main).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(email, text(profile, R.id.mTvEmail));
        // Api.emailVerify copied newPassHash into passHash. Api.token accepts a login whose
        // hash(password) matches, so this proves "secret1", the first password, became the
        // account's password.
        assertTrue(Tests.call("POST", "oauth/token", "{\"username\":\"" + email + "\",\"password\":\"secret1\"}", null).has("access_token"));
    }

    @Test
    public void notificationSwitchesLoadAndSave() {
        MainActivity_ main = MainScreen.start("9200000040", "Noa");
        // Api starts every user with all three switches on, so the unchecked group box on 177 is
        // what shows the screen applied the saved values.
        Tests.call("POST", "api/v1/notifications", "groups=0&chats=1&events=1", token());
        Fragment screen = setting(main, R.id.mRlNotification);
        CheckBox groups = screen.getView().findViewById(R.id.mCheckboxGroup);
        CheckBox chats = screen.getView().findViewById(R.id.mCheckboxMessage);
        CheckBox events = screen.getView().findViewById(R.id.mCheckboxEvent);
        Tests.waitUntil(chats::isChecked);
        assertFalse(groups.isChecked());
        assertTrue(events.isChecked());

        click(events);
        // Unchecking "events" saves on its own, with no save button. The other two switches must
        // stay as they were.
        Tests.waitUntil(() -> !config().get("events").getAsBoolean());
        assertFalse(config().get("groups").getAsBoolean());
        assertTrue(config().get("chats").getAsBoolean());
    }

    @Test
    public void selectRoomAndBoughtContentOpenWithTitles() {
        MainActivity_ main = MainScreen.start("9200000050", "Sal");
        assertTrue(shows(setting(main, R.id.mRlSelectRoom).getView(), "Select a room"));
        // Back returns to the settings list, so the second setting() call opens a sibling screen,
        // not one nested inside the first.
        main.onBackPressed();
        assertTrue(shows(setting(main, R.id.mRlSelectBought).getView(), "Purchased content"));
    }

    @Test
    public void signOutClearsSessionAndChatAndGoesToSplash() {
        ChatPeer pia = new ChatPeer("9720000000", "Pia");
        Tests.signIn("9200000060", "Sig");
        MainActivity_ main = ChatPeer.startApp();
        // Room ids derived from the peer's id, e.g. id 7 gives 71 for Sig and 72 for Bo, so the
        // two rooms never share an id.
        int sigRoom = pia.id * 10 + 1, boRoom = pia.id * 10 + 2;
        JSONObject room = pia.createRoom(sigRoom, 2, "Sig's", pia.id, CacheManager.getInstance().getUserId());
        // Waits until the room is in the local store, so the sign-out later has chat data to
        // clear.
        Tests.waitUntil(() -> new RoomDao().getRoom(sigRoom, 2) != null);
        ((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        click(main.findViewById(R.id.mRlTabSetting));
        click(main.findViewById(R.id.mRlSignOut));
        Fragment settings = main.getSupportFragmentManager().findFragmentByTag(SettingFragment_.class.getName());
        // The confirm dialog is a child fragment of the settings fragment, tagged with its class
        // name.
        TwoButtonDialog ask = (TwoButtonDialog) settings.getChildFragmentManager().findFragmentByTag(TwoButtonDialog.class.getName());
        assertTrue(shows(ask.getView(), "Do you want to sign out?"));
        click(ask.getView().findViewById(R.id.mTvOK));
        assertNull(SessionManager.getInstance().getObjectInformationUser());
        assertEquals(0, CacheManager.getInstance().getUserId());
        Intent next = started(SplashActivity_.class);
        // CLEAR_TASK in the splash intent, together with main finishing, leaves no screen of the
        // old session behind.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());

        // What the chat sends for the signed-out user no longer reaches the device; the next user's chat is its own.
        pia.send(room, "Still there?");
        // A wall-clock wait of half a second gives a late message time to arrive before the test
        // checks that nothing was stored or shown.
        long later = System.currentTimeMillis() + 500;
        Tests.waitUntil(() -> System.currentTimeMillis() > later);
        assertTrue(ChatPeer.stored(sigRoom, 2).isEmpty());
        assertTrue(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        int bo = ChatPeer.userId(Tests.signIn("9720000001", "Bo").getToken());
        ChatPeer.startApp();
        // For the next user, the old user's room must be gone from the local store before Bo's own
        // room is created.
        Tests.waitUntil(() -> new RoomDao().getRoom(sigRoom, 2) == null);
        pia.send(pia.createRoom(boRoom, 2, "Bo's", pia.id, bo), "Hi Bo");
        Tests.waitUntil(() -> new RoomDao().getRoom(boRoom, 2) != null && ChatPeer.stored(boRoom, 2).size() == 1);
        assertEquals("Hi Bo", ChatPeer.stored(boRoom, 2).get(0).getMessage());
        pia.close();
    }

    @Test
    public void offlineScreensSaySoAndSendNothing() {
        MainActivity_ main = MainScreen.start("9200000070", "Ofe");
        // A null active network makes the device report no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ProfileFragment profile = setting(main, R.id.mRlProfile);
        assertTrue(networkError(main));
        ((EditText) profile.getView().findViewById(R.id.mEdtUserName)).setText("Changed");
        // Dismissing first matters: networkError looks the dialog up by tag, and a leftover dialog
        // would make the check on 239 pass without a new error.
        dismissError(main);
        click(profile.getView().findViewById(R.id.mLnUpdateProfile));
        assertTrue(networkError(main));
        assertEquals("Ofe", Tests.call("GET", "api/v1/users/profile", null, token()).getAsJsonObject("data").get("username").getAsString());

        dismissError(main);
        main.onBackPressed();
        Fragment switches = setting(main, R.id.mRlNotification);
        assertTrue(networkError(main));
        // Nothing could be loaded offline, so the group box stays unchecked.
        assertFalse(((CheckBox) switches.getView().findViewById(R.id.mCheckboxGroup)).isChecked());
    }

    private static boolean networkError(MainActivity_ main) {
        // The error dialog sits in the activity's own fragment manager, tagged with its class
        // name. With no dialog, the check is false, not an exception.
        ButtonDialog dialog = (ButtonDialog) main.getSupportFragmentManager().findFragmentByTag(ButtonDialog.class.getName());
        return dialog != null && shows(dialog.getView(), main.getString(R.string.error_network_content));
    }

    private static void dismissError(MainActivity_ main) {
        ((ButtonDialog) main.getSupportFragmentManager().findFragmentByTag(ButtonDialog.class.getName())).dismiss();
        // dismiss() commits its fragment transaction asynchronously. Idling the main looper
        // removes the dialog before the next lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(RegisterEmailActivity_ register, String email, String password, String confirmation) {
        ((EditText) register.findViewById(R.id.mEdtEmail)).setText(email);
        ((EditText) register.findViewById(R.id.mEdtPassword)).setText(password);
        ((EditText) register.findViewById(R.id.mEdtConfirmPassword)).setText(confirmation);
    }

    /** The code the replacement server mailed to this address (it writes its mail to its log). */
    private static String mailCode(String email) throws Exception {
        // Pattern.quote keeps the dots in the address literal. The line matched is the one
        // Api.email prints for each registration.
        Matcher m = Pattern.compile("Mail to " + Pattern.quote(email) + ": verify code (\\d+)")
                .matcher(new String(Files.readAllBytes(Paths.get("stubs/server/target/server.log"))));
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    private static String text(Fragment fragment, int id) {
        View view = fragment.getView();
        // Returns null once the fragment has no view, so polling lambdas such as
        // "Pat".equals(text(...)) return false instead of throwing after the screen closes.
        return view == null ? null : ((TextView) view.findViewById(id)).getText().toString();
    }

    private static JsonObject config() {
        // The "data" object holds the booleans groups, chats and events, each true when the saved
        // value is 1.
        return Tests.call("GET", "api/v1/notifications", null, token()).getAsJsonObject("data");
    }

    private static boolean later() {
        // Advances the paused main looper by 200 ms of virtual time and always returns true, so it
        // can lead an && condition inside waitUntil.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return true;
    }

    private static String token() {
        // The token of the signed-in user. There is no null check, so calling it with no user
        // signed in throws a NullPointerException.
        return SessionManager.getInstance().getObjectInformationUser().getToken();
    }
}
