package com.raltalix.bridge;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.raltalix.Cocos2dxBridge;

/**
 * Stand-in for the push library's receiver service: hands each push to its bridge.
 */
public class ExternalFrameworkReceiverService extends GcmListenerService {

    protected Cocos2dxBridge bridge;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        bridge.onPushReceived(from, data);
    }
}
