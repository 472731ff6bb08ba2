/*
 * Integer age-range values for ThirdUserInfo.setAgeRange; the client forwards the value without
 * checking it against these constants.
 */
package com.huawei.hms.unifiedgame;

public final class ThirdUserAgeRange {
    public static final int AGE_RANGE_16 = 2;
    public static final int AGE_RANGE_18 = 3;
    public static final int AGE_RANGE_8 = 1;
    public static final int AGE_RANGE_ADULT = 4;

    private ThirdUserAgeRange() {
    }
}
