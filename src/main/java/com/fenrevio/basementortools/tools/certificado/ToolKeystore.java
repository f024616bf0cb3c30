package com.fenrevio.basementortools.tools.certificado;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the trust store (JKS) the web service clients use.
 */
public class ToolKeystore {

    private static final int TIMEOUT_MS = 30000;

    /**
     * Adds to the keystore file the certificate chain the HTTPS server of the address presents
     * (as trusted certificates, under host_0, host_1...), creating the file when it is missing,
     * and returns the file.
     *
     * @throws Exception when the server cannot be reached or the keystore cannot be read or
     *                   written with the password given
     */
    public static File geraCadeiaCertificadosFile(File keystore, String password, String url) throws Exception {
        char[] pass = password == null ? new char[0] : password.toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        if (keystore.isFile() && keystore.length() > 0) {
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, pass);
            }
        } else {
            ks.load(null, pass);
        }
        URI uri = URI.create(url);
        String host = uri.getHost();
        int port = uri.getPort() > 0 ? uri.getPort() : 443;
        List<X509Certificate> chain = fetchChain(host, port);
        for (int i = 0; i < chain.size(); i++) {
            ks.setCertificateEntry(host + "_" + i, chain.get(i));
        }
        try (OutputStream out = new FileOutputStream(keystore)) {
            ks.store(out, pass);
        }
        return keystore;
    }

    private static List<X509Certificate> fetchChain(String host, int port) throws Exception {
        List<X509Certificate> chain = new ArrayList<>();
        TrustManager recorder = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] certs, String authType) {
                for (X509Certificate c : certs) {
                    chain.add(c);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, new TrustManager[]{recorder}, null);
        try (SSLSocket socket = (SSLSocket) ctx.getSocketFactory().createSocket()) {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            socket.startHandshake();
        }
        return chain;
    }
}
