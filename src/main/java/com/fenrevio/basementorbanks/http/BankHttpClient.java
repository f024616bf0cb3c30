/*
 * Wraps java.net.http.HttpClient for bank APIs, building one client per credentials and base URL.
 * The constructor installs a custom SSLContext only when the base URL starts with https. send
 * issues JSON-oriented requests and, when the answer is not a success, fills its errors from the
 * body through readErrors; download fetches raw bytes and throws on any status outside 2xx
 * instead. query, encode and params are static helpers for building URLs with UTF-8 form encoding.
 * I/O failures and interrupts become BankException, and an interrupt also restores the thread's
 * interrupt flag.
 */
package com.fenrevio.basementorbanks.http;

import com.fenrevio.basementorbanks.auth.model.BankCredentials;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.model.BankResponse;
import com.fenrevio.basementorbanks.model.ResultItem;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTP(S) calls to a bank API. Over HTTPS the company's A1 certificate (PKCS#12) is presented for
 * mutual TLS and the bank's chain is trusted from the company's keystore (JKS); plain HTTP is
 * used as is.
 */
public class BankHttpClient {

    /**
     * Shared Jackson mapper used to parse error bodies; an ObjectMapper can be shared across
     * threads once configured.
     */
    public static final ObjectMapper JSON = new ObjectMapper();

    /**
     * The same 60 seconds serves both as the connect timeout and as each request's timeout.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(60);

    private final HttpClient client;

    public BankHttpClient(BankCredentials credentials, String baseUrl) throws BankException {
        HttpClient.Builder b = HttpClient.newBuilder().connectTimeout(TIMEOUT).followRedirects(HttpClient.Redirect.NORMAL);
        // Only baseUrl decides the TLS setup, once per client, and it must be non-null. An http
        // base URL gets the default SSL context even if later request URLs are https.
        if (baseUrl.toLowerCase().startsWith("https")) {
            b.sslContext(sslContext(credentials));
        }
        this.client = b.build();
    }

    /**
     * Each part is optional. With no certificate no client key is presented, and with no keystore
     * the JVM default trust store is used. A null password becomes an empty char array.
     */
    private static SSLContext sslContext(BankCredentials credentials) throws BankException {
        try {
            KeyManagerFactory kmf = null;
            if (credentials != null && credentials.getCertificate() != null) {
                char[] pass = credentials.getCertificatePass() == null ? new char[0] : credentials.getCertificatePass().toCharArray();
                KeyStore pkcs12 = KeyStore.getInstance("PKCS12");
                pkcs12.load(new ByteArrayInputStream(credentials.getCertificate()), pass);
                kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                // The key password is the same as the store password, so the PKCS#12 key entry
                // must be protected by that same password.
                kmf.init(pkcs12, pass);
            }
            TrustManagerFactory tmf = null;
            if (credentials != null && credentials.getKeystore() != null) {
                char[] pass = credentials.getKeystorePass() == null ? new char[0] : credentials.getKeystorePass().toCharArray();
                KeyStore jks = KeyStore.getInstance("JKS");
                jks.load(new ByteArrayInputStream(credentials.getKeystore()), pass);
                tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(jks);
            }
            SSLContext ctx = SSLContext.getInstance("TLS");
            // Null key or trust manager arrays make SSLContext fall back to the provider defaults.
            ctx.init(kmf == null ? null : kmf.getKeyManagers(), tmf == null ? null : tmf.getTrustManagers(), null);
            return ctx;
        } catch (GeneralSecurityException | IOException ex) {
            // A wrong password, corrupt bytes or an unsupported store type all surface as this one
            // BankException.
            throw new BankException("Certificado ou keystore invalido para a conexao com o banco: " + ex.getMessage(), ex);
        }
    }

    /**
     * Sends the request and returns the answer; the errors of an error answer are read from its
     * JSON body.
     */
    public BankResponse send(String method, String url, Map<String, String> headers, String contentType, String body) throws BankException {
        // HttpRequest.Builder.header adds values rather than replacing them, so an Accept header
        // passed in by the caller becomes a second value.
        HttpRequest.Builder rb = HttpRequest.newBuilder(URI.create(url)).timeout(TIMEOUT)
                .header("Accept", "application/json");
        if (headers != null) {
            headers.forEach(rb::header);
        }
        // Content-Type is sent only with a body and defaults to JSON; a body-less call keeps the
        // given method with an empty body.
        if (body != null) {
            rb.header("Content-Type", contentType == null ? "application/json" : contentType);
            rb.method(method, HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8));
        } else {
            rb.method(method, HttpRequest.BodyPublishers.noBody());
        }
        try {
            HttpResponse<String> resp = client.send(rb.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            BankResponse r = new BankResponse(resp.statusCode(), resp.body());
            // The response is returned whether or not it succeeded, so callers must check
            // isSuccess themselves; only failed answers have their bodies parsed.
            if (!r.isSuccess()) {
                readErrors(r);
            }
            return r;
        } catch (IOException ex) {
            throw new BankException("Falha na comunicacao com o banco (" + url + "): " + ex.getMessage(), ex);
        } catch (InterruptedException ex) {
            // The interrupt flag is restored so code above still sees the interruption after
            // catching BankException.
            Thread.currentThread().interrupt();
            throw new BankException("Comunicacao com o banco interrompida (" + url + ")", ex);
        }
    }

