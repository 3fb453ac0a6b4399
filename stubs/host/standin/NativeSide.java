/*
 * The real native methods hand each call to the game's native code; these shadows run no game
 * code. Each call becomes one line of the form native Class.method(a, b), with every argument
 * turned to text by String.valueOf, so a null reads null and a double 20 reads 20.0.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

import jp.ixdaro.Yggdrasil.FacebookHelper;
import jp.ixdaro.Yggdrasil.GooglePlusHelper;
import jp.ixdaro.Yggdrasil.LaunchHelper;
import jp.ixdaro.Yggdrasil.LocationManager;
import jp.ixdaro.Yggdrasil.SentryHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the stand-ins, not of the game: the game's native side. Robolectric shadows, listed in
 * robolectric.properties, receive every native method of the project and note each call with its
 * arguments in Outside.SENT. The hidden Sentry DSN is not reproduced: getSentryDSN answers null.
 */
public class NativeSide {

    static void call(String method, Object... args) {
        List<String> values = new ArrayList<String>();
        for (Object arg : args) {
            values.add(String.valueOf(arg));
        }
        Outside.send("native " + method + "(" + String.join(", ", values) + ")");
    }

    @Implements(FacebookHelper.class)
    public static class Facebook {
        @Implementation
        protected static void callbackSuccessLogin(String accessToken, String facebookId, String facebookUsername) {
            call("FacebookHelper.callbackSuccessLogin", accessToken, facebookId, facebookUsername);
        }

        @Implementation
        protected static void callbackCancel() {
            call("FacebookHelper.callbackCancel");
        }

        @Implementation
        protected static void callbackFail(String message) {
            call("FacebookHelper.callbackFail", message);
        }

        @Implementation
        protected static void callbackSuccess() {
            call("FacebookHelper.callbackSuccess");
        }
    }

    @Implements(GooglePlusHelper.class)
    public static class GooglePlus {
        @Implementation
        protected static void callbackSuccessLogin(String idToken, String gplusId, String name) {
            call("GooglePlusHelper.callbackSuccessLogin", idToken, gplusId, name);
        }

        @Implementation
        protected static void callbackCancel() {
            call("GooglePlusHelper.callbackCancel");
        }

        @Implementation
        protected static void callbackFail(String message) {
            call("GooglePlusHelper.callbackFail", message);
        }

        @Implementation
        protected static void callbackSuccess() {
            call("GooglePlusHelper.callbackSuccess");
        }

        @Implementation
        protected static void callbackGooglePlayServicesSignInSucceeded() {
            call("GooglePlusHelper.callbackGooglePlayServicesSignInSucceeded");
        }

        @Implementation
        protected static void callbackGooglePlayServicesSignInFailed() {
            call("GooglePlusHelper.callbackGooglePlayServicesSignInFailed");
        }

        @Implementation
        protected static void updateGooglePlusToken(String token) {
            call("GooglePlusHelper.updateGooglePlusToken", token);
        }
    }

    @Implements(LocationManager.class)
    public static class Location {
        @Implementation
        protected static void callbackSuccess(double lat, double lng, double accuracy) {
            call("LocationManager.callbackSuccess", lat, lng, accuracy);
        }

        @Implementation
        protected static void callbackFail(boolean isTimeout, boolean isCanceled, boolean isLocationUpdated, String message) {
            call("LocationManager.callbackFail", isTimeout, isCanceled, isLocationUpdated, message);
        }
    }

    @Implements(SentryHelper.class)
    public static class Sentry {
        @Implementation
        protected static String getSentryDSN() {
            return null;
        }
    }

    @Implements(LaunchHelper.class)
    public static class Launch {
        @Implementation
        protected static void launchFrom(String campaignId) {
            call("LaunchHelper.launchFrom", campaignId);
        }

        @Implementation
        protected static void launchFromRaid(String campaignId, String raidId) {
            call("LaunchHelper.launchFromRaid", campaignId, raidId);
        }

        @Implementation
        protected static void launchFromEventPage(String campaignId) {
            call("LaunchHelper.launchFromEventPage", campaignId);
        }

        @Implementation
        protected static void launchFromLobi(String from) {
            call("LaunchHelper.launchFromLobi", from);
        }

        @Implementation
        protected static void launchFromOtherApp(String campaignId, String packageName) {
            call("LaunchHelper.launchFromOtherApp", campaignId, packageName);
        }
    }
}
