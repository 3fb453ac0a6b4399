/*
 * Schedules and cancels local notifications as AlarmManager broadcasts to
 * LocalNotificationReceiver, keyed by an integer id. send first cancels any alarm with the same
 * id, then sets a wall-clock wakeup alarm secondFromNow seconds ahead, using the most exact alarm
 * call the API level offers. cancel rebuilds the same PendingIntent so the alarm manager can match
 * and remove it. On API 26 and above, createLocalNotificationChannel registers the channel named
 * in resources.
 */
package jp.ixdaro.Yggdrasil;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

import jp.ixdaro.Yggdrasil.util.LocalNotificationReceiver;

import org.cocos2dx.lib.Cocos2dxActivity;

import tw.ixdaro.CrashFever.R;

public class LocalNotificationHelper {

    /**
     * ローカルプッシュ通知の送信
     * @param message 表示するメッセージ
     * @param secondFromNow 何秒後にローカルプッシュ通知を出すか
     * @param id ローカルプッシュ通知のID
     */
    public static void send(String message, int secondFromNow, int id){

        // A negative delay schedules nothing; zero schedules the alarm for the current time.
        if(secondFromNow < 0){
            return;
        }

        // IDの重複チェックのために既存IDの通知をキャンセル
        cancel(id);

        // ローカル通知を実行したときに起動させるPendingIntentの設定
        PendingIntent pending_intent = getPendingIntent(message, id);

        // 通知時間を設定
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // For example, secondFromNow 3600 sets the alarm one hour after the current wall-clock
        // time.
        calendar.add(Calendar.SECOND, secondFromNow);

        // 通知をセット
        AlarmManager am = (AlarmManager) BULL.getInstance().getSystemService(Context.ALARM_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // バージョン23以降はアイドル中でも発火するsetExactAndAllowWhileIdleを使う
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending_intent);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // From API 19, set may be deferred and batched, so setExact is used to keep the
            // requested time.
            am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending_intent);
        }else{
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending_intent);
        }
    }

    /**
     * ローカルプッシュ通知のキャンセル
     * @param id ローカルプッシュ通知のID
     */
    public static void cancel(int id){
        // The PendingIntent matches by request code and target component, not extras, so a null
        // message still finds the alarm set for this id.
        AlarmManager am = (AlarmManager)BULL.getInstance().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pending_intent = getPendingIntent(null, id);
        am.cancel(pending_intent);
    }

    /**
     * (static private関数)
     * ローカルプッシュ通知が実行されたときに起動させるPendingIntentを設定
     * @param message 表示するメッセージ
     * @param id ローカルプッシュ通知のID
     * @return 設定されたPendingIntent
     */
    static private PendingIntent getPendingIntent(String message, int id){
        // アラーム設定(AlarmManagerを利用)
        Intent intent = new Intent(Cocos2dxActivity.getContext(), LocalNotificationReceiver.class);
        // The receiver has to read exactly this key string to get the id.
        intent.putExtra("notificatoin_id", id);
        intent.putExtra("message", message);
        // The id doubles as the request code, and FLAG_UPDATE_CURRENT replaces the extras of an
        // existing PendingIntent with the same id.
        return PendingIntent.getBroadcast(Cocos2dxActivity.getContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static public void createLocalNotificationChannel(Context context) {
        // Channels exist only from API 26; on earlier versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int notificationImportance = NotificationManager.IMPORTANCE_DEFAULT;
            String channelId = context.getString(R.string.local_notification_channel_id);
            String channelName = context.getString(R.string.local_notification_channel_name);

            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, notificationImportance);

            NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);

            // Calling this again with the same channel id does not create a second channel.
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }
}
