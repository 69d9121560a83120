/*
 * Runs the sign-up and log-in screens under Robolectric. Each screen is built from the intent the
 * previous screen queued instead of being launched, and the tests check both what the screens show
 * and the session the app stores. The helpers open a screen from an intent, click and then idle
 * the main looper, poll for the next started activity, and collect all the texts of a window.
 * Server-side accounts come from Tests.call and Tests.account. verifyScreen registers a number
 * through the API itself, so the verify screen starts with the code the server issued.
 */
package jp.sylazo.matching.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import retrofit2.Call;
import retrofit2.Response;

import jp.sylazo.matching.InitParams;
import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.models.base.Country;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.core.BaseResponse;
import jp.sylazo.matching.ui.SplashActivity_;
import jp.sylazo.matching.ui.dialog.ButtonDialog;
import jp.sylazo.matching.ui.main.MainActivity_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs from the launcher on, screen by screen, against the replacement server: register by phone with
 * a chosen country, verify (and resend) the SMS code, confirm an existing account, set the user name and avatar,
 * log in with e-mail or Facebook; and the errors they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so its views and injected
        // fields are ready on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks a view, then lets the app's half-second click lock run out. */
    private static void click(View view) {
        view.performClick();
        // Idling 600 ms, just past the lock, lets the next click in a test register.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Lets a second pass, the main looper running, for any reply the server might send. */
    private static void settle() {
        // Used where a test expects nothing to happen, so there is a deadline but no condition to
        // wait for.
        long end = System.currentTimeMillis() + 1000;
        Tests.waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the screen to start the next one, and returns its intent. */
    private static Intent next(Activity screen) {
        // peek leaves the intent queued, so the get that follows returns the same intent and
        // removes it.
        Tests.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertStarted(Class<?> screen, Intent intent) {
        // The intent's text is the failure message, so an intent with no component shows what was
        // started instead.
        assertNotNull(intent.toString(), intent.getComponent());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** All the texts a view tree shows (a snackbar's included). */
    private static String texts(View view) {
        // Each call, including each recursive one, idles the looper first so pending text changes
        // and a snackbar added to the window are in place.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        // A TextView, EditTexts included, adds its text and a newline. Groups are walked
        // depth-first, so texts come out in tree order.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static String shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static RegisterActivity_ registerScreen() {
        // The splash screen, opened without an intent, is the launcher's entry point; its register
        // button queues the register screen.
        SplashActivity_ splash = open(SplashActivity_.class, null);
        click(splash, R.id.mTvRegister);
        return open(RegisterActivity_.class, shadowOf(splash).getNextStartedActivity());
    }

    /** The verify screen as the register screen opens it, for a number the server has just registered. */
    private static CodeVerifyActivity_ verifyScreen(String phone) {
        // Registers through the API directly. The reply's id, verify_code and is_exist become the
        // extras the register screen would pass, with +81 and Japan as the country.
        JsonObject reg = Tests.call("POST", "api/user/register", "{\"phone_code\":\"+81\",\"telephone\":\"" + phone + "\"}", null)
                .getAsJsonObject("data");
        return open(CodeVerifyActivity_.class, CodeVerifyActivity_.intent(RuntimeEnvironment.getApplication())
                .mPhoneNumber(phone).mId(reg.get("id").getAsString()).codePhone("+81").mCountry("Japan")
                .mCodeVerify(reg.get("verify_code").getAsInt()).isExist(reg.get("is_exist").getAsBoolean()).get());
    }

    /** Verifies with the code the server sent; returns the screen that follows. */
    private static Intent verified(CodeVerifyActivity_ verify) {
        // Types the exact code the server issued, read back from the screen's mCodeVerify field.
        type(verify, R.id.mEdtCode, String.valueOf(verify.mCodeVerify));
        click(verify, R.id.mTvConfirm);
        return next(verify);
    }

    private static String profileName(String token) {
        return Tests.call("GET", "api/v1/users/profile", null, token).getAsJsonObject("data").get("username").getAsString();
    }

    /** The session the app stored works on the server as this user. */
    private static void assertSignedInAs(String name) {
        // A null client means no session was stored. A stored token is then checked by asking the
        // server for its profile name.
        OAuth2Client client = SessionManager.getInstance().getObjectInformationUser();
        assertNotNull(client);
        assertEquals(name, profileName(client.getToken()));
    }

    @Test
    public void registerWithChosenCountryOpensCodeVerify() {
        RegisterActivity_ register = registerScreen();
        // +81 is the code shown before any country is chosen.
        assertEquals("+81", ((TextView) register.findViewById(R.id.mTvCodePhone)).getText().toString());
        click(register, R.id.mLnSelectCountryCode);
        Intent pick = shadowOf(register).getNextStartedActivity();
        SelectCountryCodeActivity_ countries = open(SelectCountryCodeActivity_.class, pick);
        RecyclerView list = countries.findViewById(R.id.mRecyclerView);
        // The country list fills asynchronously; more than one item ensures that position 1
        // exists.
        Tests.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        // A further 100 ms of idling lets the list lay out, so position 1 has a view holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(list.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(countries.isFinishing());
        // The country screen's result is handed back by hand. Position 1 gives +84, with Vietnam
        // as its country, as the extras below confirm.
        shadowOf(register).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+84", ((TextView) register.findViewById(R.id.mTvCodePhone)).getText().toString());

        type(register, R.id.mEdtPhoneNumber, "9100000001");
        click(register, R.id.mTvNext);
        Intent verify = next(register);
        assertStarted(CodeVerifyActivity_.class, verify);
        assertEquals("+84", verify.getStringExtra("codePhone"));
        assertEquals("Vietnam", verify.getStringExtra("mCountry"));
        assertEquals("9100000001", verify.getStringExtra("mPhoneNumber"));
        assertNotNull(verify.getStringExtra("mId"));
        // isExist is false because the number is new. The default of true makes a missing extra
        // fail.
        assertFalse(verify.getBooleanExtra("isExist", true));
    }

    @Test
    public void countryListBackLeavesTheRegisterScreenWaiting() {
        RegisterActivity_ register = registerScreen();
        click(register, R.id.mLnSelectCountryCode);
        SelectCountryCodeActivity_ countries = open(SelectCountryCodeActivity_.class, shadowOf(register).getNextStartedActivity());
        click(countries, R.id.mBtnBack);
        assertTrue(countries.isFinishing());
        // Back starts nothing, so the register screen stays as it was.
        assertNull(shadowOf(countries).getNextStartedActivity());
    }

    @Test
    public void registerRefusesEmptyNumberAndNoNetwork() {
        RegisterActivity_ register = registerScreen();
        // With the number empty, a message appears in the window and the screen does not move on.
        click(register, R.id.mTvNext);
        assertTrue(shown(register).contains(string(R.string.not_input_information)));
        type(register, R.id.mEdtPhoneNumber, "9100000002");
        ConnectivityManager network = (ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen shows the dialog found by its class-name tag instead
        // of sending.
        shadowOf(network).setActiveNetworkInfo(null);
        click(register, R.id.mTvNext);
        DialogFragment dialog = (DialogFragment) register.getSupportFragmentManager().findFragmentByTag(ButtonDialog.class.getName());
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains(string(R.string.error_network_content)));
        // A second of waiting confirms that no next screen follows the dialog.
        settle();
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void verifyNewNumberGoesToUserNameAndResendGivesANewCode() {
        CodeVerifyActivity_ verify = verifyScreen("9100000010");
        int first = verify.mCodeVerify;
        click(verify, R.id.mTvResendVerifyCode);
        Tests.waitUntil(() -> shown(verify).contains("Resend verify code"));
        // The resent code appears in the screen's text after "Resend verify code : "; the regex
        // keeps only its digits.
        String code = shown(verify).replaceAll("(?s).*Resend verify code : (\\d+).*", "$1");
        // The first code is entered after the resend and must be refused, with a toast and no next
        // screen.
        type(verify, R.id.mEdtCode, String.valueOf(first));
        click(verify, R.id.mTvConfirm);
        Tests.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The verify code is incorrect.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).getNextStartedActivity());

        type(verify, R.id.mEdtCode, code);
        click(verify, R.id.mTvConfirm);
        Intent name = next(verify);
        assertStarted(UserNameAvatarActivity_.class, name);
        // The id and the phone code are passed on as the name screen's extras.
        assertEquals(verify.mId, name.getStringExtra("mId"));
        assertEquals("+81", name.getStringExtra("mPhoneCode"));
    }

    @Test
    public void verifyEmptyCodeSendsNothing() {
        CodeVerifyActivity_ verify = verifyScreen("9100000011");
        click(verify, R.id.mTvConfirm);
        settle();
        assertNull(shadowOf(verify).getNextStartedActivity());
        // An empty code gives neither a toast nor a next screen.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void existingAccountNoLogsInWithTheServersCredentials() {
        // An account already on the server for this number makes is_exist true, which leads verify
        // to the choice screen.
        Tests.account("9100000020", "Existing");
        Intent confirm = verified(verifyScreen("9100000020"));
        assertStarted(SelectLoginActivity_.class, confirm);
        SelectLoginActivity_ select = open(SelectLoginActivity_.class, confirm);
        // No keeps the existing account and signs in as it.
        click(select, R.id.mBtnNo);
        assertStarted(MainActivity_.class, next(select));
        assertSignedInAs("Existing");
    }

    @Test
    public void existingAccountYesSetsANewUserName() {
        Tests.account("9100000021", "Old name");
        SelectLoginActivity_ select = open(SelectLoginActivity_.class, verified(verifyScreen("9100000021")));
        // Yes goes to the name screen to set a new name on the same account.
        click(select, R.id.mBtnYes);
        Intent name = shadowOf(select).getNextStartedActivity();
        assertStarted(UserNameAvatarActivity_.class, name);
        UserNameAvatarActivity_ avatar = open(UserNameAvatarActivity_.class, name);
        type(avatar, R.id.mEdtUserName, "New name");
        click(avatar, R.id.mTvRegister);
        assertStarted(MainActivity_.class, next(avatar));
        assertSignedInAs("New name");
    }

    @Test
    public void userNameAndAvatarFromTheDeviceOpenTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserNameAvatarActivity_ avatar = open(UserNameAvatarActivity_.class, verified(verifyScreen("9100000030")));
        // Camera and storage permissions are granted first, so the avatar click shows its choice
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(avatar, R.id.mImgAvatar);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the choice dialog leads to an ACTION_PICK intent, as asserted next.
        choice.getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(avatar).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8 by 8 JPEG is written in memory and served for the content Uri, so the screen reads
        // a real image from the picked result.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));

        type(avatar, R.id.mEdtUserName, "Avatar");
        click(avatar, R.id.mTvRegister);
        Intent main = next(avatar);
        assertStarted(MainActivity_.class, main);
        assertSignedInAs("Avatar");
        String token = SessionManager.getInstance().getObjectInformationUser().getToken();
        String url = Tests.call("GET", "api/v1/users/profile", null, token).getAsJsonObject("data")
                .getAsJsonObject("avatar").get("origin").getAsString();
        // An origin URL under /files/ shows that the uploaded avatar reached the server.
        assertTrue(url, url.contains("/files/"));
    }

    @Test
    public void userNameEmptySendsNothing() {
        UserNameAvatarActivity_ avatar = open(UserNameAvatarActivity_.class, verified(verifyScreen("9100000031")));
        // An empty name gives neither a request result nor a toast.
        click(avatar, R.id.mTvRegister);
        settle();
        assertNull(shadowOf(avatar).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userNameOpensTheMainScreenOnlyOnceTheTokenIsStored() throws Exception {
        UserNameAvatarActivity_ avatar = open(UserNameAvatarActivity_.class, verified(verifyScreen("9100000032")));
        type(avatar, R.id.mEdtUserName, "Late token");
        avatar.findViewById(R.id.mTvRegister).performClick();
        // The registration's reply is handled, then the token's reply waits longer than two seconds.
        for (int i = 0; i < 2000 && SessionManager.getInstance().getObjectDataUserPlatform() == null; i++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        // The main screen must not have started after 2.5 s, because the token is not stored yet.
        Thread.sleep(2500);
        assertNull(shadowOf(avatar).peekNextStartedActivity());
        // next runs the looper until the token reply is handled, and only then does the main
        // screen start.
        assertStarted(MainActivity_.class, next(avatar));
        assertSignedInAs("Late token");
    }

    @Test
    public void countryListCallbackReportsAnEmptyReplyAndFailuresAndSendsAFailedCallAgain() {
        List<Object> heard = new ArrayList<>();
        // The true passed to the constructor turns retry on, which the third call below relies on.
        ApiCallback<List<Country>> callback = new ApiCallback<List<Country>>(true) {
            @Override
            public void onError(ApiError error) {
                heard.add(error.getCode());
            }

            @Override
            public void onSuccess(List<Country> countries) {
                heard.add(countries.size());
            }
        };
        ApiClient.getInstance().initTemCountryApiServices(InitParams.URL_TEMP_COUNTRY, false); // as the country screen does
        Call<BaseResponse<List<Country>>> call = ApiClient.getCountryApiService().getCountries();
        // A successful reply with a null body reaches onError with code 200.
        callback.onResponse(call, Response.success(null));
        // An unknown host is reported as code 0, so the first two entries are 200 and 0.
        callback.onFailure(call, new UnknownHostException("no such host"));
        callback.onFailure(call, new ConnectException("refused")); // retry is on: sent again, and the server answers
        Tests.waitUntil(() -> heard.size() == 3);
        assertEquals(Arrays.asList(200, 0), heard.subList(0, 2));
        // The third entry comes from onSuccess on the resent call: the server's country count,
        // which is more than one.
        assertTrue((Integer) heard.get(2) > 1);
    }

    @Test
    public void mainScreenWithoutSessionGoesBackToSplash() {
        MainActivity_ main = open(MainActivity_.class, null);
        // With no stored session, the main screen finishes at once and starts the splash screen.
        assertTrue(main.isFinishing());
        assertStarted(SplashActivity_.class, shadowOf(main).getNextStartedActivity());
    }

    private static String emailAccount(String phone, String mail, String password) {
        // Makes a phone account, then adds an e-mail and password through the API and confirms
        // them with the verify code from the reply, so that the log-in screen can use them.
        OAuth2Client client = Tests.account(phone, "Mail user");
        int id = Tests.call("GET", "api/v1/users/profile", null, client.getToken()).getAsJsonObject("data").get("id").getAsInt();
        JsonObject sent = Tests.call("POST", "api/user/" + id + "/register/email", "email=" + mail + "&password=" + password
                + "&password_confirmation=" + password, client.getAccess_token()).getAsJsonObject("data");
        Tests.call("POST", "api/user/" + id + "/register/email/verify_code", "verify_code=" + sent.get("verify_code").getAsString(),
                client.getAccess_token());
        return mail;
    }

    private static LoginActivity_ loginScreen() {
        SplashActivity_ splash = open(SplashActivity_.class, null);
        click(splash, R.id.mTvLogin);
        return open(LoginActivity_.class, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void logInWithEmailAndPasswordOpensTheMainScreen() {
        String mail = emailAccount("9100000040", "login40@example.com", "secret40");
        LoginActivity_ login = loginScreen();
        type(login, R.id.mEdtEmail, mail);
        type(login, R.id.mEdtPassword, "secret40");
        click(login, R.id.mTvLogin);
        assertStarted(MainActivity_.class, next(login));
        assertSignedInAs("Mail user");
        // The log-in also keeps the e-mail in the session.
        assertEquals(mail, SessionManager.getInstance().getKeySaveEmail());
    }

    @Test
    public void logInRefusesWrongPasswordAndEmptyField() {
        String mail = emailAccount("9100000041", "login41@example.com", "secret41");
        LoginActivity_ login = loginScreen();
        type(login, R.id.mEdtEmail, mail);
        click(login, R.id.mTvLogin);
        // With the password empty, a message appears and nothing is sent.
        assertTrue(shown(login).contains(string(R.string.not_input_information)));
        type(login, R.id.mEdtPassword, "wrong");
        click(login, R.id.mTvLogin);
        Tests.waitUntil(() -> shown(login).contains(string(R.string.credential_were_incorrect)));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused log-in stores no session.
        assertNull(SessionManager.getInstance().getObjectInformationUser());
    }

    @Test
    public void logInWithFacebookOpensTheMainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RegisterActivity_ register = registerScreen();
        click(register, R.id.mRlLoginFacebook);
        assertStarted(MainActivity_.class, next(register));
        OAuth2Client client = SessionManager.getInstance().getObjectInformationUser();
        // The server names the account made by this log-in with a name starting "Facebook user".
        assertTrue(profileName(client.getToken()).startsWith("Facebook user"));
    }
}
