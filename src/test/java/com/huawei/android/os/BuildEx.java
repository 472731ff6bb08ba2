package com.huawei.android.os;

/** The device's EMUI build class, present only on EMUI devices: its UDID is what a test sets. */
public class BuildEx {
    public static String udid;

    public static String getUDID() {
        return udid;
    }
}
