package com.fenrevio.basementorclientwebservices.comum;

import java.io.IOException;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.ProxySelector;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.net.ssl.SSLContext;

/**
 * Small HTTP(S) client shared by the web-service clients: one request, the whole answer in
 * memory. A client certificate is used when an SSL context is given, and a proxy when a host is
 * given.
 */
public class ClienteHttp {

    private static final Duration TIMEOUT_CONEXAO = Duration.ofSeconds(30);
    private static final Duration TIMEOUT_RESPOSTA = Duration.ofSeconds(120);

    private final Map<String, String> cabecalhos = new LinkedHashMap<>();
    private SSLContext sslContext;
    private String proxyHost;
    private int proxyPorta;
    private String proxyUsuario;
    private String proxySenha;

    public ClienteHttp() {
    }

    public ClienteHttp(SSLContext sslContext) {
        this.sslContext = sslContext;
    }

    /**
     * Adds a header sent with every request of this client.
     */
    public ClienteHttp cabecalho(String nome, String valor) {
        if (valor != null) {
            cabecalhos.put(nome, valor);
        }
        return this;
    }

    /**
     * Sends the requests through the given proxy; a null or blank host means no proxy.
     */
    public ClienteHttp proxy(String host, int porta, String usuario, String senha) {
        this.proxyHost = host;
        this.proxyPorta = porta;
        this.proxyUsuario = usuario;
        this.proxySenha = senha;
        return this;
    }

    public RespostaHttp get(String url) throws IOException {
        return enviar("GET", url, null, null);
    }

    public RespostaHttp delete(String url) throws IOException {
        return enviar("DELETE", url, null, null);
    }

    public RespostaHttp post(String url, String contentType, String corpo) throws IOException {
        return enviar("POST", url, contentType, corpo == null ? null : corpo.getBytes(StandardCharsets.UTF_8));
    }

    public RespostaHttp put(String url, String contentType, String corpo) throws IOException {
        return enviar("PUT", url, contentType, corpo == null ? null : corpo.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends one request and returns status, headers and body. A status of 400 or more is not
     * turned into an exception here: each client decides what the server's error means.
     */
    public RespostaHttp enviar(String metodo, String url, String contentType, byte[] corpo) throws IOException {
        HttpClient.Builder builder = HttpClient.newBuilder()
                .connectTimeout(TIMEOUT_CONEXAO)
                .followRedirects(HttpClient.Redirect.NORMAL);
        if (sslContext != null) {
            builder.sslContext(sslContext);
        }
        if (proxyHost != null && !proxyHost.isBlank()) {
            builder.proxy(ProxySelector.of(new InetSocketAddress(proxyHost, proxyPorta)));
            if (proxyUsuario != null && !proxyUsuario.isBlank()) {
                final String usuario = proxyUsuario;
                final char[] senha = proxySenha == null ? new char[0] : proxySenha.toCharArray();
                builder.authenticator(new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(usuario, senha);
                    }
                });
            }
        }
        HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(url)).timeout(TIMEOUT_RESPOSTA);
        cabecalhos.forEach(req::header);
        if (contentType != null) {
            req.header("Content-Type", contentType);
        }
        HttpRequest.BodyPublisher publisher = corpo == null
                ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofByteArray(corpo);
        req.method(metodo, publisher);
        try {
            HttpResponse<byte[]> resp = builder.build().send(req.build(), HttpResponse.BodyHandlers.ofByteArray());
            return new RespostaHttp(resp.statusCode(), resp.body(), resp.headers().firstValue("Content-Type").orElse(null));
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            throw new IOException("Request to " + url + " interrupted", ex);
        }
    }

    /**
     * The answer of one request.
     */
    public static class RespostaHttp {

        private final int status;
        private final byte[] corpo;
        private final String contentType;

        public RespostaHttp(int status, byte[] corpo, String contentType) {
            this.status = status;
            this.corpo = corpo == null ? new byte[0] : corpo;
            this.contentType = contentType;
        }

        public int getStatus() {
            return status;
        }

        public byte[] getBytes() {
            return corpo;
        }

        public String getCorpo() {
            return new String(corpo, StandardCharsets.UTF_8);
        }

        public String getContentType() {
            return contentType;
        }

        public boolean isSucesso() {
            return status >= 200 && status < 300;
        }

        /**
         * Throws when the status is not 2xx, with the status and the body in the message.
         */
        public RespostaHttp exigirSucesso(String servico) throws IOException {
            if (!isSucesso()) {
                throw new IOException(servico + " answered HTTP " + status + ": " + getCorpo());
            }
            return this;
        }
    }
}
