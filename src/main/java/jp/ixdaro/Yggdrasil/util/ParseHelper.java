package jp.ixdaro.Yggdrasil.util;

import android.content.Context;

import com.parse.Parse;

import tw.ixdaro.CrashFever.R;

/**
 * Starts Parse and tells whether it was started.
 */
public class ParseHelper {

    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * The application id and client key come from the manifest's com.parse.APPLICATION_ID and
     * com.parse.CLIENT_KEY meta-data, the server from the parse_server_url string.
     */
    public static void initialize(Context context) {
        Parse.initialize(new Parse.Configuration.Builder(context)
                .server(context.getString(R.string.parse_server_url))
                .build());
        enabled = true;
    }
}
