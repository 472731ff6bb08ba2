/*
 * Bridges the Cocos JS layer to the HMS game services through static state shared by every call.
 * login() posts to the UI thread and runs initJos(), whose success also starts a one-time update
 * check; it then goes to signIn() (silent), signInNewWay() (sign-in screen, answered in
 * onActivityResult()) and getGamePlayer(), and reply() evaluates the JS callback on the GL thread.
 * sInitState and sPending hold the step to run once a running initialization finishes, and
 * sReplied keeps each login answered at most once. attach() must come before login() or init(),
 * and the activity must forward its results to onActivityResult().
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;

import tasks.FailureListener;
import tasks.SuccessListener;

public class HuaweiGameService {
    private static final String TAG = "HwAndroid";
    /**
     * Request code for the sign-in screen; onActivityResult() ignores every other code.
     */
    private static final int SIGN_IN_INTENT = 9901;

    /**
     * Next step for a successful initJos() to run; it is cleared on every reply and on each init
     * outcome, so the step runs at most once.
     */
    private static final int PENDING_NONE = 0;
    private static final int PENDING_SIGN_IN = 1;
    private static final int PENDING_PLAYER = 2;

    /**
     * sActivity is read whenever a callback fires, not captured when it starts, so callbacks
     * arriving after detach() see null and bail out.
     */
    private static Activity sActivity;
    private static PlayersClient sPlayersClient;
    private static AppUpdateClient sUpdateClient;
    /**
     * Set only after the update check was registered without throwing, so a failed attempt is
     * retried on the next successful init.
     */
    private static boolean sUpdateChecked;
    /**
     * True once the current login has been answered; login() resets it.
     */
    private static boolean sReplied;
    /**
     * Set by login() and not cleared in this class; it only decides whether a protocol rejection
     * during init is reported to JS.
     */
    private static boolean sLoginRequested;
    /**
     * Limits the re-initialization in getGamePlayer() to one per login.
     */
    private static boolean sPlayerRetried;
    /**
     * Lets onActivityResult() handle only a sign-in screen this class launched, and only once.
     */
    private static boolean sWaitingSignIn;
    private static int sPending;
    /**
     * Holds one of the INIT_ values; initJos() refuses only RUNNING and OK, so INIT_FAIL lets a
     * later login start over.
     */
    private static int sInitState;

    private static final int INIT_IDLE = 0;
    private static final int INIT_RUNNING = 1;
    private static final int INIT_OK = 2;
    private static final int INIT_FAIL = 3;

    public static void attach(Activity activity) {
        sActivity = activity;
    }

    /**
     * Checks AppGallery for a newer version of the app, at most once.
     * Shows the update dialog when an update is available and exits when a compulsory update was cancelled.
     */
    private static void checkAppUpdate(Activity activity) {
        // Runs at most once per process once it succeeds, and only for a live activity.
        if (sUpdateChecked || activity == null || activity.isFinishing()) {
            return;
        }
        try {
            // Kept in a field so detach() can release its callback.
            sUpdateClient = JosApps.getAppUpdateClient(activity);
            sUpdateClient.checkAppUpdate(activity, new CheckUpdateCallBack() {
                @Override
                public void onUpdateInfo(Intent intent) {
                    // Uses the attached activity at callback time rather than the one passed in,
                    // so a detached or finishing activity gets no dialog.
                    if (intent == null || sActivity == null || sActivity.isFinishing()) {
                        return;
                    }
                    // Missing extras default to -1 or false, which match neither branch below, so
                    // such an intent is only logged.
                    int status = intent.getIntExtra("status", -1);
                    int failCause = intent.getIntExtra("failcause", -1);
                    boolean forceUpdate = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                    Log.i(TAG, "checkAppUpdate status=" + status + " fail=" + failCause
                            + " must=" + forceUpdate);
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    // Status 7 with an upgrade payload shows the SDK's dialog, passing the
                    // compulsory flag; status 4 with the flag set finishes the task stack and
                    // kills the process; any other combination is only logged.
                    if (status == 7 && info instanceof ApkUpgradeInfo) {
                        JosApps.getAppUpdateClient(sActivity)
                                .showUpdateDialog(sActivity, (ApkUpgradeInfo) info, forceUpdate);
                    } else if (forceUpdate && status == 4) {
                        sActivity.finishAffinity();
                        System.exit(0);
                    }
                }

                @Override
                public void onMarketInstallInfo(Intent intent) {
                }

                @Override
                public void onMarketStoreError(int responseCode) {
                    Log.w(TAG, "checkAppUpdate market store error " + responseCode);
                }

                @Override
                public void onUpdateStoreError(int responseCode) {
                    Log.w(TAG, "checkAppUpdate store error " + responseCode);
                }
            });
            sUpdateChecked = true;
        } catch (Throwable e) {
            Log.w(TAG, "checkAppUpdate failed, " + e.getMessage());
        }
    }

    /**
     * Acts only for the attached activity, so destroying an older activity after a newer attach()
     * keeps the state. Resetting sInitState makes the next login re-run init; sReplied is left to
     * login().
     */
    public static void detach(Activity activity) {
        if (sActivity == activity) {
            if (sUpdateClient != null) {
                try {
                    sUpdateClient.releaseCallBack();
                } catch (Throwable ignored) {
                }
                sUpdateClient = null;
            }
            sActivity = null;
            sPlayersClient = null;
            sInitState = INIT_IDLE;
            sPending = PENDING_NONE;
        }
    }

    // ===================== JS bridge ====================

    private static String esc(String s) {
        // Null becomes "" so JS receives an empty string instead of the text null.
        if (s == null) {
            return "";
        }
        // Backslashes are doubled before quotes are escaped; the reverse order would double the
        // backslash just added. Example: a"b becomes a\"b.
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void eval(final String script) {
        // Posts to the Cocos GL thread, where the JS engine runs, so UI-thread and SDK callbacks
        // can call it.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public static void finishGame() {
        if (sActivity == null) {
            return;
        }
        // Captured locally so the runnable finishes this activity even if sActivity changes before
        // it runs.
        final Activity activity = sActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Several paths can call finishGame() in one flow, for example not_realname and
                // then anti-addiction exit, so repeated calls are skipped.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }

    public static Activity getActivity() {
        return sActivity;
    }

    // ===================== Login ====================

    /**
     * Login: SDK initialization -> on success silent sign-in -> sign-in screen when the silent sign-in fails
     */
    public static void login() {
        // Without an activity there is no UI thread to post to, so the failure is reported from
        // the calling thread. This login's reply flag is reset first, as below.
        if (sActivity == null) {
            sReplied = false;
            reply(false, -1, "retry", "", "");
            return;
        }
        // Login state is reset and evaluated on the UI thread, the same thread init() uses to
        // start initJos().
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sReplied = false;
                sLoginRequested = true;
                sWaitingSignIn = false;
                sPlayerRetried = false;
                // With init done, sign-in starts at once; a running init picks up PENDING_SIGN_IN
                // from its success or failure handler.
                if (sInitState == INIT_OK) {
                    signIn();
                } else if (sInitState == INIT_RUNNING) {
                    // Sign in once the running initialization succeeds
                    sPending = PENDING_SIGN_IN;
                } else {
                    // INIT_FAIL is reset to idle, otherwise initJos() would go on; the queued
                    // sign-in then runs from the init success handler.
                    sInitState = INIT_IDLE;
                    sPending = PENDING_SIGN_IN;
                    initJos();
                }
            }
        });
    }

    /**
     * Starts init without a login; sPending is left as is, so success only checks for updates and
     * creates the players client.
     */
    public static void init() {
        if (sActivity == null) {
            return;
        }
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initJos();
            }
        });
    }

    private static void initJos() {
        // Without a live activity the queued step is dropped, and a failure is reported only if a
        // step was waiting and the login is unanswered.
        if (sActivity == null || sActivity.isFinishing()) {
            int pending = sPending;
            sPending = PENDING_NONE;
            if (pending != PENDING_NONE && !sReplied) {
                reply(false, -1, "retry", "", "");
            }
            return;
        }
        // A second caller does not start another init; it relies on sPending being run by the one
        // already running.
        if (sInitState == INIT_RUNNING || sInitState == INIT_OK) {
            return;
        }
        sInitState = INIT_RUNNING;
        // The SDK resource loader gets the activity as its context before init is called.
        ResourceLoaderUtil.setmContext(sActivity);
        JosApps.getJosAppsClient(sActivity)
                .init(new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, new AntiAddictionCallback() {
                    @Override
                    public void onExit() {
                        onAntiExit();
                    }
                }))
                .c(new SuccessListener() {
                    public void onInitSuccess(Void v) {
                        Log.i(TAG, "init success");
                        // Set before the pending step runs, so a login arriving after this point
                        // goes straight to signIn().
                        sInitState = INIT_OK;
                        checkAppUpdate(sActivity);
                        if (sActivity != null) {
                            sPlayersClient = Games.getPlayersClient(sActivity);
                        }
                        // Read and cleared before dispatch so the queued step runs once even if it
                        // leads back to initJos().
                        int pending = sPending;
                        sPending = PENDING_NONE;
                        if (pending == PENDING_SIGN_IN) {
                            signIn();
                        } else if (pending == PENDING_PLAYER) {
                            getGamePlayer();
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onInitSuccess((Void) result);
                    }
                }).b(new FailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Becomes -1 for exceptions that are not ApiException.
                        int code = statusCode(e);
                        sInitState = INIT_FAIL;
                        Log.w(TAG, "init failed, " + (e == null ? "" : e.getMessage()));
                        if (code == 7401) {
                            // The user rejected the protocol: report it if a login is waiting, then quit
                            Log.w(TAG, "has reject the protocol");
                            // The game is finished whether or not a reply was sent.
                            if (sLoginRequested && !sReplied) {
                                reply(false, code, "privacy", "", "");
                            }
                            finishGame();
                            return;
                        }
                        // For other failures INIT_FAIL stays set, so the next login restarts init;
                        // only a waiting step gets a retry reply.
                        int pending = sPending;
                        sPending = PENDING_NONE;
                        if (pending != PENDING_NONE && !sReplied) {
                            reply(false, code, "retry", "", "");
                        }
                    }
                });
    }

    // ===================== Sign-in ====================

    /**
     * Step 1: call silentSignIn of the account auth service.
     * - On success the sign-in is complete and getGamePlayer() is called.
     * - On an ApiException the sign-in screen is shown (step 2).
     */
    private static void signIn() {
        // Each sign-in step checks the activity again, because it may run from an SDK callback
        // after detach().
        if (sActivity == null || sActivity.isFinishing()) {
            reply(false, -1, "retry", "", "");
            return;
        }
        // Uses the same game auth parameters as the sign-in screen, built fresh by
        // getHuaweiIdParams().
        AccountAuthManager.getService(sActivity, getHuaweiIdParams()).silentSignIn()
                .c(new SuccessListener() {
                    public void onSignedIn(AuthAccount account) {
                        Log.i(TAG, "signIn success");
                        getGamePlayer();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onSignedIn((AuthAccount) result);
                    }
                })
                .b(new FailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // Only an ApiException leads to the sign-in screen; any other exception
                        // ends the login with retry.
                        if (exception instanceof ApiException) {
                            Log.w(TAG, "signIn failed:" + ((ApiException) exception).getStatusCode());
                            // Step 2: sign in through the sign-in screen
                            signInNewWay();
                        } else {
                            reply(false, -1, "retry", "", "");
                        }

                    }
                });
    }

    /**
     * Step 2: the silent sign-in failed, so the sign-in screen of the HMS SDK is started
     */
    private static void signInNewWay() {
        if (sActivity == null || sActivity.isFinishing()) {
            reply(false, -1, "retry", "", "");
            return;
        }
        // Set before the screen starts so its result is accepted, and cleared if starting fails so
        // a stray result is ignored.
        sWaitingSignIn = true;
        try {
            Intent intent = AccountAuthManager.getService(sActivity, getHuaweiIdParams()).getSignInIntent();
            sActivity.startActivityForResult(intent, SIGN_IN_INTENT);
        } catch (Throwable e) {
            sWaitingSignIn = false;
            Log.w(TAG, "signIn intent fail " + e.getMessage());
            reply(false, -1, "retry", "", "");
        }
    }

    private static AccountAuthParams getHuaweiIdParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    /**
     * Handles the result returned by the sign-in screen
     */
    public static void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode != SIGN_IN_INTENT || !sWaitingSignIn) {
            return;
        }
        // Cleared first so a repeated delivery of the same result is ignored.
        sWaitingSignIn = false;
        // A missing result intent is treated as a cancel, using 7004, which isCancel() also lists.
        if (data == null) {
            Log.w(TAG, "signIn intent is null");
            reply(false, 7004, "cancel", "", "");
            return;
        }
        // When the JSON result is absent, the account result is parsed from the intent instead and
        // reaches the same success or failure handling.
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            Log.w(TAG, "signIn result is empty");
            // Fall back to parsing the account result from the intent
            parseAccountSignIn(data);
            return;
        }

        try {
            Result signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            // A result without a status gives -1, which handleSignInFail() reports as retry.
            int code = signInResult.getStatus() == null ? -1 : signInResult.getStatus().getStatusCode();
            if (code == 0) {
                Log.i(TAG, "signIn success");
                getGamePlayer();
            } else {
                Log.w(TAG, "signIn failed: " + code);
                handleSignInFail(code);
            }
        } catch (JSONException e) {
            Log.w(TAG, "Failed to convert json from signInResult.");
            reply(false, -1, "retry", "", "");
        }
    }

    private static void parseAccountSignIn(Intent data) {
        AccountAuthManager.parseAuthResultFromIntent(data).c(new SuccessListener() {
            public void onSignedIn(AuthAccount account) {
                Log.i(TAG, "signIn success");
                getGamePlayer();
            }

            @Override
            public void onSuccess(Object result) {
                onSignedIn((AuthAccount) result);
            }
        }).b(new FailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // -1 for exceptions that are not ApiException, which ends in a retry reply.
                int code = statusCode(exception);
                handleSignInFail(code);
            }
        });
    }

    /**
     * Maps a status to the JS error type: 7021 or 2002 gives not_realname and closes the game;
     * 2012, 7003 or 7004 give cancel; 6003 gives fingerprint; anything else, such as -1, gives
     * retry.
     */
    private static void handleSignInFail(int code) {
        Log.w(TAG, "signIn failed: " + code);
        if (isNotRealName(code)) {
            // Without real-name verification the game cannot be played
            reply(false, code, "not_realname", "", "");
            finishGame();
        } else if (isCancel(code)) {
            reply(false, code, "cancel", "", "");
        } else if (code == 6003) {
            reply(false, code, "fingerprint", "", "");
        } else {
            reply(false, code, "retry", "", "");
        }
    }

    /**
     * The sign-out result is not awaited; only an exception thrown while starting it is logged.
     */
    private static void signOut() {
        if (sActivity == null) {
            return;
        }
        try {
            AccountAuthManager.getService(sActivity, getHuaweiIdParams()).signOut();
        } catch (Throwable e) {
            Log.w(TAG, "signOut fail " + e.getMessage());
        }
    }

    /**
     * Step 3: fetch the game player through PlayersClient and report its openId and unionId.
     * - On failure the init is retried once for 7400/7018, otherwise the matching error type is reported.
     * - On success the player's openId and unionId are reported.
     */
    private static void getGamePlayer() {
        if (sActivity == null || sActivity.isFinishing()) {
            reply(false, -1, "retry", "", "");
            return;
        }
        // A fresh client replaces the one created during init, bound to the current activity.
        sPlayersClient = Games.getPlayersClient(sActivity);
        sPlayersClient.getGamePlayer().c(new SuccessListener() {
            public void onPlayer(Player player) {
                String openId = player == null ? "" : player.getOpenId();
                // A null player or unionId becomes "", but an empty openId fails the login,
                // because success to JS needs an openId.
                String unionId = player == null || player.getUnionId() == null ? "" : player.getUnionId();
                Log.i(TAG, "getPlayerInfo Success");
                if (TextUtils.isEmpty(openId)) {
                    reply(false, -1, "retry", "", "");
                    return;
                }
                reply(true, 0, "", openId, unionId);
            }

            @Override
            public void onSuccess(Object result) {
                onPlayer((Player) result);
            }
        }).b(new FailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (!(e instanceof ApiException)) {
                    reply(false, -1, "retry", "", "");
                    return;
                }
                int code = ((ApiException) e).getStatusCode();
                Log.w(TAG, "getPlayerInfo failed, status: " + code);
                // Trace: a first 7400 sets sPlayerRetried, resets init and queues PENDING_PLAYER,
                // so init success calls getGamePlayer() again; a second 7400 then hits the privacy
                // branch and closes the game, while a second 7018 falls through to retry.
                if ((code == 7400 || code == 7018) && !sPlayerRetried) {
                    // Initialize again once, then fetch the player again
                    sPlayerRetried = true;
                    // Reset from INIT_OK, otherwise initJos() would return without
                    // re-initializing.
                    sInitState = INIT_IDLE;
                    sPending = PENDING_PLAYER;
                    initJos();
                } else if (code == 7400 || code == 7401) {
                    reply(false, code, "privacy", "", "");
                    finishGame();
                } else if (code == 7002) {
                    Log.w(TAG, "Network error");
                    reply(false, code, "network", "", "");
                } else if (isNotRealName(code)) {
                    reply(false, code, "not_realname", "", "");
                    finishGame();
                } else {
                    reply(false, code, "retry", "", "");
                }
            }
        });
    }

    /**
     * Called by the anti-addiction service when the player has to leave the game
     */
    private static void onAntiExit() {
        Log.w(TAG, "anti addiction onExit");
        signOut();
        // An unanswered login is answered as a failure of type minor; after a reply, JS is told
        // through a separate hook. Both paths sign out first and then close the game.
        if (!sReplied) {
            reply(false, 1, "minor", "", "");
        } else {
            eval("window.__hwAndroidAntiExit&&window.__hwAndroidAntiExit()");
        }
        finishGame();
    }

    /**
     * Opens the privacy policy page: tries the system browser first, otherwise the internal WebView page
     */
    public static void openPrivacy(final String url) {
        // Calls without an activity or URL are ignored.
        if (sActivity == null || TextUtils.isEmpty(url)) {
            return;
        }
        final Activity activity = sActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                try {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Checking for a handler avoids starting an intent nothing can open; an
                    // exception while parsing or starting also falls through to the internal page.
                    if (viewIntent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(viewIntent);
                        return;
                    }
                } catch (Throwable ignored) {
                }
                // No browser could be used: fall back to the internal WebView page
                Intent intent = new Intent(activity, PrivacyWebActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        });
    }

    // ---------------------- The utility ----------------------------------------

    /**
     * Reports the login result to JS, at most once per login.
     * code: Error code
     * type: cancel / not_realname / retry / fingerprint / minor / privacy / network
     * openId/unionId: Returned after a successful login
     */
    private static void reply(boolean ok, int code, String type, String openId, String unionId) {
        // Later calls are dropped, for example a sign-in failure arriving after onAntiExit()
        // already answered.
        if (sReplied) {
            return;
        }
        sReplied = true;
        // Clearing the pending step stops an init that finishes later from continuing an answered
        // login.
        sPending = PENDING_NONE;
        // Example: reply(false, 7004, "cancel", "", "") evaluates
        // window.__hwAndroidVerify&&window.__hwAndroidVerify(false,7004,"cancel","",""); the &&
        // makes it a no-op when JS has not defined the handler.
        String js = "window.__hwAndroidVerify&&window.__hwAndroidVerify("
                + (ok ? "true" : "false") + ","
                + code + ","
                + "\"" + esc(type) + "\","
                + "\"" + esc(openId) + "\","
                + "\"" + esc(unionId) + "\")";
        eval(js);
    }

    /**
     * -1 marks errors that carry no API status; callers report it as retry.
     */
    private static int statusCode(Exception e) {
        return (e instanceof ApiException) ? ((ApiException) e).getStatusCode() : -1;
    }

    /**
     * Codes that handleSignInFail() reports as cancel.
     */
    private static boolean isCancel(int code) {
        return code == 2012 || code == 7003 || code == 7004;
    }

    /**
     * Codes that make sign-in and player lookup report not_realname and close the game.
     */
    private static boolean isNotRealName(int code) {
        return code == 7021 || code == 2002;
    }
}
