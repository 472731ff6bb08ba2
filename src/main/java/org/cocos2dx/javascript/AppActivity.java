/*
 * Forwards the launcher activity's life-cycle events to HuaweiGameService and HuaweiRewardAd:
 * attach on create, sign-in results on activity result, pause and resume to the ad, detach on
 * destroy.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher activity: joins the game's services to the activity's life cycle.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HuaweiGameService.attach(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HuaweiGameService.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HuaweiRewardAd.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HuaweiRewardAd.onResume();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the service lets go of this activity before the platform
        // tears it down.
        HuaweiGameService.detach(this);
        super.onDestroy();
    }
}
