// Stand-in for the HMS reward ad: each load takes the next error code a test queued (none: it loads at once);
// show puts the ad on screen, where a test plays the viewer through its statusListener.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;

import java.util.ArrayDeque;
import java.util.Deque;

public class RewardAd {
    /** Error codes of the next loads; an empty queue loads. */
    public static final Deque<Integer> loadErrors = new ArrayDeque<>();
    /** The ad created last. */
    public static RewardAd last;

    public final String adId;
    public RewardAdStatusListener statusListener;
    public boolean paused;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
        last = this;
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        Integer error = loadErrors.poll();
        loaded = error == null;
        if (loaded) {
            listener.onRewardedLoaded();
        } else {
            listener.onRewardAdFailedToLoad(error);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        loaded = false;
        statusListener = listener;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        loaded = false;
    }
}
