/*
 * Builds the parameters for the environment check sent by EnvCheckUtil.isHwEnv. On top of the base
 * d_2 parameters it adds a method name, both brand-customization flags, and whether two packages
 * are installed.
 */
package com.huawei.hms.unifiedgame.envcheck;

import android.content.Context;

import com.huawei.hms.game.d_2;
import com.huawei.hms.jos.util.Utils;

import java.util.Map;

public class HwEnvCheckRequest extends d_2 {

    public static final String PARAM_SYSTEM_USE_BRAND_CUST = "systemUseBrandCust";
    public static final String PARAM_REFLECT_USE_BRAND_CUST = "reflectUseBrandCust";

    public HwEnvCheckRequest(Context context) {
        super(context);
    }

    @Override
    public Map<String, Object> createParams() {
        Map<String, Object> result = super.createParams();
        result.put("method", "client.hms.gs.unify.hwEnvCheck");
        result.put(PARAM_REFLECT_USE_BRAND_CUST, HwBuildEx.USE_BRAND_CUST);
        result.put(PARAM_SYSTEM_USE_BRAND_CUST, HwBuildEx.getSystemUseBrandCust());
        int gcVersion = Utils.getPackageVersionCode("com.huawei.gamebox");
        int agVersion = Utils.getPackageVersionCode("com.huawei.appmarket");
        // Each package is sent as 1 when its version code is above 0 and as 0 otherwise. Only
        // presence reaches the server, not the version number.
        result.put("isInstallGc", gcVersion > 0 ? 1 : 0);
        result.put("isInstallAg", agVersion > 0 ? 1 : 0);
        return result;
    }
}
