/*
 * Posts a notification when the alarm's broadcast arrives: the app name is the title, the message
 * extra is the text, it goes on the local notification channel, and a tap opens BULL. The id is
 * both the PendingIntent request code and the notification id, so a second alarm with the same id
 * replaces the shown notification, and FLAG_UPDATE_CURRENT updates its tap intent.
 */
package jp.ixdaro.Yggdrasil.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import jp.ixdaro.Yggdrasil.BULL;

import tw.ixdaro.CrashFever.R;

/**
 * Receives the alarm LocalNotificationHelper.send sets and posts its message under its id.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read with the key spelled as LocalNotificationHelper writes it.
        int id = intent.getIntExtra("notificatoin_id", 0);
        String message = intent.getStringExtra("message");

        // With no id extra the id is 0.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, new Intent(context, BULL.class), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.local_notification_channel_id));
        builder.setSmallIcon(R.drawable.push_icon);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(message);
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);

        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
