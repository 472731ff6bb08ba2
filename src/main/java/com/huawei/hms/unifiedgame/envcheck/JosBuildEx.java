/*
 * Exposes brand, manufacturer, customization flag and service type values derived from HwBuildEx,
 * turning null or empty strings into "".
 */
package com.huawei.hms.unifiedgame.envcheck;

import android.content.Context;
import android.text.TextUtils;

import res.ServiceTypeResIds;

public class JosBuildEx {

    private static int cachedServiceType;

    public static String getODMType() {
        return HwBuildEx.USE_BRAND_CUST ? "1" : "0";
    }

    public static String getManufacturer() {
        return TextUtils.isEmpty(HwBuildEx.MANUFACTURER) ? "" : HwBuildEx.MANUFACTURER;
    }

    public static String getBrand() {
        return TextUtils.isEmpty(HwBuildEx.BRAND) ? "" : HwBuildEx.BRAND;
    }

    /**
     * Caches the first positive resource value in a static field, reading HONOR_SERVICE_TYPE when
     * IS_HONOR is set and DEFAULT_SERVICE_TYPE otherwise. A result of 0 or less still gets stored,
     * but the guard above ignores it, so the resource is read again on the next call.
     */
    public static int getServiceType(Context context) {
        if (cachedServiceType > 0) {
            return cachedServiceType;
        }
        int result;
        if (HwBuildEx.IS_HONOR) {
            result = context.getResources().getInteger(ServiceTypeResIds.HONOR_SERVICE_TYPE);
        } else {
            result = context.getResources().getInteger(ServiceTypeResIds.DEFAULT_SERVICE_TYPE);
        }

        cachedServiceType = result;
        return result;
    }
}
