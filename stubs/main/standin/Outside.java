package standin;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Part of the stand-ins, not of the game: what reached the outside (the game's native side,
 * the push bridge, Helpshift, analytics, Facebook, Sentry), in order, for the driver and the tests.
 */
public class Outside {

    public static final List<String> SENT = new ArrayList<String>();

    public static void send(String what) {
        SENT.add(what);
    }

    /** A bundle's entries, sorted by key. */
    public static String of(Bundle bundle) {
        TreeMap<String, Object> entries = new TreeMap<String, Object>();
        for (String key : bundle.keySet()) {
            entries.put(key, bundle.get(key));
        }
        return entries.toString();
    }
}
