// Stand-in for the Aegis device check: a Huawei device is one whose manufacturer is HUAWEI.
package aegis;

import android.os.Build;

public class AegisDeviceCheck {
    public static boolean isHuaweiDevice() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
