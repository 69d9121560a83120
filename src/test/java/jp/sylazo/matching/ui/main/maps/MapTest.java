/*
 * Robolectric tests for the map screen, opened from search and from forms. Helpers check and start
 * the map screen the app asked for, find visible text anywhere in a view tree, and send taps to
 * the map view. The Places shadow, turned on per test, fixes reverse geocoding and records the
 * thread it ran on. The tests check info windows for event and group results, and the place-pick
 * flow back into the group form with its result extras. They also check that the map recentres
 * once permission is granted, and the messages shown when the location or the address is missing.
 */
package jp.sylazo.matching.ui.main.maps;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.sylazo.matching.R;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.ui.dialog.TwoButtonDialog;
import jp.sylazo.matching.ui.main.MainActivity_;
import jp.sylazo.matching.ui.main.group.create.CreateGroupActivity_;
import jp.sylazo.matching.ui.main.search.SearchFragment;

import static jp.sylazo.matching.ui.main.home.HomeTest.event;
import static jp.sylazo.matching.ui.main.home.HomeTest.group;
import static jp.sylazo.matching.ui.main.home.HomeTest.main;
import static jp.sylazo.matching.ui.main.home.HomeTest.later;
import static jp.sylazo.matching.ui.main.home.HomeTest.until;
import static jp.sylazo.matching.ui.main.search.SearchTest.locate;
import static jp.sylazo.matching.ui.main.search.SearchTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map: search results placed on it with their info windows, and a place picked on it for the form that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /** The device's geocoder for these tests: any point is "1-1 Port St", Naha, Japan; it keeps the thread it was asked on. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Written by each lookup and read by placePickedForTheForm to check where the lookup ran.
         */
        static Thread askedOn;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            askedOn = Thread.currentThread();
            // One address built from the given coordinates; max is ignored.
            Address a = new Address(Locale.JAPAN);
            a.setAddressLine(0, "1-1 Port St");
            a.setLocality("Naha");
            a.setCountryName("Japan");
            a.setLatitude(lat);
            a.setLongitude(lng);
            return Collections.singletonList(a);
        }
    }

    /** A view showing exactly this text, anywhere in the screen's window; null if none. */
    static TextView shown(View v, String text) {
        // A match needs the exact text and a shown view, so hidden views with the same text are
        // skipped.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so the first match found is returned.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The map screen the app asked for, started; its map loaded. */
    static MapActivity_ map(Intent asked) {
        // Fails at once if the app asked for some other screen.
        assertEquals(MapActivity_.class.getName(), asked.getComponent().getClassName());
        MapActivity_ map = Robolectric.buildActivity(MapActivity_.class, asked).setup().get();
        later(100);
        return map;
    }

    /** The search tab's map button (on its group tab or not), and the map screen it opens. */
    static MapActivity_ mapSearch(boolean groups) {
        MainActivity_ main = main();
        SearchFragment search = open(main);
        until(() -> search.getView() != null);
        // Choosing the group tab first makes the map show groups instead of events.
        if (groups) search.getView().findViewById(R.id.mRlGroupSearch).performClick();
        search.getView().findViewById(R.id.mLnSearchMap).performClick();
        // getNext removes the started intent, so each mapSearch call reads the one its own tap
        // produced.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        return map(shadowOf(main).getNextStartedActivity());
    }

    /** The map's own view: a click on it is a tap at its centre. */
    static View mapView(Activity map) {
        return map.getWindow().getDecorView().findViewById(R.id.map);
    }

    /** A tap on the map just below its centre, off the device's own marker there. */
    static void tapBesideMe(Activity map) {
        View v = mapView(map);
        // Only an ACTION_UP is sent, at half the width and 60 pixels below half the height; on a
        // 480 by 800 view that is (240, 460).
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f + 60, 0));
    }

    @Test
    public void searchResultsWithInfoWindows() {
        String owner = Tests.account("9300000401", "Cape owner").getToken();
        event(owner, "Cape walk", 5, -33.9, 18.4, "2030-01-02 09:30");
        Tests.signIn("9300000402", "Seeker");
        // the device is opposite the event on the globe: the event is the farthest result, so the camera ends on it
        locate(33.9, -161.6);
        MapActivity_ map = mapSearch(false);
        // Opens the info window of the result the camera ended on; the title is prefixed by the
        // result's kind.
        mapView(map).performClick();
        assertEquals("Event: Cape walk", ((TextView) map.findViewById(R.id.mTvTitle)).getText().toString());
        assertTrue(((TextView) map.findViewById(R.id.mTvCategory)).getText().toString().endsWith("Travel"));

        // A group at the same coordinates, seen through a second map opened from the group tab.
        group(owner, "Cape club", 6, -33.9, 18.4);
        map = mapSearch(true);
        mapView(map).performClick();
        assertEquals("Group: Cape club", ((TextView) map.findViewById(R.id.mTvTitle)).getText().toString());
        assertTrue(((TextView) map.findViewById(R.id.mTvCategory)).getText().toString().endsWith("Hobbies"));
    }

    @Test
    @Config(shadows = Places.class)
    public void placePickedForTheForm() {
        Tests.signIn("9300000501", "Picker");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The position the result extras are later compared with.
        locate(26.21, 127.68);
        CreateGroupActivity_ form = Robolectric.buildActivity(CreateGroupActivity_.class).setup().get();
        form.findViewById(R.id.mLnGotoMap).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        // 103 is the request code the form uses for the map.
        assertEquals(103, asked.requestCode);
        MapActivity_ map = map(asked.intent);

        tapBesideMe(map);
        until(() -> map.getSupportFragmentManager().findFragmentByTag(TwoButtonDialog.class.getName()) != null);
        View dialog = map.getSupportFragmentManager().findFragmentByTag(TwoButtonDialog.class.getName()).getView();
        // Only the start is checked, since the dialog text may continue after the address.
        assertTrue(((TextView) dialog.findViewById(R.id.mTvContent)).getText().toString().startsWith("1-1 Port St, Naha, Japan"));
        assertNotSame(Looper.getMainLooper().getThread(), Places.askedOn); // the blocking lookup is off the screen's thread
        dialog.findViewById(R.id.mTvOK).performClick();
        assertTrue(map.isFinishing());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The tolerance is 0.05 degrees because the tapped point lies 60 pixels away from the
        // device position.
        assertEquals(26.21, result.getDoubleExtra("lat", 0), 0.05);
        assertEquals(127.68, result.getDoubleExtra("long", 0), 0.05);

        // Handing the result back fills the form's address with the geocoded text.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, result);
        assertEquals("1-1 Port St, Naha, Japan", ((TextView) form.findViewById(R.id.mTvAddressGroup)).getText().toString());
    }

    @Test
    @Config(shadows = Places.class)
    public void placePickedWithoutLocationThenTheMapGoesToItOnceAllowed() {
        // Started directly with mIsCheck set; a tap then offers a place to confirm.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MapActivity_.class).putExtra("mIsCheck", true);
        MapActivity_ map = map(pick);
        tapBesideMe(map); // no location allowed: a place can still be picked
        until(() -> map.getSupportFragmentManager().findFragmentByTag(TwoButtonDialog.class.getName()) != null);

        locate(26.21, 127.68); // allowed at the map's own prompt: the map goes to the device
        // Replays the map's own last permission request with both permissions granted.
        map.onRequestPermissionsResult(shadowOf(map).getLastRequestedPermission().requestCode,
                shadowOf(map).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        // An array slot lets the lambda store the map it is handed.
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> shown[0] = m);
        later(100);
        // The camera target is now the device's latitude.
        assertEquals(26.21, shown[0].getCameraPosition().target.latitude, 0.05);
    }

    @Test
    public void noLocationOrNoAddress() {
        Tests.signIn("9300000601", "Lost");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Permissions are granted but no position is set, so the screen reports that the location
        // could not be found.
        MapActivity_ results = mapSearch(false);
        assertNotNull(shown(results.getWindow().getDecorView(), "Your location could not be found."));
        mapView(results).performClick();
        // With nothing placed, a tap opens no info window.
        assertNull(results.findViewById(R.id.mTvTitle));

        locate(26.21, 127.68);
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MapActivity_.class).putExtra("mIsCheck", true);
        MapActivity_ map = map(pick);
        tapBesideMe(map);
        // This test has no Places shadow, so the lookup finds no address. The screen shows a
        // message, opens no confirm dialog and stays open.
        until(() -> shown(map.getWindow().getDecorView(), "No address found") != null);
        assertNull(map.getSupportFragmentManager().findFragmentByTag(TwoButtonDialog.class.getName()));
        assertFalse(map.isFinishing());
    }
}
