// Stand-in for HMS's utilities: the app id from the manifest meta-data com.huawei.hms.client.appid ("appid=...").
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Util {
    /**
     * A missing package or meta-data key gives "". Every "appid=" in the value is removed, not
     * just a leading one.
     */
    public static String getAppId(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String value = metaData == null ? null : metaData.getString("com.huawei.hms.client.appid");
            return value == null ? "" : value.replace("appid=", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
