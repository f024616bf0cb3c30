package com.fenrevio.basementorbanks.util;

import com.fenrevio.basementorbanks.constants.BankType;
import com.fenrevio.basementorbanks.constants.EnvironmentType;
import com.fenrevio.basementorbanks.exceptions.BankException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * Builds the trust keystore (JKS) used to reach the banks: adds the certificate chain presented by
 * each bank's API server so the mutual TLS connection of BankHttpClient trusts it.
 */
public class BankKeystoreUtil {

    private static final int TIMEOUT_MS = 15000;

    public BankKeystoreUtil() {
    }

    /**
     * Adds to the JKS file the certificate chains of the bank APIs of the environment (address from
     * the bank settings) and returns the same file. Banks without an address, or reached over
     * plain HTTP (the local stand-in), add nothing. A missing or empty file starts a new keystore.
     */
    public File geraCadeiaCertificadosFile(EnvironmentType environment, File file, String password) throws Exception {
        char[] pass = password == null ? new char[0] : password.toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        if (file != null && file.exists() && file.length() > 0) {
            try (InputStream in = new FileInputStream(file)) {
                ks.load(in, pass);
            }
        } else {
            ks.load(null, pass);
        }
        boolean changed = false;
        for (BankType bank : BankType.values()) {
            String url;
            try {
                url = BankSettings.getBaseUrl(bank, environment);
            } catch (BankException notConfigured) {
                continue;
            }
            URI uri = URI.create(url);
            if (!"https".equalsIgnoreCase(uri.getScheme())) {
                continue;
            }
            int port = uri.getPort() > 0 ? uri.getPort() : 443;
            X509Certificate[] chain = serverChain(uri.getHost(), port);
            for (int i = 0; i < chain.length; i++) {
                String alias = (bank.getChave() + "_" + uri.getHost() + "_" + i).toLowerCase(Locale.ROOT);
                ks.setCertificateEntry(alias, chain[i]);
                changed = true;
            }
        }
        File out = file != null ? file : File.createTempFile("keystore_bank", ".jks");
        if (changed || file == null || !file.exists() || file.length() == 0) {
            try (OutputStream os = new FileOutputStream(out)) {
                ks.store(os, pass);
            }
        }
        return out;
    }

    /**
     * The chain the server presents in the TLS handshake. The handshake only reads the chain (no
     * data is exchanged); the chain is kept only when the platform trust store validates it for the host.
     */
    private static X509Certificate[] serverChain(String host, int port) throws IOException, GeneralSecurityException {
        final X509Certificate[][] captured = new X509Certificate[1][];
        final X509ExtendedTrustManager platform = defaultTrustManager();
        X509ExtendedTrustManager capture = new X509ExtendedTrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) {
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                throw new CertificateException("Servidor sem verificacao do nome");
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
                throw new CertificateException("Servidor sem verificacao do nome");
            }

            // The socket's endpoint identification checks the host name too.
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
                platform.checkServerTrusted(chain, authType, socket);
                captured[0] = chain;
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, new TrustManager[]{capture}, null);
        try (SSLSocket socket = (SSLSocket) ctx.getSocketFactory().createSocket()) {
            SSLParameters params = socket.getSSLParameters();
            params.setEndpointIdentificationAlgorithm("HTTPS");
            socket.setSSLParameters(params);
            socket.connect(new java.net.InetSocketAddress(host, port), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            try {
                socket.startHandshake();
            } catch (IOException handshakeRefused) {
                // Servers asking a client certificate may end the handshake after sending theirs.
                if (captured[0] == null) {
                    throw handshakeRefused;
                }
            }
        }
        if (captured[0] == null) {
            throw new IOException("Servidor " + host + ":" + port + " nao apresentou certificado");
        }
        return captured[0];
    }

    private static X509ExtendedTrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509ExtendedTrustManager) {
                return (X509ExtendedTrustManager) tm;
            }
        }
        throw new GeneralSecurityException("Nenhum X509TrustManager padrao disponivel");
    }
}
