/*
 * Receives Firebase messaging events. A new token is handed to DeviceHelper.storeRegistrationId.
 * Each incoming message's data map becomes a notification on the local notification channel: the
 * title falls back to the app name and the body falls back to the "alert" key. Tapping the
 * notification opens the BULL activity.
 */
package jp.ixdaro.Yggdrasil;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import tw.ixdaro.CrashFever.R;

public class MyFcmListenerService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        Log.d("MyFcmListenerService", "onNewToken Refreshed token");
        // DeviceHelperに新しいトークン保存
        DeviceHelper.storeRegistrationId(token);

        Log.d("MyFcmListenerService", "cocos2dx notification　トークンのリフレッシュ　");

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        String title = data.get("pinpoint.notification.title");
        // With no title key, the app name resource is shown instead.
        if (title == null) {
            title = this.getApplicationContext().getString(R.string.app_name);
        }

        String body = data.get("pinpoint.notification.body");
        // Falls back to "alert" when the body key is missing; if both are missing, body stays
        // null.
        if (body == null) {
            body = data.get("alert");
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.local_notification_channel_id));
        builder.setSmallIcon(R.drawable.push_icon);
        // Null title or body becomes an empty string.
        builder.setContentTitle(title != null ? title : "");
        builder.setContentText(body != null ? body : "");
        builder.setColor(Color.WHITE);
        builder.setAutoCancel(true);

        // Request code 0 with FLAG_UPDATE_CURRENT, so every notification shares and updates the
        // same PendingIntent.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, BULL.class), PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);

        // The full-screen intent is the same tap intent, with highPriority false.
        builder.setFullScreenIntent(pendingIntent, false);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // A fixed id, so each new message replaces the previous notification if it is still shown.
        notificationManager.notify(1010101, builder.build());
    }
}
