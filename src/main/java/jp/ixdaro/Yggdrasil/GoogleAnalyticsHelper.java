/*
 * Sends Google Analytics events, exceptions and screen views through one shared Tracker. init,
 * reached through shared(), must run before any static send or set method, because each of those
 * dereferences mGaTracker, which stays null until init assigns it.
 */
package jp.ixdaro.Yggdrasil;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Google Analyticsと接続するHelperクラス
 *
 */
public class GoogleAnalyticsHelper {

	/**
	 * Static and shared by all callers; written only by init.
	 */
	private static Tracker mGaTracker;

	/**
	 * Singleton object
	 */
	private static final GoogleAnalyticsHelper _instance = new GoogleAnalyticsHelper();
	
	

	public static void sendEvent(String category, String action, String label, Long value) {
		 mGaTracker.send(MapBuilder.createEvent(category, action, label, value).build());
    }

    public static void sendException(String description, Boolean fatal) {
    	mGaTracker.send(MapBuilder.createException(description, fatal).build());
    }

    public static void sendView(String screenName) {
	    // Set on the tracker rather than on the single hit, so the screen name also stays attached
	    // to later hits until it is changed.
	    mGaTracker.set(Fields.SCREEN_NAME, screenName);
	    mGaTracker.send(MapBuilder.createAppView().build());
    }
	
	public static void setUserDimension(String userId) {
		mGaTracker.set(Fields.customDimension(1), userId);
	}

	/**
	 * @return instance for singleton
	 */
	public static GoogleAnalyticsHelper shared() {
		return _instance;
	}

	public void init(Cocos2dxActivity activity, String trackingId) {
	    GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity.getApplicationContext());
	    mGaTracker = analytics.getTracker(trackingId);
	}
}
