/*
 * Sets up app-wide services once at process start: Facebook SDK and event logging, the preference
 * session, the message cache, Firebase, both API clients, a font override and the default Realm
 * database.
 */
package jp.sylazo.matching;

import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.utils.TypefaceUtils;
import jp.garvibex.message.model.AllModule;
import jp.garvibex.message.utils.CacheManager;

import org.androidannotations.annotations.EApplication;

@EApplication
public class BaseApp extends MultiDexApplication {

    private static final String TAG = BaseApp.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // This must run before any SessionManager getter or setter, because each of them uses the
        // preferences field that init sets.
        SessionManager.getInstance().init(this);
        CacheManager.getInstance().init(this);
        FirebaseApp.initializeApp(this);
        ApiClient.getInstance().initBaseApiServices(InitParams.URL_BASE,  true);
        ApiClient.getInstance().iniPlatformApiServices(InitParams.URL_BASE_PLATFORM, true);
        TypefaceUtils.overrideFont(getApplicationContext(), "SERIF", "fonts/GraphikApp-Regular.ttf");

        Realm.init(this);
        // When the schema needs a migration, deleteRealmIfMigrationNeeded wipes the local database
        // instead of migrating it, so stored records are lost.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder().modules(Realm.getDefaultModule(), new AllModule())
                .name("default.realm")
                .schemaVersion(0)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);
    }
}
