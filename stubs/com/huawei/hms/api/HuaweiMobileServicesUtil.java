// Stand-in for HMS's entry point: keeps the Application it is given.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    private static Application application;

    public static void setApplication(Application application) {
        HuaweiMobileServicesUtil.application = application;
    }

    public static Application getApplication() {
        return application;
    }
}
