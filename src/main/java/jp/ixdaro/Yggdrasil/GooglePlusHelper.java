/*
 * Connects Google Sign-In and Play services setup to native code through one shared instance. init
 * builds sign-in options that ask for the email and an id token for the client id in resources,
 * builds the API client, then checks Play services and fetches the GCM instance. login connects
 * the client and starts the sign-in activity under REQUEST_CODE; onActivityResult reads that
 * result and reports the id token, account id and display name, or the status code, to native
 * code. logout signs out, always disconnects, and reports the outcome. Native callbacks run on the
 * thread that delivers each result, with no GL-thread hop.
 */
package jp.ixdaro.Yggdrasil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import jp.ixdaro.Yggdrasil.util.ActivityLifeCyclePropagator;
import jp.ixdaro.Yggdrasil.util.googlegames.basegameutils.GameHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

import tw.ixdaro.CrashFever.R;

public class GooglePlusHelper extends ActivityLifeCyclePropagator.SimpleLifeCycler implements GameHelper.GameHelperListener {

    /**
     * Built in init; isLoggedin, login and logout all need init to have run first.
     */
    private GoogleApiClient client = null;

    public static final String EXTRA_MESSAGE = "message";
    /**
     * Preference keys written by storeRegistrationId: the id itself and the app version code it
     * was saved under.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code given to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = GooglePlusHelper.class.getSimpleName();
    protected static final String SENDER_ID = "720851555232";
    private static final boolean IS_DEBUGGABLE = false;
    protected GoogleCloudMessaging gcm;

    private static final int REQUEST_CODE_SIGN_IN = 1;
    private static final int REQUEST_CODE_INTERACTIVE_POST = 3;
    private static final int REQUEST_CODE_SERVICE_UPDATE = 4;
    private static final int REQ_SIGN_IN_REQUIRED = 55664;

    /**
     * Created eagerly, and the private constructor keeps this the only instance.
     */
    private static final GooglePlusHelper _instance = new GooglePlusHelper();

    private Cocos2dxActivity m_Activity;

    private boolean hasError;
    private String m_RetryAchievementId;
    private int m_RetryIncrement;
    private RetryType m_RetryType = RetryType.NONE;

    private enum RetryType {
        NONE,
        UNLOCK,
        INCREMENT,
        DISPLAY
    }

    private GooglePlusHelper() {
    }

    /**
     * Sign-in intents are started with this code, and onActivityResult handles only this code.
     */
    final static int REQUEST_CODE = REQUEST_CODE_SIGN_IN;

    public static GooglePlusHelper getInstance() {
        return _instance;
    }

    public static boolean isLoggedin() {
        // Reports whether the API client is connected, which logout uses to decide whether a
        // sign-out is needed.
        return getInstance().client.isConnected();
    }

    public static void login() {
        getInstance().m_Activity.runOnUiThread(new Runnable() {
            public void run() {

                // connect is asynchronous; the sign-in intent is started straight away without
                // waiting for it.
                getInstance().client.connect();

                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(getInstance().client);
                // The result comes back with REQUEST_CODE, which onActivityResult below matches.
                getInstance().m_Activity.startActivityForResult(signInIntent, REQUEST_CODE);
            }
        });
    }

    public static void logout(String tag) {

        // With no connection there is nothing to sign out, so success is reported at once.
        if (!GooglePlusHelper.isLoggedin()) {
            GooglePlusHelper.callbackSuccess();
            return;
        }

        Auth.GoogleSignInApi.signOut(GooglePlusHelper.getInstance().client).setResultCallback(new ResultCallback<Status>() {
            @Override public void onResult(Status status) {
                //ログアウトの為、抹消
                GooglePlusHelper.getInstance().client.disconnect();

                if (status.isSuccess()) {
                    GooglePlusHelper.callbackSuccess();
                } else {
                    GooglePlusHelper.callbackFail(status.getStatusMessage());
                }
            }
        });
    }

    /**
     * Saves the id together with the current version code, so a later reader can tell which app
     * version stored it.
     */
    void storeRegistrationId(Context context, String regId) {
        // アプリケーション別の保存領域使う
        final SharedPreferences prefs = getGCMPreferences(context);
        // アプリのバージョン取得
        int appVersion = getAppVersion(context);
        Log.d(TAG, "Saving regId on app version. app_ver: " + appVersion);

        // プリファレンスに書き込み
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // versionCode of this app's own package; flags 0 asks for no extra package data.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // アプリケーションパッケージ情報からバージョンを取り出せない
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


    /**
     * アプリケーションの(レジストレーションIDが保存された)保存スペースを取得.
     */
    private static SharedPreferences getGCMPreferences(Context context) {
        // The preferences file is named after this class's simple name, "GooglePlusHelper", and is
        // private to the app.
        return BULL.getInstance().getSharedPreferences(
                GooglePlusHelper.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * 端末にプレイサービスを使用できるAPKがあるかチェックします
     *
     * @return 使用できる場合 true
     */
    public boolean checkPlayServices() {
        // Returns false in both failure branches: a user-fixable problem shows the Play services
        // error dialog, anything else finishes the activity.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(BULL.getInstance());
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(BULL.getInstance(), result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                BULL.getInstance().finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void init(final Cocos2dxActivity activity){
        m_Activity = activity;

        // requestIdToken is what makes getIdToken in onActivityResult carry a token; the client id
        // comes from the google_signin_client_id string resource.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(activity.getResources().getString(R.string.google_signin_client_id))
                .build();
        client = new GoogleApiClient.Builder(m_Activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Runs after the client is built, so a Play services failure here still leaves the client
        // usable.
        initGCM();
    }

    /**
     * gcm stays null when checkPlayServices returns false.
     */
    public void initGCM() {
        //プレイサービスがあるかどうかテストする
        if (getInstance().checkPlayServices()) {
            // Google Cloud Messaging SDK のインスタンス取得
            gcm = GoogleCloudMessaging.getInstance(BULL.getInstance());
        } else {
            Log.d(TAG, "No valid Google Play Services APK found.");
        }

    }



    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Results for any other request code are ignored.
        if (requestCode == REQUEST_CODE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            // No native callback is made when no result can be read.
            if (result == null) {
                // 結果が取得できない場合は何もしない
                return;
            }

            if (result.isSuccess()) {
                // Reports the id token, the account id and the display name, in that order.
                callbackSuccessLogin(result.getSignInAccount().getIdToken(), result.getSignInAccount().getId(), result.getSignInAccount().getDisplayName());

            } else {

                // Only the numeric status code is sent, for example "onActivityResult : 7".
                callbackFail("onActivityResult : " + result.getStatus().getStatusCode());

            }
        }
    }
    @Override
    public void onDestroy() {

        // login needs the activity, so it cannot run again until init is called.
        m_Activity = null;

    }

    /**
     * Game helper sign-in events produce no native callback here.
     */
    @Override
    public void onSignInFailed() {

    }

    /**
     * Same as onSignInFailed: nothing is reported.
     */
    @Override
    public void onSignInSucceeded() {

    }

    /* native methods */
    public static native void callbackSuccessLogin(String idToken, String gplus_id, String name);
    public static native void callbackCancel();
    public static native void callbackFail(final String message);
    public static native void callbackSuccess();
    public static native void callbackGooglePlayServicesSignInSucceeded();
    public static native void callbackGooglePlayServicesSignInFailed();
    private static native void updateGooglePlusToken(String token);
}
