/*
 * Checks three push paths: GCM data through Cocos2dxReceiverService, FCM messages and new tokens
 * through MyFcmListenerService, and Parse pushes sent as a broadcast. GCM data with no origin
 * becomes a notification that opens BULL. Helpshift data goes to Helpshift and the game origin
 * goes to the native bridge. A Parse push shows only while ParseHelper is enabled.
 */
package jp.ixdaro.Yggdrasil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.raltalix.Cocos2dxReceiverService;

import java.util.Collections;
import java.util.List;

import jp.ixdaro.Yggdrasil.util.ParseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import tw.ixdaro.CrashFever.R;

public class PushTest extends AppTest {

    private void gcm(String... pairs) {
        Bundle data = new Bundle();
        // Key, value pairs; an odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            data.putString(pairs[i], pairs[i + 1]);
        }
        Robolectric.buildService(Cocos2dxReceiverService.class).create().get().onMessageReceived("server", data);
    }

    @Test
    public void gcmWithoutOriginPostsNotificationThatOpensBull() {
        gcm("pinpoint.notification.title", "Raid", "pinpoint.notification.body", "Boss");
        // The notifications in this file all use id 1010101, so a later one replaces an earlier
        // one.
        Notification n = notification(1010101);
        assertEquals("Raid", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Boss", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("local_notification", n.getChannelId());
        assertEquals(R.drawable.push_icon, n.getSmallIcon().getResId());
        assertEquals(BULL.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void gcmPostsWithTitleOrBodyAloneAndNothingWithNeither() {
        // With neither a title nor a body nothing is posted; with only one of them, the missing
        // part is an empty string, not null.
        gcm("campaign", "1");
        assertEquals(0, notificationCount());
        gcm("pinpoint.notification.body", "Boss");
        assertEquals("", notification(1010101).extras.getString(Notification.EXTRA_TITLE));
        gcm("pinpoint.notification.title", "Raid");
        assertEquals("", notification(1010101).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void gcmOriginChoosesHelpshiftOrTheBridge() {
        gcm("origin", "helpshift", "issue", "42");
        gcm("origin", "game", "campaign", "7");
        List<String> sent = sent();
        assertEquals("Helpshift push {issue=42, origin=helpshift}", sent.get(0));
        // Helpshift gets the whole data, origin included, and the bridge gets the sender id and
        // the data; neither of them posts a notification.
        assertEquals("native Cocos2dxBridge.onPushReceived(server, {campaign=7, origin=game})", sent.get(1));
        assertEquals(2, sent.size());
        assertEquals(0, notificationCount());
    }

    @Test
    public void fcmFallsBackToAppNameAndAlert() {
        Robolectric.buildService(MyFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("alert", "Hello")));
        Notification n = notification(1010101);
        assertEquals("CrashFever", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void newTokenIsStored() {
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("token-1");
        assertEquals("token-1", bull.getSharedPreferences("GooglePlusHelper", 0).getString(GooglePlusHelper.PROPERTY_REG_ID, null));
        // The app version is kept beside the token, 1 under this test build.
        assertEquals(1, bull.getSharedPreferences("GooglePlusHelper", 0).getInt(GooglePlusHelper.PROPERTY_APP_VERSION, 0));
    }

    private void parse() {
        bull.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(bull.getPackageName())
                .putExtra("com.parse.Data", "{\"alert\":\"Parse hello\",\"title\":\"News\"}"));
        sent();
    }

    @Test
    public void parsePushIsShownWhileParseIsEnabled() {
        parse();
        // The id that Parse posts under is not fixed here, so the first posted notification is
        // read.
        Notification n = shadowOf(bull.getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Parse hello", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void parsePushIsDroppedWhileParseIsNotEnabled() throws Exception {
        // enabled has no setter, so it is turned off by reflection; the next test's new App sets
        // it true again through ParseHelper.initialize.
        java.lang.reflect.Field enabled = ParseHelper.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, false);
        parse();
        assertEquals(0, notificationCount());
    }
}
