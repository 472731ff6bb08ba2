/*
 * Records whether the user agreed to the privacy terms as a boolean in app-private shared
 * preferences; the value reads false until setAgreed runs, and nothing here clears it.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;

public class PrivacyGate {
    private static final String PREF = "hw_android_privacy";
    private static final String KEY_AGREED = "agreed";

    public static boolean isAgreed(Context context) {
        return prefs(context).getBoolean(KEY_AGREED, false);
    }

    public static void setAgreed(Context context) {
        // apply writes to disk asynchronously, but isAgreed in the same process sees true at once.
        prefs(context).edit().putBoolean(KEY_AGREED, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }
}
