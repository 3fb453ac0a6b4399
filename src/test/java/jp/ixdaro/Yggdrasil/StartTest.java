/*
 * Checks start-up. App and BULL register themselves as instances, and App creates the
 * local_notification channel. The propagator set up in BULL passes a canceled login result to
 * FacebookHelper, which reports callbackCancel.
 */
package jp.ixdaro.Yggdrasil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void appAndBullStartAndJoinTheHelpers() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        assertSame(bull, BULL.getInstance());
        assertNotNull(bull.getSystemService(NotificationManager.class).getNotificationChannel("local_notification"));

        FacebookHelper.login();
        // Idles so the login screen is started before the request is read.
        sent();
        shadowOf(bull).receiveResult(shadowOf(bull).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("native FacebookHelper.callbackCancel()", sent().get(0));
    }
}
