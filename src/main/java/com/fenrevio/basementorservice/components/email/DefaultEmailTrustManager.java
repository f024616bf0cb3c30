package com.fenrevio.basementorservice.components.email;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the TLS context CompEmail opens to the SMTP server: it checks the server's
 * certificate chain against the JVM's default trust store (cacerts), as any TLS client does.
 */
public class DefaultEmailTrustManager implements X509TrustManager {

    private final X509TrustManager delegate;

    public DefaultEmailTrustManager() {
        this.delegate = defaultTrustManager();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }

    /**
     * The X509 trust manager the platform builds from its default trust store.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
            throw new IllegalStateException("No X509 trust manager in the default trust store");
        } catch (java.security.GeneralSecurityException ex) {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }
}
