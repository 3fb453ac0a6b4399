package com.helpshift;

import android.content.Context;
import android.os.Bundle;

import standin.Outside;

/**
 * Stand-in for the Helpshift support service: notes each push it is handed.
 */
public class Core {

    public static void handlePush(Context context, Bundle data) {
        Outside.send("Helpshift push " + Outside.of(data));
    }
}
