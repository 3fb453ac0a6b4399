/*
 * Runs its play test through JUnitCore with the script path as a system property, installs a Play
 * services package, launches BULL, then runs each script line that is neither blank nor a #
 * comment. A failing line prints its cause and the script goes on. After the start and after every
 * line, report prints and clears Outside's record, then prints new notifications, activities
 * started for a result, a newly shown dialog and BULL finishing.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ixdaro.Yggdrasil.BULL;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Part of the stand-ins, not of the game: the start command's driver. Under Robolectric it plays
 * the phone, the push servers and the game's native side: it launches App and BULL, runs a script
 * one command a line, and prints after each what reached the outside.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    public static void main(String[] args) {
        System.setProperty("standin.script", args[0]);
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private Application app;
    private BULL bull;
    private Intent lastForResult;
    private Dialog lastDialog;
    private boolean finished;
    private Map<Integer, Notification> shown = new HashMap<Integer, Notification>();

    @Test
    public void play() throws Exception {
        ShadowAlarmManager.setAutoSchedule(true);
        app = RuntimeEnvironment.getApplication();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        // With this package installed GoogleApiAvailability answers SUCCESS instead of
        // SERVICE_MISSING.
        shadowOf(app.getPackageManager()).installPackage(playServices);

        bull = Robolectric.buildActivity(BULL.class).setup().get();
        System.out.println("> start: App and BULL");
        report();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("standin.script")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                run(line);
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable t) {
                // Reflective calls wrap the thrown exception in InvocationTargetException, so its
                // cause is printed instead.
                Throwable cause = t.getCause() != null ? t.getCause() : t;
                System.out.println("  error: " + cause);
            }
            report();
        }
    }

    private void run(String line) throws Exception {
        List<String> words = words(line);
        String command = words.get(0);
        List<String> args = words.subList(1, words.size());
        if (command.equals("call")) {
            call(args.get(0), args.get(1), args.subList(2, args.size()));
        } else if (command.equals("gcm")) {
            Bundle data = new Bundle();
            for (Map.Entry<String, String> pair : pairs(args).entrySet()) {
                data.putString(pair.getKey(), pair.getValue());
            }
            ((GcmListenerService) service("com.google.android.c2dm.intent.RECEIVE")).onMessageReceived("push-server", data);
        } else if (command.equals("fcm")) {
            ((FirebaseMessagingService) service("com.google.firebase.MESSAGING_EVENT")).onMessageReceived(new RemoteMessage(pairs(args)));
        } else if (command.equals("token")) {
            ((FirebaseMessagingService) service("com.google.firebase.MESSAGING_EVENT")).onNewToken(args.get(0));
            System.out.println("  stored registration id: " + bull.getSharedPreferences("GooglePlusHelper", Context.MODE_PRIVATE).getString("registration_id", null));
        } else if (command.equals("parse")) {
            app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("com.parse.Data", line.substring(command.length()).trim()));
        } else if (command.equals("result")) {
            Intent data = null;
            // Words after ok, or after any other status word, become extras; when there are none,
            // data stays null.
            for (Map.Entry<String, String> pair : pairs(args.subList(1, args.size())).entrySet()) {
                data = (data == null ? new Intent() : data).putExtra(pair.getKey(), pair.getValue());
            }
            shadowOf(bull).receiveResult(lastForResult, args.get(0).equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        } else if (command.equals("location")) {
            Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(args.get(0)));
            location.setLongitude(Double.parseDouble(args.get(1)));
            location.setAccuracy(Float.parseFloat(args.get(2)));
            location.setTime(System.currentTimeMillis());
            location.setMock(args.size() > 3 && args.get(3).equals("mock"));
            android.location.LocationManager manager = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getAllProviders()) {
                if (!shadowOf(manager).getLocationUpdateListeners(provider).isEmpty()) {
                    shadowOf(manager).simulateLocation(provider, location);
                }
            }
        } else if (command.equals("wait")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(args.get(0))));
        } else {
            throw new IllegalArgumentException("unknown command " + command);
        }
    }

    /** A static method of any access, as JNI calls it, with the words converted to its parameter types. */
    private void call(String className, String name, List<String> args) throws Exception {
        Class<?> type = Class.forName(className.contains(".") ? className : "jp.ixdaro.Yggdrasil." + className);
        for (Method method : type.getDeclaredMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            // The first static method in getDeclaredMethods order whose name, parameter count and
            // simple parameter types all fit is the one invoked.
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers()) || parameters.length != args.size()
                    || !Arrays.stream(parameters).allMatch(p -> p == String.class || p.isPrimitive() || p == Boolean.class || Number.class.isAssignableFrom(p))) {
                continue;
            }
            Object[] values = new Object[parameters.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = convert(parameters[i], args.get(i));
            }
            method.setAccessible(true);
            Object returned = method.invoke(null, values);
            if (returned != null && returned.getClass().isArray()) {
                System.out.println("  returned " + Array.getLength(returned) + " element(s)");
                for (int i = 0; i < Array.getLength(returned); i++) {
                    System.out.println("    [" + i + "] " + Array.get(returned, i));
                }
            } else if (method.getReturnType() != void.class) {
                System.out.println("  returned " + returned);
            }
            return;
        }
        throw new NoSuchMethodException(type.getName() + "." + name + " with " + args.size() + " argument(s)");
    }

    private static Object convert(Class<?> type, String word) {
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(word);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(word);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(word);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(word);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(word);
        }
        return word;
    }

    /** The service the manifest names for a push action. */
    private Service service(String action) throws Exception {
        String name = app.getPackageManager().queryIntentServices(new Intent(action).setPackage(app.getPackageName()), 0).get(0).serviceInfo.name;
        return Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create().get();
    }

    private static Map<String, String> pairs(List<String> words) {
        Map<String, String> pairs = new HashMap<String, String>();
        for (String word : words) {
            int equals = word.indexOf('=');
            pairs.put(word.substring(0, equals), word.substring(equals + 1));
        }
        return pairs;
    }

    /** Words split at spaces; double quotes keep spaces in one word, a backslash takes the next character as it is. */
    static List<String> words(String line) {
        List<String> words = new ArrayList<String>();
        StringBuilder word = null;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == ' ' && !quoted) {
                if (word != null) {
                    words.add(word.toString());
                }
                word = null;
                continue;
            }
            word = word == null ? new StringBuilder() : word;
            if (c == '"') {
                quoted = !quoted;
            } else if (c == '\\' && i + 1 < line.length()) {
                word.append(line.charAt(++i));
            } else {
                word.append(c);
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }

    /** Prints what reached the outside since the last report. */
    private void report() {
        for (String sent : Outside.SENT) {
            System.out.println("  " + sent);
        }
        Outside.SENT.clear();

        Map<Integer, Notification> now = new HashMap<Integer, Notification>();
        for (StatusBarNotification posted : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Notification notification = posted.getNotification();
            now.put(posted.getId(), notification);
            // The comparison is by identity, so a notification is printed only when the object
            // under its id differs from the one seen at the last report.
            if (shown.get(posted.getId()) != notification) {
                System.out.println("  notification #" + posted.getId() + " title=" + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " text=" + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        shown = now;

        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(bull).getNextStartedActivityForResult()) != null) {
            lastForResult = started.intent;
            System.out.println("  activity started for result " + started.requestCode + ": " + started.intent);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("  dialog shown: " + shadowOf((AlertDialog) dialog).getMessage());
        }
        if (bull.isFinishing() && !finished) {
            finished = true;
            System.out.println("  BULL finished");
        }
    }
}
