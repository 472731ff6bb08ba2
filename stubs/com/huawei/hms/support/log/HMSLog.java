// Stand-in for HMS's log: writes to android.util.Log.
package com.huawei.hms.support.log;

import android.util.Log;

/**
 * Each level writes to the matching android.util.Log level.
 */
public class HMSLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
