/*
 * Handles only token refresh: each new Firebase registration token is logged and handed to
 * DeviceHelper.storeRegistrationId; onMessageReceived is not overridden here.
 */
package jp.ixdaro.Yggdrasil;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        Log.d("MyInstanceIDLS", "***** Refreshed token");
        // DeviceHelperに新しいトークン保存
        DeviceHelper.storeRegistrationId(token);

        Log.d("MyInstanceIDLS", "cocos2dx notification　トークンのリフレッシュ　");

    }
}
