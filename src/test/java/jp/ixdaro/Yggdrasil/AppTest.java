package jp.ixdaro.Yggdrasil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.parse.ParseReset;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Outside;

/** Android creates App and launches BULL before each test, as on the phone. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BULL bull;

    @Before
    public void launch() {
        Outside.SENT.clear();
        bull = Robolectric.buildActivity(BULL.class).setup().get();
    }

    @After
    public void resetParse() {
        ParseReset.reset();
    }

    /** What reached the outside once the main looper (and so the GL thread's stand-in) is idle. */
    protected static List<String> sent() {
        shadowOf(Looper.getMainLooper()).idle();
        return Outside.SENT;
    }

    protected Notification notification(int id) {
        return shadowOf(bull.getSystemService(NotificationManager.class)).getNotification(id);
    }

    protected int notificationCount() {
        return shadowOf(bull.getSystemService(NotificationManager.class)).size();
    }
}
