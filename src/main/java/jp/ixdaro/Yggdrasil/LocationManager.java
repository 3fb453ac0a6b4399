package jp.ixdaro.Yggdrasil;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;

import jp.ixdaro.Yggdrasil.util.ActivityLifeCyclePropagator;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Singleton location bridge that reports to native code through the two callbacks below.
 */
public class LocationManager extends ActivityLifeCyclePropagator.SimpleLifeCycler {

    private Cocos2dxActivity mActivity;
    private static android.location.LocationManager manager;
    private static Handler handler = null;
    private static boolean _isTimeout = false;
    private static boolean _isCanceled = false;
    private static boolean _isLocationUpdated = false;
    private static Criteria criteria = null;
    private static LocationListener listener = null;
    private static Runnable timeOutProc = null;
    private static Location beforeLocation = null;
    /**
     * -1 until an accuracy is set.
     */
    private static int accuracyMeter = -1;

    /**
     * Values for allowedAccuracyLevel: 0 is FINE_LOCATION, and 1 to 4 run from high to worst.
     */
    private static final int HIGH_LOCATION = 1;
    private static final int MIDDLE_LOCATION = 2;
    private static final int LOW_LOCATION = 3;
    private static final int WORST_LOCATION = 4;
    private static final int FINE_LOCATION = 0;

    private static final LocationManager instance = new LocationManager();

    public static LocationManager getInstance(){
        return instance;
    }

    private LocationManager() {
    }

    public static native void callbackSuccess(double lat, double lng, double accuracy);
    /**
     * The three flags tell native code whether the failure came from a timeout, a cancel, or came
     * after a location update.
     */
    public static native void callbackFail(boolean isTimeout, boolean isCanceled, boolean isLocationUpdated,final String message);

    @Override
    public void init(final Cocos2dxActivity activity) {
    }


    public static boolean isLocationEnabled() {
        // Always reports false.
        return false;
    }

    /**
     * Clears the static references so they do not outlive the activity.
     */
    @Override
    public void onDestroy() {
        mActivity = null;
        manager = null;
        handler = null;
        criteria = null;
        listener = null;
        timeOutProc = null;
    }

    private void createLocationListener() {
    }

    private void createTimeoutProc() {
    }

    private boolean isAccuracyRange(Location location) {
        return false;
    }

    private boolean isLocationDisguised() {
        return false;
    }

    public static void start(final float distance, final int allowedAccuracyLevel) {
    }

    private void startCore(final float distance, final int allowedAccuracyLevel) {
    }

    public static void cancel() {
    }

    private void cancelCore() {
    }
}
