/*
 * Supplies TLS settings for GRS connections: one StrictHostnameVerifier instance shared by all
 * callers, and a socket factory built on each call from a keystore asset whose path starts with
 * the app's brand prefix.
 */
package com.huawei.hms.framework.network.grs.http.ssl;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

import x.c_2;
import x.e_2;

public class GrsSslHelper {
    /**
     * Created once when the class loads; every getHostnameVerifier call returns this same
     * instance.
     */
    private static final HostnameVerifier hostnameVerifier = new StrictHostnameVerifier();

    public static HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    // Builds the socket factory from the brand-specific "grs_sp.bks" asset.
    public static SSLSocketFactory getSslSocketFactory(Context context) {
        try {
            InputStream stream = context.getAssets().open(GrsApp.getInstance().getBrand("/") + "grs_sp.bks");
            e_2 trustManager = new e_2(stream, "");
            return new c_2(trustManager, new SecureRandom());
        } catch (IOException | KeyManagementException | NoSuchAlgorithmException e) {
            // Failures to open the asset or set up keys become an unchecked AssertionError that
            // wraps the cause, so callers have no checked exception to handle.
            throw new AssertionError(e);
        }
    }
}
