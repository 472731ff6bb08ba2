/*
 * Turns bytes into lower-case hex text; masking after the shift drops sign extension, so byte 0xA5
 * (-91) gives digits 10 then 5, "a5".
 */
package com.huawei.hms.unifiedgame.envcheck;

public abstract class HEX {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    // Lower-case hex, two digits a byte.
    public static String encodeString(byte[] bytes) {
        StringBuilder result = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            result.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return result.toString();
    }
}
