/*
 * Bridges Facebook login and app-event logging to native code through one shared instance that
 * receives activity lifecycle calls. init stores the activity. onCreate then registers the login
 * callback and creates the event logger, and onActivityResult hands login results back to the SDK,
 * so init and onCreate must both run before login or onActivityResult. login sets a flag and
 * starts a read-permission login on the UI thread. A success stores the token and its expiry,
 * fetches the "me" graph path for id and name, and reports all three to native code on the GL
 * thread. Cancel and error go straight to the native callbacks on whatever thread the SDK uses.
 */
package jp.ixdaro.Yggdrasil;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;

import jp.ixdaro.Yggdrasil.util.ActivityLifeCyclePropagator;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FacebookHelper extends ActivityLifeCyclePropagator.SimpleLifeCycler {

    /**
     * Results of the last successful login, kept in static fields; the success runnable reads them
     * when it runs, not when it is posted.
     */
    private static String accessToken;
    private static String facebookId;
    private static String facebookUsername;
    private static Date expirationDate;

    private static AppEventsLogger logger;
    private static Exception savedException;
    private Cocos2dxActivity activity;
    private CallbackManager callbackManager;

    /* singleton */

    private static final FacebookHelper instance = new FacebookHelper();

    public static FacebookHelper getInstance() {
        return instance;
    }

    /* public methods */

    public static boolean isLoggedin() {
        // Asks the SDK for its current token rather than the cached fields, so a session restored
        // by the SDK also counts.
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * True when every element of subset is in superset, checked with contains; an empty subset is
     * always true.
     */
    private static boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    public static void login() {
        getInstance().loginCore();
    }

    public static void logout() {
        getInstance().logoutCore();
    }

    /* private methods */

    private void loginCore() {
        // onSuccessFacebookLogin drops any result while this flag is false, and only this method
        // sets it.
        isTappedFbLogin = true;
        // The SDK call runs on the UI thread whatever thread login was called on.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("basic_info", "user_friends"));
            }
        });
    }

    private void logoutCore() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                LoginManager.getInstance().logOut();
            }
        });
    }

    private static boolean isTappedFbLogin = false;
    private static boolean isBackGround = false;

    /**
     * Only reached through the callback registered in onCreate; the native success callback fires
     * after the graph request, not here.
     */
    private void onSuccessFacebookLogin(LoginResult result) {
        if (!isTappedFbLogin) {
            return;
        }

        accessToken = result.getAccessToken().getToken();
        expirationDate = result.getAccessToken().getExpires();

        // The request runs asynchronously and answers through the callback below; failure is
        // reported inside it, not here.
        GraphRequest.newGraphPathRequest(
                result.getAccessToken(),
                "me",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // A null response ends the attempt with no native callback at all.
                        if (response == null) {
                            return;
                        }

                        /* analyze response */
                        try {
                            // A missing JSON body or a missing "id" or "name" key throws, and the
                            // catch below turns that into callbackFail.
                            facebookId = response.getJSONObject().getString("id");
                            facebookUsername = response.getJSONObject().getString("name");
                        } catch (Exception e) {

                            e.printStackTrace();

                            final String errorMessage;
                            // The graph error's own message is preferred; the exception text is
                            // used only when the response carries no error.
                            if (response.getError() != null) {
                                errorMessage = response.getError().getErrorMessage();
                            } else {
                                errorMessage = e.toString();
                            }

                            activity.runOnGLThread(new Runnable() {
                                public void run() {
                                    callbackFail(errorMessage);
                                }
                            });

                            return;
                        }

                        /* call native func on opengl thread */
                        activity.runOnGLThread(new Runnable() {
                            public void run() {
                                // Runs on the GL thread and reads the static fields, so it sends
                                // the values stored by the most recent success.
                                callbackSuccessLogin(accessToken, facebookId, facebookUsername);
                            }
                        });
                    }
                }).executeAsync();
    }

    /**
     * Does nothing until onCreate has created the logger.
     */
    private static void sendTrackingCompleteTutorial() {
        if (logger != null) {
            logger.logEvent("fb_mobile_tutorial_completion");
        }
    }

    private static void sendTrackingPurchase(double price, String priceCurrencyCode) {
        if (logger != null) {
            // BigDecimal.valueOf goes through Double.toString, so 1.99 is logged as 1.99 rather
            // than its long binary expansion; Currency.getInstance throws for a code that is not
            // an ISO 4217 code such as "JPY".
            logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(priceCurrencyCode));
        }
    }

    /* native methods */

    public static native void callbackSuccessLogin(String accessToken, String facebookId, String facebookUsername);

    public static native void callbackCancel();

    public static native void callbackFail(String message);

    public static native void callbackSuccess();

    /* implementation */

    @Override
    public void init(final Cocos2dxActivity activity) {
        // Stored for runOnUiThread, runOnGLThread and getApplication; every other method here
        // relies on it.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created here, so onActivityResult needs onCreate to have run before any login result
        // arrives.
        this.callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        onSuccessFacebookLogin(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        // Called directly on the SDK's callback thread, without the GL-thread hop
                        // used for success.
                        callbackCancel();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        callbackFail(exception.getLocalizedMessage());
                    }
                });

        // Uses the activity field from init, so init must come before onCreate.
        logger = AppEventsLogger.newLogger(activity.getApplication());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the login activity's result to the SDK, which then calls onSuccess, onCancel or
        // onError above.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // login, logout and the graph callback all use this field, so none of them can run until
        // init is called again.
        activity = null;
    }
}
