// Stand-in for the JOS utilities: an installed package's version code, 0 when it is not installed.
package com.huawei.hms.jos.util;

import android.content.pm.PackageManager;

import com.huawei.hms.api.HuaweiMobileServicesUtil;

public class Utils {
    public static int getPackageVersionCode(String packageName) {
        try {
            return HuaweiMobileServicesUtil.getApplication().getPackageManager()
                    .getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
