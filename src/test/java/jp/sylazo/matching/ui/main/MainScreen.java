package jp.sylazo.matching.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.utils.ClickUtil;

import static org.robolectric.Shadows.shadowOf;

/** The main screen for the main and settings tests: started signed in, and clicked as a user does. */
public final class MainScreen {

    private MainScreen() {
    }

    /** A new signed-in account's main screen, once it has loaded the profile. */
    public static MainActivity_ start(String phone, String name) {
        // ClickUtil's unlock is a delayed message, which Robolectric drops when a test ends.
        ReflectionHelpers.setStaticField(ClickUtil.class, "sIsLocked", false);
        // Sign-in comes before the activity is built, so the screen starts already signed in.
        Tests.signIn(phone, name);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The profile loads after setup returns; the saved name matching shows it has arrived.
        Tests.waitUntil(() -> name.equals(SessionManager.getInstance().getKeySaveName()));
        return main;
    }

    /** Clicks once the lock of the previous click (ClickUtil) has passed. */
    public static void click(View view) {
        // Idling first runs the delayed unlock of the previous click; idling afterwards runs what
        // this click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a row of the settings tab; returns the screen it puts on the container. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T setting(MainActivity_ main, int row) {
        click(main.findViewById(R.id.mRlTabSetting));
        click(main.findViewById(row));
        List<Fragment> open = BaseContainerFragment.getInstance().getChildFragmentManager().getFragments();
        // The newest fragment on the container is last, which is the one the row just opened.
        return (T) open.get(open.size() - 1);
    }

    /** The last screen started of this class (others started since are dropped), or null. */
    public static Intent started(Class<?> screen) {
        // Each read removes an intent, so non-matching intents read before the match are gone for
        // later calls.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    /** Whether a shown text under the view is this one. */
    public static boolean shows(View view, String text) {
        // Only an exact text matches, and a view that is not VISIBLE hides its whole subtree even
        // if the text is there.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
