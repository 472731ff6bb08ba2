/*
 * Hands the application object to the HMS services utility as soon as the app process is created.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.huawei.hms.api.HuaweiMobileServicesUtil;

public class HuaweiGameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        HuaweiMobileServicesUtil.setApplication(this);
    }
}
