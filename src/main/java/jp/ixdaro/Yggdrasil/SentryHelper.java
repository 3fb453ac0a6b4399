/*
 * Reports messages and exceptions to Sentry from the Android side of a Cocos2d-x app. init must
 * run first: it obtains an encrypted DSN from native code, decrypts it with CryptoHelper, starts
 * Sentry, and installs a capture listener that adds device and app tags to every event. The static
 * send methods take an optional JSON object of extra fields, turn it into a string map, and route
 * through the singleton to one private method that builds the event at a given level.
 */
package jp.ixdaro.Yggdrasil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.joshdholtz.sentry.Sentry;
import com.joshdholtz.sentry.Sentry.SentryEventBuilder;
import com.joshdholtz.sentry.Sentry.SentryEventCaptureListener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sentry（エラーログ収集）と接続するHelperクラス
 *
 */
public class SentryHelper {
	private static SentryHelper helper = null;
	
	private SentryHelper() {
		
	}
	
	// singleton 
	public static synchronized SentryHelper getInstance() {
		// Lazily created; the synchronized method keeps two threads from making two instances.
		if (helper == null) {
			helper = new SentryHelper();
		}
		return helper;
	}
	
	private static native String getSentryDSN();
	
	/**
	 * Flattens a top-level JSON object into a string map. It returns null for null input or for
	 * text that is not a valid JSON object, so a bad payload drops the extras but the message is
	 * still sent.
	 */
	private static Map<String, String> jsonStringToMap(String jsonString) {
		if (jsonString == null) {
			return null;
		}
		
		Map<String, String> map;
		
		try {
			JSONObject json = new JSONObject(jsonString);
			Iterator<?> keys = json.keys();
			map = new HashMap<String, String>();
			while( keys.hasNext() ){
			    String key = keys.next().toString();
			    String value = json.getString(key);
			    map.put(key, value);
			}
		}
		catch (JSONException e) {
			map = null;
		}

		return map;
	}
	
	public static void sendSimpleErrorMsg(String messages, String extraValuesJson) {
		Map<String, String> extraMap = null;
		// Null or empty JSON means no extras; the same guard appears in each static sender.
		if (extraValuesJson != null && extraValuesJson.length() > 0) {
			extraMap = jsonStringToMap(extraValuesJson);
		}
		getInstance().sendSimpleErrMsgInternal(messages, extraMap);
	}
	public static void sendSimpleFatalMsg(String messages, String extraValuesJson) {
		Map<String, String> extraMap = null;
		if (extraValuesJson != null && extraValuesJson.length() > 0) {
			extraMap = jsonStringToMap(extraValuesJson);
		}
		getInstance().sendSimpleFatalMsgInternal(messages, extraMap);
	}
	public static void sendSimpleMsg(String messages, String extraValuesJson) {
		Map<String, String> extraMap = null;
		if (extraValuesJson != null && extraValuesJson.length() > 0) {
			extraMap = jsonStringToMap(extraValuesJson);
		}
		getInstance().sendSimpleMsgInternal(messages, extraMap);
	}
	/**
	 * Shared by all four level wrappers. Any Exception while building or capturing the event is
	 * printed and not rethrown, so a reporting failure does not reach the caller.
	 */
	private void sendSimpleMsgInternal(SentryEventBuilder.SentryEventLevel level, String messages, Map<String, String> extraMap) {
		try {
			SentryEventBuilder builder = new SentryEventBuilder()
				.setMessage(messages)
				.setLevel(level);
			if (extraMap != null) {
				builder.setExtra(extraMap);
			}
			Sentry.captureEvent(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendSimpleWarnMsg(String messages, String extraValuesJson) {
		Map<String, String> extraMap = null;
		if (extraValuesJson != null && extraValuesJson.length() > 0) {
			extraMap = jsonStringToMap(extraValuesJson);
		}
		getInstance().sendSimpleWarnMsgInternal(messages, extraMap);
	}

	/**
	 * SentryHelper自体の初期化
	 */	
	public void init(Context context) {
		// 暗号化されたDSNをネイティブ側から取得して復号する
		String dsn = getSentryDSN();
		
		String sentryDsn = null;
		// Any failure here, including a null DSN from native code, leaves sentryDsn null, and
		// Sentry.init below is still called with that value.
		try {
			byte[] key = Base64.decode("Z2tqYUI4UDZHam9mWUdIZQ==", Base64.DEFAULT);
			try {
				sentryDsn = CryptoHelper.decryptAES256ECB(key, dsn.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Sentry.init(context, "https://crash-reports.example/", sentryDsn);		
		
		// Tags are collected once here and reused by the capture listener for every later event.
		Map<String, String> map = new HashMap<String, String>();
		map.put("Device model ", Cocos2dxHelper.getDeviceModel());
		map.put("OS version", Build.VERSION.RELEASE);
		map.put("donwloaded from", DeviceHelper.getInstallerKind(context).toString());
    	// If the package lookup fails, the build version tag is simply omitted.
    	try {
			map.put("Build version", context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	map.put("App version", App.getAppVer());
		
		Sentry.setCaptureListener(new SentryEventCaptureListener() {
		    
			@Override
		    public SentryEventBuilder beforeCapture(SentryEventBuilder builder) {
		        // Applies this map as the tags of each event just before it is captured.
		        builder.setTags(map);
		        
		        return builder;
		    }

		});
	}
	
	/**
	 * 例外の記録.
	 * 
	 * @param e
	 */
	public void sendExceptionMsg(Exception e) {
		// Sends the exception directly, without the level or extra fields used by the message
		// senders.
		Sentry.captureException(e);
	}
	
	/**
	 * 単純なエラーメッセージを記録.
	 * 
	 * @param messages
	 */
	public void sendSimpleErrMsgInternal(String messages, Map<String, String> extraMap) {
		sendSimpleMsgInternal(SentryEventBuilder.SentryEventLevel.ERROR, messages, extraMap);
	}
	
	/**
	 * 単純な致命的エラーメッセージを記録.
	 * @param messages
	 */
	public void sendSimpleFatalMsgInternal(String messages, Map<String, String> extraMap) {
		sendSimpleMsgInternal(SentryEventBuilder.SentryEventLevel.FATAL, messages, extraMap);
	}

	/**
	 * 単純なメッセージを記録.
	 * 
	 * @param messages
	 */
	public void sendSimpleMsgInternal(String messages, Map<String, String> extraMap) {
		sendSimpleMsgInternal(SentryEventBuilder.SentryEventLevel.INFO, messages, extraMap);
	}
	
	/**
	 * 単純な警告メッセージを記録.
	 * 
	 * @param messages
	 */
	public void sendSimpleWarnMsgInternal(String messages, Map<String, String> extraMap) {
		sendSimpleMsgInternal(SentryEventBuilder.SentryEventLevel.WARNING, messages, extraMap);
	}
	
}
