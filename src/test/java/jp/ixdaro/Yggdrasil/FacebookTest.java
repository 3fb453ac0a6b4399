/*
 * Runs Facebook login through BULL as on a device. Login starts a screen for result, and the test
 * returns a result Intent with chosen extras. BULL's onActivityResult passes that result through
 * the propagator to FacebookHelper, whose native callback is read back from Outside.SENT.
 */
package jp.ixdaro.Yggdrasil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;

import org.junit.Test;

public class FacebookTest extends AppTest {

    /** Logs in and returns the login screen's result to BULL, as the screen would. */
    private String login(String... extras) {
        FacebookHelper.login();
        // Drops what login itself sent, so index 0 below is the callback for the result.
        sent().clear();
        Intent data = new Intent();
        // Extras come as key, value pairs; an odd count reads past the array's end and throws.
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        shadowOf(bull).receiveResult(shadowOf(bull).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        return sent().get(0);
    }

    @Test
    public void loginReportsTokenIdAndNameThenLogoutEndsIt() {
        assertEquals("native FacebookHelper.callbackSuccessLogin(T1, 42, Alice)", login("token", "T1", "id", "42", "name", "Alice"));
        assertTrue(FacebookHelper.isLoggedin());
        FacebookHelper.logout();
        // Only idles the looper, so logout's work is done before isLoggedin is checked.
        sent();
        assertFalse(FacebookHelper.isLoggedin());
    }

    @Test
    public void loginErrorAndGraphErrorFail() {
        assertEquals("native FacebookHelper.callbackFail(denied)", login("error", "denied"));
        assertEquals("native FacebookHelper.callbackFail(No account for this token at /me)", login("token", "T9"));
    }

    @Test
    public void appEventsAreSent() throws Exception {
        // The two senders are not public, so they are reached by reflection and, being static,
        // invoked with a null receiver.
        Method tutorial = FacebookHelper.class.getDeclaredMethod("sendTrackingCompleteTutorial");
        Method purchase = FacebookHelper.class.getDeclaredMethod("sendTrackingPurchase", double.class, String.class);
        tutorial.setAccessible(true);
        purchase.setAccessible(true);
        tutorial.invoke(null);
        purchase.invoke(null, 1.99, "USD");
        assertEquals("Facebook event fb_mobile_tutorial_completion", sent().get(0));
        assertEquals("Facebook purchase 1.99 USD", sent().get(1));
    }
}
