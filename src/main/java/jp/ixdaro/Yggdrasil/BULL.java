/*
 * Runs the game's activity and hands its life-cycle events to the Facebook, Google sign-in and
 * location helpers through one ActivityLifeCyclePropagator, then starts Sentry and analytics. All
 * three helpers are added before init and onCreate are passed on, so each helper gets both calls;
 * activity results and onDestroy then reach them in the same order.
 */
package jp.ixdaro.Yggdrasil;

import android.content.Intent;
import android.os.Bundle;

import jp.ixdaro.Yggdrasil.util.ActivityLifeCyclePropagator;

import org.cocos2dx.lib.Cocos2dxActivity;

import tw.ixdaro.CrashFever.R;

/**
 * The main activity: joins the helpers to its life cycle.
 */
public class BULL extends Cocos2dxActivity {

    /**
     * Set in onCreate and not cleared in onDestroy, so it keeps the last activity created.
     */
    private static BULL instance;

    private final ActivityLifeCyclePropagator propagator = new ActivityLifeCyclePropagator();

    public static BULL getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept first: GooglePlusHelper's init reads it for the Play Services check.
        instance = this;

        propagator.add(FacebookHelper.getInstance());
        propagator.add(GooglePlusHelper.getInstance());
        propagator.add(LocationManager.getInstance());
        propagator.init(this);
        propagator.onCreate(savedInstanceState);

        SentryHelper.getInstance().init(this);
        GoogleAnalyticsHelper.shared().init(this, getString(R.string.ga_tracking_id));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        propagator.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The helpers are told before the base activity's own onDestroy runs.
        propagator.onDestroy();
        super.onDestroy();
    }
}
