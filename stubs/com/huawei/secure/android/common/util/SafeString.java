// Stand-in for the secure string utilities: substring that gives "" instead of throwing.
package com.huawei.secure.android.common.util;

public class SafeString {
    public static String substring(String str, int beginIndex) {
        if (str == null || beginIndex < 0 || beginIndex > str.length()) {
            return "";
        }
        return str.substring(beginIndex);
    }
}
