// Stand-in for the app update service: checkAppUpdate answers with the intent a test sets (none by default).
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    /** The update info that checkAppUpdate hands to onUpdateInfo. */
    public static Intent updateInfo;
    /** How often checkAppUpdate was called. */
    public static int checks;
    /** The upgrade info the update dialog last showed. */
    public static ApkUpgradeInfo shownUpdate;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        checks++;
        callBack.onUpdateInfo(updateInfo);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        shownUpdate = info;
    }

    public void releaseCallBack() {
    }
}
