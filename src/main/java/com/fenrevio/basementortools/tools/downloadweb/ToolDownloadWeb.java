package com.fenrevio.basementortools.tools.downloadweb;

import com.fenrevio.basementortools.model.net.ProxyNet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;

/**
 * Downloads of files from web addresses, directly or through the company's HTTP proxy.
 */
public class ToolDownloadWeb {

    private static final int TIMEOUT_MS = 60000;

    /**
     * Saves what the address answers to the file, replacing it.
     *
     * @throws IOException when the address cannot be reached or answers with an error status
     */
    public static void downloadFileToServer(File file, String url) throws IOException {
        downloadFileToServer(file, url, null);
    }

    /**
     * Saves what the address answers to the file, replacing it, through the proxy given (none
     * when null).
     *
     * @throws IOException when the address cannot be reached or answers with an error status
     */
    public static void downloadFileToServer(File file, String url, InternalProxy proxy) throws IOException {
        HttpURLConnection con = (HttpURLConnection) (proxy == null
                ? new URL(url).openConnection()
                : new URL(url).openConnection(proxy.toProxyNet().toProxy()));
        con.setConnectTimeout(TIMEOUT_MS);
        con.setReadTimeout(TIMEOUT_MS);
        con.setInstanceFollowRedirects(true);
        if (proxy != null && proxy.getUsuario() != null) {
            String auth = proxy.getUsuario() + ":" + (proxy.getSenha() == null ? "" : proxy.getSenha());
            con.setRequestProperty("Proxy-Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
        }
        int status = con.getResponseCode();
        if (status >= 300) {
            con.disconnect();
            throw new IOException("HTTP " + status + " from " + url);
        }
        try (InputStream in = con.getInputStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            con.disconnect();
        }
    }

    /**
     * An HTTP proxy to download through, with its login when it asks for one.
     */
    public static class InternalProxy {

        private final String host;
        private final int port;
        private final String usuario;
        private final String senha;

        /**
         * Proxy without login.
         */
        public InternalProxy(String host, Number port) {
            this(host, port, null, null);
        }

        /**
         * Proxy with login.
         */
        public InternalProxy(String host, Number port, String usuario, String senha) {
            this.host = host;
            this.port = port == null ? 0 : port.intValue();
            this.usuario = usuario;
            this.senha = senha;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public String getUsuario() {
            return usuario;
        }

        public String getSenha() {
            return senha;
        }

        /**
         * The same proxy as a {@link ProxyNet}.
         */
        public ProxyNet toProxyNet() {
            return new ProxyNet(host, port, usuario, senha);
        }
    }
}
