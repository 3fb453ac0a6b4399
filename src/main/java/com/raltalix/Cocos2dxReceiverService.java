/*
 * Receives push messages and routes them by their "origin" value: Helpshift pushes go to the
 * Helpshift SDK, pushes without an origin are posted here as a local notification, and any other
 * origin falls through to the base class handler. The constructor sets the inherited bridge field
 * to a new Cocos2dxBridge.
 */
package com.raltalix;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.raltalix.bridge.ExternalFrameworkReceiverService;
import com.helpshift.Core;

import jp.ixdaro.Yggdrasil.BULL;

import tw.ixdaro.CrashFever.R;

public class Cocos2dxReceiverService extends ExternalFrameworkReceiverService {
    public Cocos2dxReceiverService() {
        bridge = new Cocos2dxBridge();
    }

    public void ShowMessage(String from, Bundle data) {
        String title = data.getString("pinpoint.notification.title");
        String body = data.getString("pinpoint.notification.body");

        Log.d("crashfever", "title: " + title);
        Log.d("crashfever", "body: " + body);

        // A push with a title or a body is posted, the missing one shown as ""; a push with
        // neither posts nothing.
        if (title != null || body != null) {
            Log.d("crashfever", "title: " + title);
            Log.d("crashfever", "body: " + body);

            // The channel id comes from a string resource, so the notification lands in that
            // channel on Android versions that use channels.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.local_notification_channel_id));
            builder.setSmallIcon(R.drawable.push_icon);
            builder.setContentTitle(title == null ? "" : title);
            builder.setContentText(body == null ? "" : body);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);

            // Tapping the notification opens the BULL activity.
            Intent intent = new Intent(this, BULL.class);

            // Request code 0 with FLAG_UPDATE_CURRENT makes each push reuse and update the same
            // PendingIntent instead of adding a new one.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);

            builder.setFullScreenIntent(contentIntent, false);

            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            // The fixed id 1010101 means a new push replaces any notification from this method
            // still showing, rather than stacking beside it.
            notificationManagerCompat.notify(1010101, builder.build());
        }
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {

        String origin = data.getString("origin");
        Log.d("crashfever", "origin: " + origin);
        // The null check runs first so equals is never called on null; the match is
        // case-sensitive, so "Helpshift" would not match.
        if (origin != null && origin.equals("helpshift")) {
            // Helpshift pushes are handed to the Helpshift SDK
            Core.handlePush(this, data);
        } else if (origin == null) {
            // Pushes without an origin are shown as a local notification
            ShowMessage(from, data);
        } else {
        // Reached only for a non-null origin other than "helpshift".
        super.onMessageReceived(from, data);
        }
    }
}
