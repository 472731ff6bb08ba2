/*
 * Returns the ad, game, account and update classes to a fresh start before each test, and reads
 * back the scripts sent to the engine. reset first sets each static, non-final field of the listed
 * classes to zero, false or null by reflection. It then restores the few fields whose fresh value
 * is something else and empties the shared static collections. calls scans the recorded scripts
 * for one JS function.
 */
package org.cocos2dx.javascript;

import com.huawei.android.os.BuildEx;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.game.HmsCoreCall;
import com.huawei.hms.game.k0;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.unifiedgame.envcheck.EnvCheckUtil;
import com.huawei.hms.unifiedgame.envcheck.HwDeviceIdEx;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.util.ReflectionHelpers;

/** Puts the services' static state and the stand-ins' answers back to a fresh start between tests. */
public final class TestState {
    /**
     * This is read once, when TestState loads and before any reset nulls the field, so that reset
     * can put the not-signed-in failure back.
     */
    private static final Exception NOT_SIGNED_IN = AccountAuthService.silentSignInFailure;

    private TestState() {
    }

    public static void reset() {
        for (Class<?> c : new Class<?>[] {HuaweiGameService.class, HuaweiRewardAd.class, AccountAuthManager.class,
                AccountAuthService.class, JosAppsClient.class, AppUpdateClient.class, HmsCoreCall.class, k0.class,
                RewardAd.class, HwDeviceIdEx.class, BuildEx.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Final fields are left alone; the shared queues and lists among them are emptied
                // after the loop.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    Class<?> t = f.getType();
                    // A primitive cannot hold null, so boolean, int and long fields get their zero
                    // value. Other fields, such as Strings and listeners, become null.
                    ReflectionHelpers.setStaticField(f, t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : null);
                }
            }
        }
        // The loop has just nulled these fields, so their non-null starting values are written
        // back here.
        AccountAuthService.silentSignInFailure = NOT_SIGNED_IN;
        HmsCoreCall.answerJson = "{}";
        EnvCheckUtil.hwEnvToken = "";
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        PlayersClient.answers.clear();
        RewardAd.loadErrors.clear();
    }

    /** The arguments of each script the engine received that calls the named JS function. */
    public static List<String> calls(String function) {
        List<String> calls = new ArrayList<>();
        for (String js : Cocos2dxJavascriptJavaBridge.evaluated) {
            // lastIndexOf picks the last call of the function within a script.
            int start = js.lastIndexOf(function + "(");
            if (start >= 0) {
                // This keeps the text between the opening parenthesis and the script's final
                // character, so "__hwAndroidAd(false,1004)" gives "false,1004".
                calls.add(js.substring(start + function.length() + 1, js.length() - 1));
            }
        }
        return calls;
    }
}
