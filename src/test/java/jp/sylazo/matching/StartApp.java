/*
 * Finds the launcher activity from the package manager's launch intent, loads its class by name
 * and runs it through setup on the configured phone-sized screen, so whatever application class
 * the manifest names is the one used. It then walks the decor view to print each visible,
 * non-empty text view with its class name. Finally it draws the same view into an ARGB bitmap of
 * the view's size and writes that bitmap as a PNG.
 */
package jp.sylazo.matching;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of a start: launches the manifest's launcher activity (through the manifest's application),
 * prints the texts its screen shows and saves a picture of it to target/start.png. Run by start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        android.app.Activity activity = Robolectric.buildActivity((Class<android.app.Activity>) launcher, launch).setup().get();
        System.out.println("Started " + launcher.getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture saved: target/start.png");
    }

    private static void print(View view) {
        // A view that is not visible skips its whole subtree, so texts under a hidden or gone
        // container are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
