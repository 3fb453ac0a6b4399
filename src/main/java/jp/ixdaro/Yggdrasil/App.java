package jp.ixdaro.Yggdrasil;

import android.app.Application;
import android.content.pm.PackageManager;

import jp.ixdaro.Yggdrasil.util.ParseHelper;

/**
 * The application: keeps itself for the static helpers and prepares what pushes need at start.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    /**
     * The versionName from the app's package info; null if the package cannot be looked up.
     */
    public static String getAppVer() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Pushes are posted on this channel, which must exist on Android 8 and later.
        LocalNotificationHelper.createLocalNotificationChannel(this);
        ParseHelper.initialize(this);
    }
}
