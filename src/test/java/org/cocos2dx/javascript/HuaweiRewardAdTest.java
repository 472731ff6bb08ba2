/*
 * Drives HuaweiRewardAd through AppActivity's lifecycle under Robolectric and checks the results
 * it sends to the engine. Each test starts from TestState.reset and an activity built to the
 * resumed state. The test then plays the viewer through the status listener held by RewardAd.last
 * and reads the __hwAndroidAd arguments gathered by TestState.calls. Load outcomes are queued in
 * RewardAd.loadErrors before the load runs, because each load takes the next queued code.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdStatusListener;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The reward ad and the privacy consent, run from AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiRewardAdTest {
    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() {
        // Reset comes first; run after setup, it would clear whatever the activity's start wrote
        // to the service statics.
        TestState.reset();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void tearDown() {
        // showFailuresReport1004 destroys the activity itself, so this check keeps a destroyed
        // controller from being driven again.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static List<String> results() {
        // Gives the arguments of each __hwAndroidAd call, so a script calling
        // __hwAndroidAd(true,0) gives "true,0".
        return TestState.calls("__hwAndroidAd");
    }

    @Test
    public void preloadedAdOfNamedUnitPlaysAndRewards() {
        HuaweiRewardAd.preload("unit-1");
        RewardAd ad = RewardAd.last;
        assertEquals("unit-1", ad.adId);
        assertTrue(HuaweiRewardAd.isReady());
        HuaweiRewardAd.show("unit-1");
        // Showing a preloaded ad puts that same object on screen instead of creating a new one.
        assertSame(ad, RewardAd.last);
        ad.statusListener.onRewarded(new Reward());
        ad.statusListener.onRewardAdClosed();
        // A reward followed by a close gives exactly one result: true with code 0.
        assertEquals(List.of("true,0"), results());
        // After the close a fresh ad of the same unit has been loaded and is ready again.
        assertNotSame(ad, RewardAd.last);
        assertEquals("unit-1", RewardAd.last.adId);
        assertTrue(HuaweiRewardAd.isReady());
    }

    @Test
    public void showWithoutPreloadLoadsDefaultUnitThenPlays() {
        // With nothing preloaded and an empty error queue, show loads the default unit at once and
        // puts it on screen.
        HuaweiRewardAd.show();
        RewardAdStatusListener screen = RewardAd.last.statusListener;
        assertEquals(HuaweiRewardAd.AD_ID, RewardAd.last.adId);
        // A second show while the ad is on screen, and a reward that arrives after the close,
        // still leave just one result: false with code 0.
        HuaweiRewardAd.show();
        screen.onRewardAdClosed();
        screen.onRewarded(new Reward());
        assertEquals(List.of("false,0"), results());
    }

    @Test
    public void showFailuresReport1004() {
        HuaweiRewardAd.show();
        // A show failure, here with code 3, is reported as false with code 1004.
        RewardAd.last.statusListener.onRewardAdFailedToShow(3);
        assertEquals(List.of("false,1004"), results());

        controller.pause().stop().destroy();
        // setUp resets TestState again, so the second run's results start empty.
        setUp();
        // Two queued errors make both the first load and its single retry fail.
        RewardAd.loadErrors.add(3);
        RewardAd.loadErrors.add(3);
        HuaweiRewardAd.show();
        assertEquals(List.of("false,1004"), results());
        assertFalse(HuaweiRewardAd.isReady());

        controller.pause().stop().destroy();
        // A show after the activity is destroyed still reports 1004, appended to the second run's
        // list.
        HuaweiRewardAd.show();
        assertEquals(List.of("false,1004", "false,1004"), results());
    }

    @Test
    public void oneLoadFailureIsRetried() {
        // Only the first load fails; the retry finds the queue empty and loads, so closing without
        // a reward gives false,0.
        RewardAd.loadErrors.add(3);
        HuaweiRewardAd.show();
        RewardAd.last.statusListener.onRewardAdClosed();
        assertEquals(List.of("false,0"), results());
    }

    @Test
    public void staleAdIsLoadedAgain() {
        HuaweiRewardAd.preload();
        RewardAd first = RewardAd.last;
        HuaweiRewardAd.preload();
        assertSame(first, RewardAd.last);
        // This moves the load time back one hour and 1 ms, and the test expects an ad that old to
        // stop counting as ready.
        ReflectionHelpers.setStaticField(HuaweiRewardAd.class, "sLoadTime", System.currentTimeMillis() - 3600001L);
        assertFalse(HuaweiRewardAd.isReady());
        HuaweiRewardAd.preload();
        assertNotSame(first, RewardAd.last);
        assertTrue(HuaweiRewardAd.isReady());
    }

    @Test
    public void activityPauseAndResumeReachTheAd() {
        HuaweiRewardAd.preload();
        // Pausing and resuming the activity reach the preloaded ad. Its listener stays null
        // because it was never shown.
        controller.pause();
        assertTrue(RewardAd.last.paused);
        controller.resume();
        assertFalse(RewardAd.last.paused);
        assertNull(RewardAd.last.statusListener);
    }

    @Test
    public void privacyConsentIsKeptForTheApp() {
        assertFalse(PrivacyGate.isAgreed(controller.get()));
        // Consent is written through the activity and read through the Application, so it is kept
        // for the app, not for one activity.
        PrivacyGate.setAgreed(controller.get());
        assertTrue(PrivacyGate.isAgreed(RuntimeEnvironment.getApplication()));
    }
}
