/*
 * Callback that receives either an activity result code with its Intent, or a separate result
 * value.
 */
package com.huawei.hms.game;

import android.content.Intent;

public interface GameResultCallback {
    void onActivityResult(int resultCode, Intent intent);

    void onResult(m1 result);
}
