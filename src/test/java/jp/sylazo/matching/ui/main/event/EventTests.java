package jp.sylazo.matching.ui.main.event;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import jp.garvibex.message.ChatService;
import jp.garvibex.message.ReceiverMessageService;
import jp.garvibex.message.model.User;
import jp.sylazo.matching.InitParams;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.services.core.ApiClient;

import static org.robolectric.Shadows.shadowOf;

/** The event tests' own helpers: a signed-in user with the chat up as MainActivity starts it, and data made on the server. */
final class EventTests {

    private EventTests() {
    }

    /** Signs in, sets up the authenticated services and the chat (with its receiver service) as MainActivity does. */
    static OAuth2Client user(String phone, String name) {
        OAuth2Client client = Tests.signIn(phone, name);
        ApiClient.getInstance().initAuthenticatedApiServices(InitParams.URL_BASE, client, true);
        ChatService.start(RuntimeEnvironment.getApplication(), InitParams.URL_CHAT);
        // Flags and start id are 0, as for a first start of the service.
        Robolectric.buildService(ReceiverMessageService.class).create().startCommand(0, 0);
        User user = new User();
        user.setId(id(client));
        user.setName(name);
        ChatService.getChat().initUser(user, 1, "token");
        // Callers may use the chat only once it is connected.
        Tests.waitUntil(() -> ChatService.getChat().isConnect());
        return client;
    }

    /**
     * The server's id for the signed-in user, fetched with one profile request per call.
     */
    static int id(OAuth2Client client) {
        return Tests.call("GET", "api/v1/users/profile", null, client.getToken()).getAsJsonObject("data").get("id").getAsInt();
    }

    /** A POST of form fields (name, value, ...) to the main API; the reply's data. */
    static JsonObject post(OAuth2Client client, String path, String... fields) {
        StringBuilder body = new StringBuilder();
        // Fields come in name/value pairs, and an odd count throws ArrayIndexOutOfBoundsException.
        // No fields give an empty body. Repeated names such as "prpoint_content[]" stay as
        // separate pairs, in order.
        for (int i = 0; i < fields.length; i += 2) {
            // Form encoding turns spaces into '+': "name", "Book club" gives "name=Book+club".
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(fields[i], StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        return Tests.call("POST", "api/v1/" + path, body.toString(), client.getToken()).getAsJsonObject("data");
    }

    /** Clicks a view once the app's double-tap lock (ClickUtil, half a second) has passed. */
    static void click(View view) {
        // 600 ms is past the half-second lock, so the click is not swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        // Runs what the click posted to the main thread before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the click lock run out before Robolectric clears the main looper, so the next test's clicks count. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
