package com.parse;

/** Parse keeps static state that a new App's initialize trips over; each test ends with this. */
public class ParseReset {
    public static void reset() {
        try {
            Parse.destroy();
        } catch (NullPointerException e) {
            // destroy fails under Robolectric once its own part is done; the plugins are reset below.
        }
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
