package com.fenrevio.basementortools.tools.googlelocations;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenrevio.basementorexceptions.exceptions.impl.google.ExceptionGoogle;
import com.fenrevio.basementortools.model.net.ProxyNet;
import com.fenrevio.basementortools.tools.googlelocations.model.GoogleAddress;
import com.fenrevio.basementortools.tools.googlelocations.model.GoogleGeographicPosition;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Geocoding and road distances through Google's Maps web services (Geocoding API and Distance
 * Matrix API, JSON).
 * <p>
 * The services are called at the address of the system property {@code google.maps.url}
 * (https://maps.googleapis.com when not set), with the API key the caller's settings hold.
 */
public class ToolGoogleLocations {

    /**
     * System property with the address of the maps services.
     */
    public static final String PROPERTY_URL = "google.maps.url";

    private static final String DEFAULT_URL = "https://maps.googleapis.com";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Road distance between the two addresses, in kilometres (by car, the route Google proposes).
     *
     * @throws ExceptionGoogle when the service cannot be reached or does not find a route
     */
    public static double getDistance(String apiKey, GoogleAddress origem, GoogleAddress destino, ProxyNet proxy) throws ExceptionGoogle {
        String url = baseUrl() + "/maps/api/distancematrix/json?units=metric&mode=driving&language=pt-BR"
                + "&origins=" + enc(origem.toQuery())
                + "&destinations=" + enc(destino.toQuery())
                + "&key=" + enc(apiKey);
        JsonNode root = call(url, proxy);
        checkStatus(root);
        JsonNode el = root.path("rows").path(0).path("elements").path(0);
        if (!"OK".equals(el.path("status").asText())) {
            throw new ExceptionGoogle(new IOException("Route not found: " + el.path("status").asText()), origem.toQuery() + " -> " + destino.toQuery());
        }
        return el.path("distance").path("value").asDouble() / 1000.0;
    }

    /**
     * Latitude and longitude of the address; null when Google finds no such address.
     *
     * @throws ExceptionGoogle when the service cannot be reached or refuses the request
     */
    public static GoogleGeographicPosition getGeographicPosition(String apiKey, GoogleAddress address, ProxyNet proxy) throws ExceptionGoogle {
        String url = baseUrl() + "/maps/api/geocode/json?language=pt-BR&region=br"
                + "&address=" + enc(address.toQuery())
                + "&key=" + enc(apiKey);
        JsonNode root = call(url, proxy);
        if ("ZERO_RESULTS".equals(root.path("status").asText())) {
            return null;
        }
        checkStatus(root);
        JsonNode result = root.path("results").path(0);
        JsonNode loc = result.path("geometry").path("location");
        GoogleGeographicPosition pos = new GoogleGeographicPosition();
        pos.setLongLat(new GoogleGeographicPosition.LongLat(loc.path("lat").asDouble(), loc.path("lng").asDouble()));
        pos.setEnderecoFormatado(result.path("formatted_address").asText(null));
        return pos;
    }

    private static JsonNode call(String url, ProxyNet proxy) throws ExceptionGoogle {
        HttpClient.Builder b = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30));
        if (proxy != null) {
            b.proxy(ProxySelector.of(new InetSocketAddress(proxy.getHost(), proxy.getPort())));
            if (proxy.toAuthenticator() != null) {
                b.authenticator(proxy.toAuthenticator());
            }
        }
        try {
            HttpResponse<String> r = b.build().send(HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(60)).GET().build(),
                    HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            if (r.statusCode() >= 400) {
                throw new ExceptionGoogle(new IOException("HTTP " + r.statusCode() + ": " + r.body()), hideKey(url));
            }
            return MAPPER.readTree(r.body());
        } catch (IOException e) {
            throw new ExceptionGoogle(e, hideKey(url));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ExceptionGoogle(e, hideKey(url));
        }
    }

    private static void checkStatus(JsonNode root) throws ExceptionGoogle {
        String status = root.path("status").asText();
        if (!"OK".equals(status)) {
            throw new ExceptionGoogle(new IOException(status + ": " + root.path("error_message").asText("")), status);
        }
    }

    private static String baseUrl() {
        String u = System.getProperty(PROPERTY_URL);
        if (u == null || u.trim().isEmpty()) {
            u = DEFAULT_URL;
        }
        u = u.trim();
        while (u.endsWith("/")) {
            u = u.substring(0, u.length() - 1);
        }
        return u;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private static String hideKey(String url) {
        return url.replaceAll("key=[^&]*", "key=***");
    }
}
