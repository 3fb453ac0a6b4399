/*
 * Checks that LocalNotificationHelper.send schedules an alarm that fires once the looper's clock
 * passes its time and makes LocalNotificationReceiver post the message under its id. Cancel by id
 * and a negative delay are checked too.
 */
package jp.ixdaro.Yggdrasil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class LocalNotificationTest extends AppTest {

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void sentMessageIsPostedUnderItsIdWhenItsTimeComes() {
        // Auto-schedule makes the shadow alarm manager fire alarms as the clock reaches them.
        ShadowAlarmManager.setAutoSchedule(true);
        LocalNotificationHelper.send("Stamina is full", 60, 7);
        // After 59 of the 60 seconds the alarm is not yet due; two more seconds pass its time.
        idleFor(59);
        assertNull(notification(7));
        idleFor(2);
        Notification n = notification(7);
        assertEquals("Stamina is full", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("CrashFever", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("local_notification", n.getChannelId());
    }

    @Test
    public void cancelLeavesTheOtherId() {
        ShadowAlarmManager.setAutoSchedule(true);
        LocalNotificationHelper.send("a", 10, 1);
        LocalNotificationHelper.send("b", 10, 2);
        LocalNotificationHelper.cancel(1);
        idleFor(11);
        assertNull(notification(1));
        assertEquals("b", notification(2).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void negativeDelaySchedulesNothing() {
        // Without auto-schedule the alarm list is read directly, and a delay of -1 must leave it
        // empty.
        LocalNotificationHelper.send("late", -1, 3);
        assertTrue(shadowOf(bull.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }
}
