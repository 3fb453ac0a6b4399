package com.raltalix;

import android.os.Bundle;

import standin.Outside;

/**
 * Stand-in for the push library's bridge to the game: passes the push on to the game's native side.
 */
public class Cocos2dxBridge {

    public void onPushReceived(String from, Bundle data) {
        Outside.send("native Cocos2dxBridge.onPushReceived(" + from + ", " + Outside.of(data) + ")");
    }
}
