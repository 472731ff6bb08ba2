/*
 * Decides whether the device passes the environment check and records a token for it. isHwEnv
 * sends an HwEnvCheckRequest through k0, and the q0 callback handles the reply. On success the
 * callback stores the returned token in the shared static hwEnvToken and reports true. Every
 * failure path hands over to checkWithAegis, which asks AegisDeviceCheck and, if that check is
 * positive, builds a local "client_" token instead. hwEnvToken is written before the callback
 * runs, so it is current once the callback fires.
 */
package com.huawei.hms.unifiedgame.envcheck;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.game.j0;
import com.huawei.hms.game.k0;
import com.huawei.hms.game.q0;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.unifiedgame.network.base.JsonBean;
import com.huawei.hms.utils.Util;
import aegis.AegisDeviceCheck;

public class EnvCheckUtil {

    /**
     * Shared result of the most recent check: the server token, a fallback token or "". When the
     * server succeeds but returns an empty token, the field keeps its prior value.
     */
    public static String hwEnvToken = "";

    public interface IHwEnvCheckCallback {
        void checkResult(boolean isHwAndroid);
    }

    /**
     * Updates hwEnvToken before invoking the callback exactly once, so the callback already sees
     * the new value.
     */
    private static void checkWithAegis(Context context, IHwEnvCheckCallback callback) {
        boolean isHwAndroid = isHwDeviceByAegis();
        if (isHwAndroid) {
            hwEnvToken = createFallbackToken(context);
            HMSLog.i("EnvCheckUtil", "aegis check true, use fallback token");
        } else {
            hwEnvToken = "";
        }
        callback.checkResult(isHwAndroid);
    }

    /**
     * The token is "client_" followed by the HEX-encoded SHA-256 of app id, brand, unique id and
     * manufacturer, joined with no separators. It stays the same as long as those inputs do.
     */
    private static String createFallbackToken(Context context) {
        String appId = Util.getAppId(context);
        String androidId = new HwDeviceIdEx(context).getUniqueId().id;
        String manufacturer = JosBuildEx.getManufacturer();
        return "client_" + HEX.encodeString(SHA256.digest(appId + JosBuildEx.getBrand() + androidId + manufacturer));
    }

    public static boolean isHwDeviceByAegis() {
        boolean result = AegisDeviceCheck.isHuaweiDevice();
        HMSLog.i("EnvCheckUtil", "isHwDeviceByAegis:" + result);
        return result;
    }

    public static void isHwEnv(Context context, IHwEnvCheckCallback callback) {
        HwEnvCheckRequest request = new HwEnvCheckRequest(context);
        k0.a().a(context, request, new q0() {
            @Override
            public void a(j0 hmsApiResponse) {
                // A null callback is detected only here, after the request has completed. The
                // reply is then dropped and hwEnvToken is left untouched.
                if (callback == null) {
                    HMSLog.w("EnvCheckUtil", "check call back is null");
                    return;
                }
                if (hmsApiResponse.a() != 200) {
                    HMSLog.w("EnvCheckUtil", "response failed:" + hmsApiResponse.a() + ", use aegis check");
                    checkWithAegis(context, callback);
                    return;
                }
                HwEnvCheckResponse res = JsonBean.fromJson(hmsApiResponse.b(), HwEnvCheckResponse.class);
                if (res == null) {
                    HMSLog.w("EnvCheckUtil", "res is null, use aegis check");
                    checkWithAegis(context, callback);
                    return;
                }
                if (!res.isRequestSuccess()) {
                    HMSLog.w("EnvCheckUtil", "res failed:" + res.getRtnCode() + ",error:" + res.getErrMsg() +
                            ", use aegis check");
                    checkWithAegis(context, callback);
                    return;
                }
                // A successful reply without a token reports false directly, without running the
                // local fallback check.
                if (TextUtils.isEmpty(res.getHwEnvToken())) {
                    HMSLog.i("EnvCheckUtil", "res success, env token is empty");
                    callback.checkResult(false);
                } else {
                    hwEnvToken = res.getHwEnvToken();
                    HMSLog.i("EnvCheckUtil", "res success, env token got");
                    callback.checkResult(true);
                }
            }
        });
    }
}
