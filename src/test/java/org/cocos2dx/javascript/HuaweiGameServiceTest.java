/*
 * Drives HuaweiGameService through a launched AppActivity and checks the replies it sends under
 * "__hwAndroidVerify", each formatted by reply as ok, code, type, openId and unionId. Answers for
 * sign-in, player fetch, init and the update check are set on static fields before acting. restart
 * resets TestState and relaunches, launch only relaunches, and tearDown destroys the activity. The
 * reply types seen here are cancel, fingerprint, retry, not_realname, privacy, network and minor;
 * the tests check that privacy, not_realname and minor finish the activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import java.security.Permission;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Login, init with the update check, the anti-addiction exit and the privacy page, run from AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiGameServiceTest {
    /**
     * A sign-in result whose status code is 0, which login treats as success.
     */
    private static final String SIGNED_IN = "{\"status\":{\"statusCode\":0}}";
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void setUp() {
        restart();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void restart() {
        TestState.reset();
        launch();
    }

    private void launch() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The status code chosen here is what the service maps to a reply type.
     */
    private static ApiException error(int code) {
        return new ApiException(new Status(code, "test"));
    }

    private static List<String> replies() {
        return TestState.calls("__hwAndroidVerify");
    }

    private static String reply(boolean ok, int code, String type, String openId, String unionId) {
        // Type, openId and unionId are quoted, so a missing value shows up as "" in the reply.
        return ok + "," + code + ",\"" + type + "\",\"" + openId + "\",\"" + unionId + "\"";
    }

    /** Logs in with no account signed in and answers the sign-in screen with data. */
    private List<String> loginThroughScreen(Intent data) {
        // With no account signed in, login starts the sign-in screen for a result with request
        // code 9901; the received result is then handed back as that screen's answer.
        HuaweiGameService.login();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9901, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, data);
        return replies();
    }

    @Test
    public void loginWithoutAccountSignsInThroughScreenAndRepliesPlayer() {
        PlayersClient.answers.add(new Player("open1", "union1"));
        Intent data = new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", SIGNED_IN);
        loginThroughScreen(data);
        // Delivering the same result a second time adds no second reply.
        shadowOf(activity).callOnActivityResult(9901, Activity.RESULT_OK, data);
        assertEquals(List.of(reply(true, 0, "", "open1", "union1")), replies());
    }

    @Test
    public void loginWithSignedInAccountFetchesPlayerAtOnce() {
        // With no silent sign-in failure set, no screen starts and the player is fetched at once.
        AccountAuthService.silentSignInFailure = null;
        PlayersClient.answers.add(new Player("open2", null));
        HuaweiGameService.login();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // A null unionId is sent as empty.
        assertEquals(List.of(reply(true, 0, "", "open2", "")), replies());

        // After detach, login has no activity and replies retry with code -1.
        HuaweiGameService.detach(activity);
        HuaweiGameService.login();
        assertEquals(List.of(reply(true, 0, "", "open2", ""), reply(false, -1, "retry", "", "")), replies());
    }

    @Test
    public void signInScreenResultsMapToTypes() {
        // A null intent cancels with code 7004, and 2012 also maps to cancel. 6003 maps to
        // fingerprint and 2002 to not_realname, any other code to retry, and an unreadable or
        // empty result to retry with -1.
        Object[][] cases = {
                {null, reply(false, 7004, "cancel", "", "")},
                {"{\"status\":{\"statusCode\":2012}}", reply(false, 2012, "cancel", "", "")},
                {"{\"status\":{\"statusCode\":6003}}", reply(false, 6003, "fingerprint", "", "")},
                {"{\"status\":{\"statusCode\":123}}", reply(false, 123, "retry", "", "")},
                {"{}", reply(false, -1, "retry", "", "")},
                {"not json", reply(false, -1, "retry", "", "")},
                {"{\"status\":{\"statusCode\":2002}}", reply(false, 2002, "not_realname", "", "")},
        };
        for (Object[] c : cases) {
            // restart clears earlier replies, so each case sees exactly one.
            restart();
            Intent data = c[0] == null ? null : new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", (String) c[0]);
            assertEquals(List.of((String) c[1]), loginThroughScreen(data));
        }
        // Only the last case, not_realname, is checked for finishing the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptySignInResultIsParsedFromIntent() {
        // An intent without the result extra still gets parsed: with no parse failure login
        // succeeds, and a 7021 parse failure replies not_realname and finishes.
        PlayersClient.answers.add(new Player("open3", "u"));
        assertEquals(List.of(reply(true, 0, "", "open3", "u")), loginThroughScreen(new Intent()));
        restart();
        AccountAuthManager.parseFailure = error(7021);
        assertEquals(List.of(reply(false, 7021, "not_realname", "", "")), loginThroughScreen(new Intent()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerFetchFailuresMapToTypes() {
        // 7401 maps to privacy, 7002 to network and 7021 to not_realname. Any other code and
        // non-API exceptions map to retry, and so does a player with an empty openId. The third
        // column says whether the activity must finish.
        Object[][] cases = {
                {error(7401), reply(false, 7401, "privacy", "", ""), true},
                {error(7002), reply(false, 7002, "network", "", ""), false},
                {error(7021), reply(false, 7021, "not_realname", "", ""), true},
                {error(5), reply(false, 5, "retry", "", ""), false},
                {new IllegalStateException(), reply(false, -1, "retry", "", ""), false},
                {new Player("", "u"), reply(false, -1, "retry", "", ""), false},
        };
        for (Object[] c : cases) {
            restart();
            AccountAuthService.silentSignInFailure = null;
            PlayersClient.answers.add(c[0]);
            HuaweiGameService.login();
            assertEquals(List.of((String) c[1]), replies());
            assertEquals(c[2], activity.isFinishing());
        }
    }

    @Test
    public void playerFetchReinitializesOnceOn7400Or7018() {
        // A 7018 failure runs init once more, and the second fetch succeeds, for two inits in all.
        AccountAuthService.silentSignInFailure = null;
        PlayersClient.answers.add(error(7018));
        PlayersClient.answers.add(new Player("open4", "u"));
        HuaweiGameService.login();
        assertEquals(2, JosAppsClient.inits);
        assertEquals(List.of(reply(true, 0, "", "open4", "u")), replies());

        restart();
        AccountAuthService.silentSignInFailure = null;
        // A second 7400 brings no further retry: the reply is privacy and the activity finishes.
        PlayersClient.answers.add(error(7400));
        PlayersClient.answers.add(error(7400));
        HuaweiGameService.login();
        assertEquals(2, JosAppsClient.inits);
        assertEquals(List.of(reply(false, 7400, "privacy", "", "")), replies());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initFailureRepliesOnlyForLogin() {
        // With no login waiting, a failing init replies nothing but still finishes the activity.
        JosAppsClient.initFailure = error(7401);
        HuaweiGameService.init();
        assertEquals(List.of(), replies());
        assertTrue(activity.isFinishing());

        // launch keeps the preset failure, so a later login runs into it and replies privacy.
        launch();
        HuaweiGameService.login();
        assertEquals(List.of(reply(false, 7401, "privacy", "", "")), replies());

        restart();
        // A 907 init failure replies retry without finishing, and the login after it runs init
        // again, two inits in all.
        JosAppsClient.initFailure = error(907);
        HuaweiGameService.init();
        HuaweiGameService.login();
        assertEquals(List.of(reply(false, 907, "retry", "", "")), replies());
        assertEquals(2, JosAppsClient.inits);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void initChecksForUpdateOnceAndShowsDialog() {
        // Status 7 with update info shows the update dialog; after a relaunch, init runs again but
        // the update check does not.
        ApkUpgradeInfo info = new ApkUpgradeInfo();
        AppUpdateClient.updateInfo = new Intent().putExtra("status", 7).putExtra("updatesdk_update_info", info);
        HuaweiGameService.init();
        assertEquals(info, AppUpdateClient.shownUpdate);
        launch();
        HuaweiGameService.init();
        assertEquals(2, JosAppsClient.inits);
        assertEquals(1, AppUpdateClient.checks);
    }

    @Test
    public void updateStatusesOtherThanSevenOnlyExitWhenCompulsoryUpdateCancelled() {
        // Any other status shows nothing and keeps the activity open unless a compulsory update
        // was cancelled.
        AppUpdateClient.updateInfo = new Intent().putExtra("status", 4);
        HuaweiGameService.init();
        assertNull(AppUpdateClient.shownUpdate);
        assertFalse(activity.isFinishing());

        restart();
        AppUpdateClient.updateInfo = new Intent().putExtra("status", 4).putExtra("compulsoryUpdateCancel", true);
        int[] exits = new int[1];
        // The manager counts exit calls and refuses them, so an exit from the service can be seen
        // without ending the test run; finally removes it again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits[0]++;
                throw new SecurityException("exit refused in test");
            }
        });
        try {
            HuaweiGameService.init();
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(1, exits[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void antiAddictionExitSignsOutAndFinishes() {
        // While login is still waiting on the sign-in screen, the exit answers it with minor and
        // code 1, signs out once and finishes.
        HuaweiGameService.login();
        JosAppsClient.antiAddictionCallback.onExit();
        assertEquals(List.of(reply(false, 1, "minor", "", "")), replies());
        assertEquals(1, AccountAuthService.signOuts);
        assertTrue(activity.isFinishing());

        restart();
        // Once login has already replied, the exit sends no second reply and calls
        // "__hwAndroidAntiExit" with an empty argument instead.
        AccountAuthService.silentSignInFailure = null;
        HuaweiGameService.login();
        JosAppsClient.antiAddictionCallback.onExit();
        assertEquals(1, replies().size());
        assertEquals(List.of(""), TestState.calls("__hwAndroidAntiExit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openPrivacyUsesBrowserElseWebPage() {
        String url = "https://example.test/privacy";
        // An empty url starts nothing.
        HuaweiGameService.openPrivacy("");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no app resolving the url, PrivacyWebActivity is started with it, and its WebView
        // loads it.
        HuaweiGameService.openPrivacy(url);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyWebActivity.class.getName(), page.getComponent().getClassName());
        PrivacyWebActivity web = Robolectric.buildActivity(PrivacyWebActivity.class, page).setup().get();
        // The WebView is the first child of the content view.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.name = "Browser";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.applicationInfo.packageName = "test.browser";
        // Once an app resolves the VIEW intent for the url, openPrivacy starts that intent instead
        // of the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        HuaweiGameService.openPrivacy(url);
        Intent view2 = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view2.getAction());
        assertNotNull(view2.getData());
    }
}
