/*
 * Computes SHA-256 digests of UTF-8 strings or of byte arrays. It returns an empty array instead
 * of throwing for null or empty input, or when the algorithm is missing.
 */
package com.huawei.hms.unifiedgame.envcheck;

import com.huawei.hms.support.log.HMSLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class SHA256 {

    public static byte[] digest(String str) {
        if (str != null && !str.isEmpty()) {
            return digest(str.getBytes(StandardCharsets.UTF_8));
        } else {
            return new byte[0];
        }
    }

    public static byte[] digest(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            try {
                byte[] result = MessageDigest.getInstance("SHA-256").digest(bytes);
                if (result != null) {
                    return result;
                }
            } catch (NoSuchAlgorithmException e) {
                HMSLog.e("SHA256", "NoSuchAlgorithmException");
            }
        }
        // An empty string therefore yields a zero-length array rather than the digest of zero
        // bytes, and createFallbackToken hashes whatever that array encodes to.
        return new byte[0];
    }
}
