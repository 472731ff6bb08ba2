// Stand-in for AppGallery's log adaptor: writes to android.util.Log.
package com.huawei.appgallery.log;

import android.util.Log;

/**
 * Passes each tag and message straight to android.util.Log.
 */
public class LogAdaptor {
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
