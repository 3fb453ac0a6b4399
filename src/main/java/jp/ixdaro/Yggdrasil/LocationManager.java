/*
 * Runs one location request at a time for native code and answers with exactly one success or
 * failure callback per request. start and cancel hop to the UI thread. startCore resets the shared
 * static flags, turns the accuracy level into Criteria plus a maximum error in meters, requests
 * updates on the main looper and schedules a 30-second timeout on the same looper. The first fix
 * that is not mocked and is within range stops updates and the timeout, then reports latitude,
 * longitude and accuracy on the GL thread. A timeout or a cancel stops updates and reports
 * failure, including whether any fix arrived at all. init must run before any other call.
 */
package jp.ixdaro.Yggdrasil;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import jp.ixdaro.Yggdrasil.util.ActivityLifeCyclePropagator;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LocationManager extends ActivityLifeCyclePropagator.SimpleLifeCycler {

    /**
     * Only the activity is per-instance; all request state below is static and shared by every
     * call.
     */
    private Cocos2dxActivity mActivity;
    private static android.location.LocationManager manager;
    private static Handler handler = null;
    /**
     * Reset at every startCore; _isLocationUpdated is sent to native code on failure.
     */
    private static boolean _isTimeout = false;
    private static boolean _isCanceled = false;
    private static boolean _isLocationUpdated = false;
    private static Criteria criteria = null;
    private static LocationListener listener = null;
    private static Runnable timeOutProc = null;
    /**
     * The most recent fix received, including ones that were rejected.
     */
    private static Location beforeLocation = null;
    /**
     * Stays -1 until startCore sets it, and any fix fails the range check against -1.
     */
    private static int accuracyMeter = -1;

    /**
     * Accuracy levels passed in by native code; 0 is the finest and 4 the least strict.
     */
    private static final int HIGH_LOCATION = 1;
    private static final int MIDDLE_LOCATION = 2;
    private static final int LOW_LOCATION = 3;
    private static final int WORST_LOCATION = 4;
    private static final int FINE_LOCATION = 0;

    /**
     * How long start waits for a fix within the allowed accuracy before it fails with a timeout.
     */
    private static final long TIMEOUT_MILLIS = 30000;

    private static final LocationManager instance = new LocationManager();

    public static LocationManager getInstance(){
        return instance;
    }

    private LocationManager() {
    }

    public static native void callbackSuccess(double lat, double lng, double accuracy);
    public static native void callbackFail(boolean isTimeout, boolean isCanceled, boolean isLocationUpdated,final String message);

    @Override
    public void init(final Cocos2dxActivity activity) {
        mActivity = activity;
        manager = (android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The main looper here and in requestLocationUpdates puts the listener and the timeout on
        // one thread, so they never run at the same time.
        handler = new Handler(Looper.getMainLooper());
        createLocationListener();
        createTimeoutProc();
    }


    public static boolean isLocationEnabled() {
        // True when either the GPS or the network provider is on; manager is null before init and
        // after onDestroy.
        return manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onDestroy() {
        mActivity = null;
        manager = null;
        handler = null;
        criteria = null;
        listener = null;
        timeOutProc = null;
    }

    /**
     * Each fix is noted; the first one that is neither mocked nor outside the allowed accuracy ends
     * the request with callbackSuccess.
     */
    private void createLocationListener() {
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Set even for fixes that are rejected, so a later failure can tell native code
                // that a fix arrived but was not good enough.
                _isLocationUpdated = true;
                beforeLocation = location;
                // isLocationDisguised reads beforeLocation, which was just set to this fix, so it
                // checks this fix.
                if (isLocationDisguised() || !isAccuracyRange(location)) {
                    return;
                }
                // Updates and the timeout are stopped before reporting, so no second callback
                // follows this success.
                manager.removeUpdates(listener);
                handler.removeCallbacks(timeOutProc);
                // Copied into finals because the GL-thread runnable runs later.
                final double lat = location.getLatitude();
                final double lng = location.getLongitude();
                final double accuracy = location.getAccuracy();
                mActivity.runOnGLThread(new Runnable() {
                    public void run() {
                        callbackSuccess(lat, lng, accuracy);
                    }
                });
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
    }

    private void createTimeoutProc() {
        timeOutProc = new Runnable() {
            public void run() {
                // Stops updates so no success can follow this timeout failure.
                manager.removeUpdates(listener);
                _isTimeout = true;
                // The flag is copied before posting, so the value sent is the one at the moment of
                // timeout.
                final boolean isLocationUpdated = _isLocationUpdated;
                mActivity.runOnGLThread(new Runnable() {
                    public void run() {
                        callbackFail(true, false, isLocationUpdated, "timeout");
                    }
                });
            }
        };
    }

    private boolean isAccuracyRange(Location location) {
        // With accuracyMeter 100, an 80 m fix passes and a 150 m fix fails; a fix with no accuracy
        // fails even at the least strict level, whose limit is Integer.MAX_VALUE.
        return location.hasAccuracy() && location.getAccuracy() <= accuracyMeter;
    }

    /**
     * Whether the last fix came from a mock location provider.
     */
    private boolean isLocationDisguised() {
        // True only when a fix exists and its provider marked it as a mock location.
        return beforeLocation != null && beforeLocation.isFromMockProvider();
    }

    public static void start(final float distance, final int allowedAccuracyLevel) {
        // Returns before the request starts; the work runs later on the UI thread.
        instance.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                instance.startCore(distance, allowedAccuracyLevel);
            }
        });
    }

    private void startCore(final float distance, final int allowedAccuracyLevel) {
        // Clears the previous request's results so the failure flags describe only this request.
        _isTimeout = false;
        _isCanceled = false;
        _isLocationUpdated = false;
        beforeLocation = null;

        // The accuracy asked of the provider, and the largest error in meters a fix may have.
        criteria = new Criteria();
        // For example, level 2 asks for medium horizontal accuracy and allows 500 m; an unknown
        // level such as 7 falls to the default case, coarse with no limit.
        switch (allowedAccuracyLevel) {
            case FINE_LOCATION:
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                accuracyMeter = 50;
                break;
            case HIGH_LOCATION:
                criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
                accuracyMeter = 100;
                break;
            case MIDDLE_LOCATION:
                criteria.setHorizontalAccuracy(Criteria.ACCURACY_MEDIUM);
                accuracyMeter = 500;
                break;
            case LOW_LOCATION:
                criteria.setHorizontalAccuracy(Criteria.ACCURACY_LOW);
                accuracyMeter = 1000;
                break;
            case WORST_LOCATION:
            default:
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                accuracyMeter = Integer.MAX_VALUE;
                break;
        }

        // minTime 0 with distance as the minimum movement in meters between updates.
        manager.requestLocationUpdates(0, distance, criteria, listener, Looper.getMainLooper());
        handler.postDelayed(timeOutProc, TIMEOUT_MILLIS);
    }

    public static void cancel() {
        instance.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                instance.cancelCore();
            }
        });
    }

    private void cancelCore() {
        // Removing both the updates and the timeout means neither a success nor a timeout follows
        // the cancel report.
        manager.removeUpdates(listener);
        handler.removeCallbacks(timeOutProc);
        _isCanceled = true;
        final boolean isLocationUpdated = _isLocationUpdated;
        mActivity.runOnGLThread(new Runnable() {
            public void run() {
                callbackFail(false, true, isLocationUpdated, "canceled");
            }
        });
    }
}
