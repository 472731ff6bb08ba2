// Stand-in for the HMS network kit's trust manager: trusts the certificates of a BKS trust store, read with BouncyCastle.
package x;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Loads a BKS store through BouncyCastle and delegates to the factory's first trust manager. The
 * stream is closed even on failure, and key store and certificate errors are rethrown as
 * IOException.
 */
public class e_2 implements X509TrustManager {
    private final X509TrustManager trustManager;

    public e_2(InputStream stream, String password) throws IOException, NoSuchAlgorithmException {
        try (InputStream in = stream) {
            KeyStore store = KeyStore.getInstance("BKS", new BouncyCastleProvider());
            store.load(in, password.toCharArray());
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(store);
            trustManager = (X509TrustManager) factory.getTrustManagers()[0];
        } catch (KeyStoreException | CertificateException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }
}
