package org.cocos2dx.lib;

import android.os.Build;

/**
 * Stand-in for the cocos2d-x engine's helper: the device facts it reports.
 */
public class Cocos2dxHelper {

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
