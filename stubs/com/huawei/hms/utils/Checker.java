// Stand-in for HMS's argument checker.
package com.huawei.hms.utils;

public class Checker {
    /**
     * Returns a non-null object unchanged.
     */
    public static <T> T checkNonNull(T object) {
        if (object == null) {
            throw new NullPointerException("must not be null");
        }
        return object;
    }
}
