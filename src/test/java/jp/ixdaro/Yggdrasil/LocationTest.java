/*
 * Checks LocationManager.start(10, 1) against GPS fixes reported through the shadow location
 * manager. An accurate real fix succeeds. A fix with 800 metres accuracy and a mock fix are both
 * passed over, and idling 30 seconds then ends in a timeout. Cancel and the provider check are
 * covered too.
 */
package jp.ixdaro.Yggdrasil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

public class LocationTest extends AppTest {

    private ShadowLocationManager device() {
        return shadowOf((android.location.LocationManager) bull.getSystemService(Context.LOCATION_SERVICE));
    }

    /** The device reports a fix on the provider the request was made on. */
    private void fix(float accuracy, boolean mock) {
        Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(35.68);
        location.setLongitude(139.76);
        location.setAccuracy(accuracy);
        location.setMock(mock);
        device().simulateLocation(location);
        // Idles the main looper so the helper has handled the fix before any check.
        sent();
    }

    @Test
    public void fixWithinTheLevelSucceeds() {
        LocationManager.start(10, 1);
        // Idles so the request is in place before the fix arrives.
        sent();
        fix(20, false);
        assertEquals("native LocationManager.callbackSuccess(35.68, 139.76, 20.0)", sent().get(0));
    }

    @Test
    public void inaccurateOrMockFixesAreNotTakenAndTheTimeoutFails() {
        LocationManager.start(10, 1);
        sent();
        fix(800, false);
        fix(20, true);
        assertTrue(sent().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The flags are timeout, canceled and location updated: true, false, true, so the
        // passed-over fixes still count as updates.
        assertEquals("native LocationManager.callbackFail(true, false, true, timeout)", sent().get(0));
    }

    @Test
    public void cancelFails() {
        LocationManager.start(10, 1);
        LocationManager.cancel();
        // Here the flags turn: canceled is true, with neither a timeout nor an update.
        assertEquals("native LocationManager.callbackFail(false, true, false, canceled)", sent().get(0));
    }

    @Test
    public void locationEnabledFollowsTheProviders() {
        assertTrue(LocationManager.isLocationEnabled());
        device().setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        device().setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        assertFalse(LocationManager.isLocationEnabled());
    }
}
