/*
 * Checks start-up. The application Robolectric builds is a HuaweiGameApplication, and
 * HuaweiMobileServicesUtil holds that same instance. A set-up AppActivity becomes
 * HuaweiGameService's current activity, and once destroyed, no activity is held.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.huawei.hms.api.HuaweiMobileServicesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: the app is built and hands itself to HMS, and AppActivity attaches and detaches. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void appStartsAndActivityAttaches() {
        assertSame(RuntimeEnvironment.getApplication(), HuaweiMobileServicesUtil.getApplication());
        assertSame(HuaweiGameApplication.class, RuntimeEnvironment.getApplication().getClass());
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertSame(controller.get(), HuaweiGameService.getActivity());
        // Pause and stop run before destroy, as in a real life cycle; detach in onDestroy is what
        // clears the held activity.
        controller.pause().stop().destroy();
        assertNull(HuaweiGameService.getActivity());
    }
}
