/*
 * Keeps helpers in a list and passes each activity call to them one after another, in the order
 * they were added. A helper added after a call has gone out never gets that call; BULL adds all of
 * its helpers before init and onCreate. An exception from one helper ends the loop, so the helpers
 * after it miss that call.
 */
package jp.ixdaro.Yggdrasil.util;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Passes the activity's life-cycle calls on to every registered helper, in the order they were added.
 */
public class ActivityLifeCyclePropagator {

    /**
     * A helper that follows the activity; each call does nothing unless overridden.
     */
    public static class SimpleLifeCycler {
        public void init(final Cocos2dxActivity activity) {
        }

        public void onCreate(Bundle savedInstanceState) {
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public void onDestroy() {
        }
    }

    /**
     * Duplicates are kept: a helper added twice gets every call twice.
     */
    private final List<SimpleLifeCycler> lifeCyclers = new ArrayList<SimpleLifeCycler>();

    public void add(SimpleLifeCycler lifeCycler) {
        lifeCyclers.add(lifeCycler);
    }

    public void init(Cocos2dxActivity activity) {
        for (SimpleLifeCycler lifeCycler : lifeCyclers) {
            lifeCycler.init(activity);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        for (SimpleLifeCycler lifeCycler : lifeCyclers) {
            lifeCycler.onCreate(savedInstanceState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SimpleLifeCycler lifeCycler : lifeCyclers) {
            lifeCycler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        for (SimpleLifeCycler lifeCycler : lifeCyclers) {
            lifeCycler.onDestroy();
        }
    }
}