    /**
     * Downloads a file (binary) from the bank.
     */
    public byte[] download(String url, Map<String, String> headers) throws BankException {
        HttpRequest.Builder rb = HttpRequest.newBuilder(URI.create(url)).timeout(TIMEOUT).GET();
        if (headers != null) {
            headers.forEach(rb::header);
        }
        try {
            HttpResponse<byte[]> resp = client.send(rb.build(), HttpResponse.BodyHandlers.ofByteArray());
            // Any status outside 200–299 throws without reading the body, unlike send, which
            // returns the error response.
            if (resp.statusCode() < 200 || resp.statusCode() >= 300) {
                throw new BankException("O banco recusou o download de " + url + " (HTTP " + resp.statusCode() + ")");
            }
            return resp.body();
        } catch (IOException ex) {
            throw new BankException("Falha ao baixar " + url + ": " + ex.getMessage(), ex);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            throw new BankException("Download interrompido (" + url + ")", ex);
        }
    }

    /**
     * Reads the errors of an error body: the bank lists them as _errors (code/_message) or, in
     * the Pix API, as violacoes (RFC 7807 problem details).
     */
    private static void readErrors(BankResponse r) {
        // A null or blank body leaves the error list empty.
        if (r.getBody() == null || r.getBody().isBlank()) {
            return;
        }
        try {
            JsonNode root = JSON.readTree(r.getBody());
            // path yields a missing node rather than null, so absent arrays are skipped; both
            // formats can add items from one body.
            JsonNode errors = root.path("_errors");
            if (errors.isArray()) {
                for (JsonNode e : errors) {
                    // A missing _code defaults to the HTTP status. Example: status 400 with
                    // {"_errors":[{"_message":"x"}]} gives ("400", "x").
                    r.getErrors().add(new ResultItem(e.path("_code").asText(String.valueOf(r.getStatus())), e.path("_message").asText("")));
                }
            }
            JsonNode violacoes = root.path("violacoes");
            if (violacoes.isArray()) {
                for (JsonNode e : violacoes) {
                    r.getErrors().add(new ResultItem(e.path("propriedade").asText(""), e.path("razao").asText("")));
                }
            }
            // Used only when neither array produced items, trying _message, then detail, then
            // error_description. Example: 401 with {"error_description":"invalid_client"} gives
            // ("401", "invalid_client").
            if (r.getErrors().isEmpty() && (root.has("_message") || root.has("detail") || root.has("error_description"))) {
                String msg = root.has("_message") ? root.get("_message").asText()
                        : root.has("detail") ? root.get("detail").asText() : root.get("error_description").asText();
                r.getErrors().add(new ResultItem(String.valueOf(r.getStatus()), msg));
            }
        } catch (IOException ex) {
            // A body that is not JSON becomes a single item holding the status and the raw body.
            r.getErrors().add(new ResultItem(String.valueOf(r.getStatus()), r.getBody()));
        }
    }

    /**
     * The query string of the non-null parameters, starting with "?" (empty without any).
     */
    public static String query(Map<String, Object> params) {
        // With no parameters kept, setEmptyValue makes the result "" rather than "?". The map must
        // be non-null.
        StringJoiner sj = new StringJoiner("&", "?", "");
        sj.setEmptyValue("");
        Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> e = it.next();
            // Null and empty values are skipped. Example: a=1, b=null, c="x y" gives "?a=1&c=x+y".
            if (e.getValue() != null && !String.valueOf(e.getValue()).isEmpty()) {
                sj.add(encode(e.getKey()) + "=" + encode(String.valueOf(e.getValue())));
            }
        }
        return sj.toString();
    }

    public static String encode(String value) {
        // Form encoding turns a space into "+", not "%20"; a null value throws.
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    public static Map<String, Object> params() {
        // Insertion order is kept, so query emits parameters in the order they were put.
        return new LinkedHashMap<>();
    }
}
