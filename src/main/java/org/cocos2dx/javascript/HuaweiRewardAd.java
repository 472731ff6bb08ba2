/*
 * Loads, caches and shows one rewarded video ad through the HMS Ads SDK, and reports each outcome
 * to the game's JavaScript. The public preload and show methods move onto the activity's UI thread
 * and then share static flags. sLoading stops loads from overlapping, and sWaiting marks a show
 * request that plays once the pending load finishes. sShowing blocks new loads and repeat shows
 * while an ad is on screen, and sResultSent limits each showing to a single result. A failed load
 * is retried once, and after a showing ends the ad is destroyed and the next one is loaded.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class HuaweiRewardAd {
    private static final String TAG = "HwAndroidAd";
    public static final String AD_ID = "YOUR_REWARD_AD_ID";
    /**
     * 3600000 ms is one hour; isFresh treats a loaded ad older than this as stale, so it is
     * reloaded instead of shown.
     */
    private static final long CACHE_MS = 3600000L;

    private static RewardAd sRewardAd;
    /**
     * The ad unit named by the last preload or show; loads and their retries use it.
     */
    private static volatile String sAdId = AD_ID;
    private static volatile boolean sLoaded;
    private static volatile boolean sLoading;
    private static volatile boolean sShowing;
    private static volatile boolean sWaiting;
    private static volatile boolean sRetried;
    private static volatile boolean sResultSent;
    /**
     * Set by onRewarded during a showing and read on close, so closing early reports false with
     * code 0.
     */
    private static volatile boolean sRewarded;
    private static volatile long sLoadTime;

    public static void preload() {
        preload(AD_ID);
    }

    public static void preload(String adId) {
        Activity activity = HuaweiGameService.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sAdId = adId;
                Log.i(TAG, "reward adId " + sAdId);
                // Does nothing if a fresh ad is cached or a load is already running; clearing
                // sRetried gives this request its own single retry.
                if (!isFresh() && !sLoading) {
                    sRetried = false;
                    loadInternal();
                }
            }
        });
    }

    public static void show() {
        show(AD_ID);
    }

    public static void show(String adId) {
        Activity activity = HuaweiGameService.getActivity();
        if (activity == null) {
            // With no activity the caller gets (false, 1004) at once instead of waiting.
            callback(false, 1004);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sAdId = adId;
                Log.i(TAG, "reward adId " + sAdId);
                // A show request made while an ad is on screen is dropped and gets no callback.
                if (sShowing) {
                    return;
                }
                if (isFresh()) {
                    play();
                    return;
                }
                // onRewardedLoaded plays the ad when this flag is set, so a load that is already
                // running is reused instead of restarted.
                sWaiting = true;
                if (!sLoading) {
                    sRetried = false;
                    loadInternal();
                }
            }
        });
    }

    public static boolean isReady() {
        return isFresh();
    }

    public static void onPause() {
        if (sRewardAd != null) {
            sRewardAd.pause();
        }
    }

    public static void onResume() {
        if (sRewardAd != null) {
            sRewardAd.resume();
        }
    }

    private static boolean isFresh() {
        return sLoaded
                && sRewardAd != null
                && sRewardAd.isLoaded()
                && System.currentTimeMillis() - sLoadTime < CACHE_MS;
    }

    private static void loadInternal() {
        final Activity activity = HuaweiGameService.getActivity();
        // While an ad is on screen, sRewardAd must not be replaced; finishShow clears sShowing
        // before it calls this method.
        if (activity == null || sLoading || sShowing) {
            return;
        }
        sLoading = true;
        sLoaded = false;
        // The previous ad is destroyed first, so only one RewardAd is ever held.
        if (sRewardAd != null) {
            try {
                sRewardAd.destroy();
            } catch (Throwable ignored) {
            }
            sRewardAd = null;
        }
        final RewardAd ad = new RewardAd(activity, sAdId);
        sRewardAd = ad;
        Log.i(TAG, "reward load " + sAdId);
        ad.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                // Ignores callbacks from an ad that a later load replaced or that finishShow
                // destroyed.
                if (sRewardAd != ad) {
                    return;
                }
                sLoading = false;
                sLoaded = true;
                sLoadTime = System.currentTimeMillis();
                Log.i(TAG, "reward loaded " + sAdId);
                if (sWaiting && !sShowing) {
                    sWaiting = false;
                    play();
                }
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                if (sRewardAd != ad) {
                    return;
                }
                sLoading = false;
                sLoaded = false;
                Log.w(TAG, "reward load fail " + errorCode + " " + sAdId);
                // Example: show with no ad, first load fails, so sRetried becomes true and it
                // reloads; the second failure sends (false, 1004) to the waiting request.
                if (sRetried || sShowing) {
                    if (sWaiting) {
                        sWaiting = false;
                        callback(false, 1004);
                    }
                    return;
                }
                sRetried = true;
                loadInternal();
            }
        });
    }

    private static void play() {
        final Activity activity = HuaweiGameService.getActivity();
        // If the ad was lost or not loaded, the show turns into a wait plus a load.
        if (activity == null || sRewardAd == null || !sRewardAd.isLoaded()) {
            sWaiting = true;
            if (!sLoading) {
                sRetried = false;
                loadInternal();
            }
            return;
        }
        // Clears the per-showing flags so this showing's result can be sent once.
        sShowing = true;
        sRewarded = false;
        sResultSent = false;
        sWaiting = false;
        Log.i(TAG, "reward show " + sAdId);
        try {
            sRewardAd.show(activity, new RewardAdStatusListener() {
                @Override
                public void onRewardAdClosed() {
                    finishShow(sRewarded, 0);
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    Log.w(TAG, "reward show fail " + errorCode + " " + sAdId);
                    finishShow(false, 1004);
                }

                @Override
                public void onRewarded(Reward reward) {
                    sRewarded = true;
                }
            });
        } catch (Throwable t) {
            Log.w(TAG, "reward show exception " + t.getMessage());
            finishShow(false, 1004);
        }
    }

    private static void finishShow(boolean rewarded, int errorCode) {
        // A close, a show failure or an exception may each reach here; only the first sends a
        // result.
        if (sResultSent) {
            return;
        }
        sResultSent = true;
        sShowing = false;
        // Clearing these makes isReady false until the next load completes.
        sLoaded = false;
        sLoadTime = 0L;
        if (sRewardAd != null) {
            try {
                sRewardAd.destroy();
            } catch (Throwable ignored) {
            }
            sRewardAd = null;
        }
        // The result goes out before the next ad starts loading.
        callback(rewarded, errorCode);
        // preload next
        sRetried = false;
        loadInternal();
    }

    private static void callback(final boolean rewarded, final int errorCode) {
        // evalString is posted to the GL thread. For example, a rewarded close runs
        // window.__hwAndroidAd(true,0), and only if the page defined that function.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(
                        "window.__hwAndroidAd&&window.__hwAndroidAd("
                                + (rewarded ? "true" : "false")
                                + "," + errorCode + ")");
            }
        });
    }
}
