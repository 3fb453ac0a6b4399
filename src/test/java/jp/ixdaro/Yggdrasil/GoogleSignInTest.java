/*
 * Drives Google sign-in through BULL's activity results, with the account or a status code carried
 * as result extras. It also checks the Play Services check that BULL runs at start: without the
 * package an error dialog shows, and with it gcm is made and no dialog appears.
 */
package jp.ixdaro.Yggdrasil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class GoogleSignInTest extends AppTest {

    private String signIn(Intent data) {
        GooglePlusHelper.login();
        sent().clear();
        // The started request is fetched so receiveResult can match it to the request code BULL
        // used.
        Intent request = shadowOf(bull).getNextStartedActivityForResult().intent;
        shadowOf(bull).receiveResult(request, Activity.RESULT_OK, data);
        return sent().get(0);
    }

    @Test
    public void signInReportsTheAccountThenLogoutEndsIt() {
        Intent account = new Intent().putExtra("idToken", "G1").putExtra("id", "7").putExtra("name", "Bob");
        assertEquals("native GooglePlusHelper.callbackSuccessLogin(G1, 7, Bob)", signIn(account));
        assertTrue(GooglePlusHelper.isLoggedin());
        GooglePlusHelper.logout("x");
        assertEquals("native GooglePlusHelper.callbackSuccess()", sent().get(1));
        assertFalse(GooglePlusHelper.isLoggedin());
        // Logging out again with nobody signed in still reports success.
        GooglePlusHelper.logout("x");
        assertEquals("native GooglePlusHelper.callbackSuccess()", sent().get(2));
    }

    @Test
    public void failedSignInReportsTheStatusCode() {
        assertEquals("native GooglePlusHelper.callbackFail(onActivityResult : 12501)", signIn(new Intent().putExtra("status", "12501")));
    }

    @Test
    public void missingPlayServicesShowsTheDialog() {
        // No Play Services package is installed in this test, so the check during BULL's onCreate
        // has already shown its dialog.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void installedPlayServicesMakeTheGcmInstance() {
        // gcm and the dialogs are cleared first, so both checks below can only pass because of the
        // second launch.
        GooglePlusHelper.getInstance().gcm = null;
        ShadowDialog.reset();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        shadowOf(bull.getPackageManager()).installPackage(playServices);
        // A second BULL runs onCreate, and so the check, again now that the package is installed.
        Robolectric.buildActivity(BULL.class).setup();
        assertNotNull(GooglePlusHelper.getInstance().gcm);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
