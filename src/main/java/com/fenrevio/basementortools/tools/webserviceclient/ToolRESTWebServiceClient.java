package com.fenrevio.basementortools.tools.webserviceclient;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/**
 * Client of the REST services of the system's servers (the BI repository and the like): a GET or
 * POST to server + path whose JSON answer is read as the type given.
 */
public class ToolRESTWebServiceClient {

    static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static final Duration TIMEOUT = Duration.ofSeconds(120);
    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(30))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    /**
     * GETs server + path and reads the JSON answer as the type given.
     *
     * @throws ExceptionWebService when the server cannot be reached, answers with an error
     *                             status or the answer is not of the type
     */
    public static <T> T createServiceGet(String server, String path, TypeReference<T> type) throws ExceptionWebService {
        return send(HttpRequest.newBuilder(URI.create(join(server, path))).GET(), null, type);
    }

    /**
     * POSTs the body to server + path (a text goes as it is, any other object as JSON) and reads
     * the JSON answer as the type given.
     *
     * @throws ExceptionWebService when the server cannot be reached, answers with an error
     *                             status or the answer is not of the type
     */
    public static <T> T createServicePost(String server, String path, Object body, TypeReference<T> type) throws ExceptionWebService {
        String content;
        String contentType;
        try {
            if (body instanceof String) {
                content = (String) body;
                contentType = "text/plain; charset=UTF-8";
            } else {
                content = MAPPER.writeValueAsString(body);
                contentType = "application/json; charset=UTF-8";
            }
        } catch (IOException e) {
            throw new ExceptionWebService(e, path);
        }
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(join(server, path)))
                .header("Content-Type", contentType)
                .POST(HttpRequest.BodyPublishers.ofString(content, StandardCharsets.UTF_8));
        return send(b, null, type);
    }

    /**
     * POSTs the body to server + path (a text goes as it is, any other object as JSON) and reads
     * the JSON answer as the class given.
     *
     * @throws ExceptionWebService when the server cannot be reached, answers with an error
     *                             status or the answer is not of the class
     */
    public static <T> T createServicePost(String server, String path, Object body, Class<T> type) throws ExceptionWebService {
        return createServicePost(server, path, body, new TypeReference<T>() {
            @Override
            public java.lang.reflect.Type getType() {
                return type;
            }
        });
    }

    static <T> T send(HttpRequest.Builder builder, Map<String, String> headers, TypeReference<T> type) throws ExceptionWebService {
        builder.timeout(TIMEOUT).header("Accept", "application/json");
        if (headers != null) {
            headers.forEach(builder::header);
        }
        HttpRequest request = builder.build();
        try {
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            if (response.statusCode() >= 400) {
                throw new ExceptionWebService(new IOException("HTTP " + response.statusCode() + " from " + request.uri() + ": " + response.body()), request.uri().toString());
            }
            if (response.body() == null || response.body().trim().isEmpty()) {
                return null;
            }
            return MAPPER.readValue(response.body(), type);
        } catch (IOException e) {
            throw new ExceptionWebService(e, request.uri().toString());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ExceptionWebService(e, request.uri().toString());
        }
    }

    private static String join(String server, String path) {
        String s = server == null ? "" : server.trim();
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        String p = path == null ? "" : path.trim();
        return p.isEmpty() || p.startsWith("/") ? s + p : s + "/" + p;
    }
}
