/*
 * Drops incoming Parse push notifications while ParseHelper reports Parse as disabled; otherwise
 * hands them to the standard Parse handling.
 */
package jp.ixdaro.Yggdrasil.util;

import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;

public class CustomPushBroadcastReceiver extends ParsePushBroadcastReceiver {
	@Override
	protected void onPushReceive(Context context, Intent intent) {
		// Parseが有効な場合のみプッシュ通知を処理する
		if (ParseHelper.isEnabled()) {
			super.onPushReceive(context, intent);
		}
	}
}
