/*
 * Checks where the launcher screen routes at start-up. With no stored user, it shows the log-in
 * and register buttons, and each button starts its own screen. With a user stored by Tests.signIn,
 * it goes straight to the main screen and finishes. Each launch takes the manifest's launch intent
 * and asserts that it names SplashActivity_ before running it through setup.
 */
package jp.sylazo.matching.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.sylazo.matching.BaseApp_;
import jp.sylazo.matching.R;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.ui.login.LoginActivity_;
import jp.sylazo.matching.ui.login.RegisterActivity_;
import jp.sylazo.matching.ui.main.MainActivity_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity_ launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity_.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity_.class, intent).setup().get();
    }

    @Test
    public void withoutUserOffersLogInAndRegister() {
        // The manifest's application class must be the generated BaseApp_.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApp_);
        SplashActivity_ splash = launch();
        assertEquals("Log in", ((TextView) splash.findViewById(R.id.mTvLogin)).getText().toString());
        splash.findViewById(R.id.mTvRegister).performClick();
        assertEquals(RegisterActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A new splash screen is launched for the second button, so its started activity is read
        // from a fresh shadow.
        splash = launch();
        splash.findViewById(R.id.mTvLogin).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedUserGoesToMainScreen() {
        // Storing the user in the session before launch is what sends the splash screen to the
        // main screen.
        Tests.signIn("9000000001", "Splash");
        SplashActivity_ splash = launch();
        assertEquals(MainActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
