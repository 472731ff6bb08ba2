/*
 * Reads build and system properties to describe the device: version strings, a numeric level,
 * manufacturer and brand flags, and serial and UDID identifiers. The static fields are computed
 * once, at class initialization. IS_HUAWEI_DEVICE depends on VERSION.EMUI_SDK_INT, whose
 * computation in turn reads EMUI_VERSION. Lookups catch their failures and fall back to a default,
 * empty or null value.
 */
package com.huawei.hms.unifiedgame.envcheck;

import android.os.Build;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.hms.support.log.HMSLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HwBuildEx {
    /**
     * This field must stay above IS_HUAWEI_DEVICE. Initializing that field runs
     * VERSION.computeEmuiSdkInt, which reads EMUI_VERSION from this class while it is still
     * initializing, and it would see null if EMUI_VERSION were assigned later.
     */
    public static final String EMUI_VERSION = getSystemProperties("ro.build.version.emui", "");
    public static final String HM_API_VERSION = getSystemProperties("hw_sc.build.os.apiversion", "");
    /**
     * True when any of the three sources tried by computeEmuiSdkInt yields a positive level.
     */
    public static final boolean IS_HUAWEI_DEVICE = VERSION.EMUI_SDK_INT > 0;
    public static final String MANUFACTURER = HwSystemProperties.get("ro.product.manufacturer", "");
    public static final String BRAND = HwSystemProperties.get("ro.product.brand", "");
    public static final String MAGIC_UI_VERSION = getSystemProperties("ro.build.version.magic", "");
    public static final boolean IS_HONOR = "HONOR".equalsIgnoreCase(MANUFACTURER);
    /**
     * Read once at class load through HwSystemProperties. getSystemUseBrandCust, by contrast,
     * queries SystemPropertiesEx on each call; both default to false.
     */
    public static final boolean USE_BRAND_CUST = HwSystemProperties.getBoolean("hw_sc.product.useBrandCust", false);

    public static class VersionCodes {

        public static final int UNKNOWN_EMUI = 0;
    }

    public static class VERSION {

        public static final int EMUI_SDK_INT = computeEmuiSdkInt();

        /**
         * Tries three sources and keeps the first positive value: the reflected
         * BuildEx$VERSION.EMUI_SDK_INT field, then the ro.build.hw_emui_api_level property, then
         * the EmuiVersionToSdkInt table. Example: with the field missing, the property at 0 and a
         * version of "X_4.0", the result is 9. If all three fail, the result is 0.
         */
        private static int computeEmuiSdkInt() {
            int result = VERSION_CODES.UNKNOWN_EMUI;
            try {
                Class<?> version = ReflectionHelper.loadClass("com.huawei.android.os.BuildEx$VERSION");
                Field field = ReflectionHelper.loadField(version, "EMUI_SDK_INT");
                // Any exception here is ignored and leaves result at 0, including a missing class
                // or field and a null value that fails to unbox.
                result = (int) ReflectionHelper.getFieldValue(field, null);
            } catch (Exception ex) {
            }
            if (result <= 0) {
                result = HwSystemProperties.getInt("ro.build.hw_emui_api_level", 0);
            }
            return result > 0 ? result : EmuiVersionToSdkInt.getEmuiSdkIntByEmuiVersion(EMUI_VERSION);
        }

        public static class VERSION_CODES {

            public static final int UNKNOWN_EMUI = 0;

            public static final int EMUI_1_0 = 1;

            public static final int EMUI_1_5 = 2;

            public static final int EMUI_1_6 = 3;

            public static final int EMUI_2_0_JB = 4;

            public static final int EMUI_2_0_KK = 5;

            public static final int EMUI_2_3 = 6;

            public static final int EMUI_3_0 = 7;

            public static final int EMUI_3_0_5 = 8;

            /**
             * Shares the value 8 with EMUI_3_0_5, as the EmuiVersionToSdkInt table does, so these
             * codes cannot tell the two versions apart.
             */
            public static final int EMUI_3_1 = 8;

            public static final int EMUI_4_0 = 9;

            public static final int EMUI_4_1 = 10;

            public static final int EMUI_5_0 = 11;

            public static final int EMUI_5_1 = 12;

            public static final int EMUI_5_1_b200 = 13;

            public static final int EMUI_5_1_b10x = 13;

            public static final int EMUI_6_0 = 14;

            public static final int EMUI_8_0_1 = 15;

            public static final int EMUI_8_2 = 16;

            public static final int EMUI_9_0 = 17;

            public static final int EMUI_9_0_1 = 18;

            public static final int EMUI_9_1 = 19;

            public static final int EMUI_9_1_1 = 20;

            public static final int EMUI_10_0 = 21;

            public static final int CUR_DEVELOPMENT = 10000;
        }
    }

    /**
     * Calls android.os.SystemProperties directly via Class.forName and logs the property name on
     * failure. A result that is not a String keeps the default.
     */
    public static String getSystemProperties(String property, String defaultValue) {
        String result = defaultValue;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Object out = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class)
                    .invoke(systemPropertiesClass, property, defaultValue);
            if (out instanceof String) {
                result = (String) out;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | ClassCastException exception) {
            HMSLog.e("HwBuildEx", "An exception occurred while reading SystemProperties: " + property);
        }
        return result;
    }

    public static boolean getSystemUseBrandCust() {
        try {
            return SystemPropertiesEx.getBoolean("hw_sc.product.useBrandCust", false);
        } catch (Throwable e) {
            HMSLog.w("HwBuildEx", "get useBrandCust failed");
            return false;
        }
    }

    /**
     * From API 26 on, uses Build.getSerial and maps both "unknown" and a SecurityException to "".
     * Older releases read Build.SERIAL. The result is never null.
     */
    public static String getSerial() {
        String serial = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                serial = Build.getSerial();
                if ("unknown".equalsIgnoreCase(serial)) {
                    serial = "";
                }
            } catch (SecurityException e) {
                serial = "";
            }
        } else {
            serial = Build.SERIAL;
        }

        return serial != null ? serial : "";
    }

    // Gets the unified device identifier (UDID), which only Huawei systems provide
    public static String getUDID() {
        try {
            Class<?> clazz = ReflectionHelper.loadClass("com.huawei.android.os.BuildEx");
            Method method = ReflectionHelper.loadMethod(clazz, "getUDID");
            return (String) ReflectionHelper.invokeMethod(method, null);

        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // A missing class or method gives null on a device that IS_HUAWEI_DEVICE flags and ""
            // elsewhere. HwDeviceIdEx.getUniqueIdOrigin consults getDeviceId only when it receives
            // null.
            return IS_HUAWEI_DEVICE ? null : "";
        } catch (Exception e) {
            return "";
        }
    }

}
