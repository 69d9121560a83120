package jp.sylazo.matching;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import jp.sylazo.matching.models.base.OAuth2Client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: waiting on the paused main looper for the replacement server's replies, and a signed-in
 * user made through the server's own API (register, verify, user name, token), as the app's screens do it.
 */
public final class Tests {

    private Tests() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) {
        // The tests run with a paused main looper, so it is idled on each pass, or posted replies
        // would never run.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // The timeout's AssertionError is an Error, not an Exception, so it passes through
            // here unwrapped.
            throw new AssertionError(e);
        }
        // A final idle runs work posted once the condition holds; this is why waitUntil(() ->
        // true) just drains the looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out on a phone-sized screen, so its rows are bound. */
    public static void layOut(RecyclerView list) {
        // A fixed 1080 × 1920 px size binds as many rows as fit on that screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** One call to the replacement server: a JSON or form body, with a bearer token or none; returns the reply. */
    public static JsonObject call(String method, String path, String body, String token) {
        try {
            // The path is appended to the base URL as is, and the paths here have no leading
            // slash.
            HttpURLConnection c = (HttpURLConnection) new URL(InitParams.URL_BASE_PLATFORM + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            if (body != null) {
                c.setDoOutput(true);
                // A body starting with "{" is sent as JSON; any other body is sent as a form.
                c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // A status of 400 or more reads the error stream, so the server's error JSON is
            // returned instead of thrown. A reply that is not a JSON object throws.
            return JsonParser.parseReader(new InputStreamReader(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A new account with this phone number and name, signed in on the server; its token client. */
    public static OAuth2Client account(String phone, String name) {
        // The phone number and name go into the bodies unescaped.
        JsonObject reg = call("POST", "api/user/register", "{\"phone_code\":\"+81\",\"telephone\":\"" + phone + "\"}", null)
                .getAsJsonObject("data");
        String id = reg.get("id").getAsString();
        // Verification uses the code returned by the register reply.
        call("PUT", "api/user/" + id + "/verify", "verify_code=" + reg.get("verify_code").getAsString(), null);
        JsonObject user = call("POST", "api/user/" + id + "/username", "username=" + name, null).getAsJsonObject("data");
        // The token is requested with the email and password hash returned by the username step.
        JsonObject token = call("POST", "oauth/token", "{\"username\":\"" + user.get("email").getAsString() + "\",\"password\":\""
                + user.get("password_hash").getAsString() + "\"}", null);
        return new Gson().fromJson(token, OAuth2Client.class);
    }

    /** As {@link #account}, and stored in the app's session as a log-in does, so the app starts signed in. */
    public static OAuth2Client signIn(String phone, String name) {
        OAuth2Client client = account(phone, name);
        // Both the user object and the token are stored, so the app starts signed in.
        SessionManager.getInstance().setKeySaveJsonObjectInformationUser(client);
        SessionManager.getInstance().setKeySaveToken(client.getToken());
        return client;
    }
}
