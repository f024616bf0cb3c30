/*
 * STAND-IN FOR: Google's Maps web services used by
 * com.fenrevio.basementortools.tools.googlelocations.ToolGoogleLocations (callers HelperEndereco,
 * HelperPessoa, CompPessoa): the Geocoding API (GET /maps/api/geocode/json) and the Distance Matrix
 * API (GET /maps/api/distancematrix/json), JSON output.
 *
 * It is NOT Google: plain HTTP on 127.0.0.1. It knows the Brazilian cities of cities.csv (next to this
 * file: UF, name, centre coordinates, urban radius, CEP ranges) and finds the city of an address by a
 * CEP it contains, else by its "city - UF" part (the form ToolGoogleLocations sends:
 * "street, number, district, city - UF, Brasil"), else by a city name alone when only one city has it.
 * A street address is placed at a point of the city derived from the street, number and district (the
 * same address always gives the same point, different ones differ), so two addresses of one city are a
 * few km apart. Road distances are the great-circle distance (haversine) times a road factor (1.4 for
 * short trips falling to 1.25 for long ones); durations come from the mode (driving, walking,
 * bicycling, transit) and the distance. Answers follow the real API: status OK, ZERO_RESULTS (no known
 * city), INVALID_REQUEST (nothing to look up), REQUEST_DENIED (no key, or a key outside
 * STUB_GOOGLE_KEYS when that comma-separated list is set); element status OK / NOT_FOUND.
 *
 * Usage: java GoogleMapsStandIn.java [port] [cities.csv]
 *   port: first argument, else STUB_GOOGLE_PORT, else 18210
 * Point the client here with -Dgoogle.maps.url=http://127.0.0.1:18210
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves two JSON endpoints on the loopback address that answer like Google's Geocoding and
 * Distance Matrix web services, using a semicolon-separated city table that is loaded once at
 * start. The eight worker threads share the city list and the key set, and the shown code never
 * changes either after start. Each request goes through handle, which parses the query, checks the
 * key with denied, and builds the response body by hand as a string. Both services turn text into
 * a Place with find, and distanceMatrix also accepts "lat,lng" through findOrLatLng. Positions and
 * distances are computed, not looked up, and a runtime error inside a handler becomes a 500 answer
 * with status UNKNOWN_ERROR.
 */
public final class GoogleMapsStandIn {

    static final int DEFAULT_PORT = 18210;
    static final double EARTH_RADIUS_KM = 6371.0088;
    static final Pattern CEP = Pattern.compile("(?<!\\d)(\\d{5})-?(\\d{3})(?!\\d)");
    static final Pattern CITY_UF = Pattern.compile("^(.*?)\\s*[-/]\\s*([A-Za-z]{2})$");
    static final Pattern LAT_LNG = Pattern.compile("^\\s*(-?\\d{1,2}(?:\\.\\d+)?)\\s*,\\s*(-?\\d{1,3}(?:\\.\\d+)?)\\s*$");
    static final Set<String> UFS = new HashSet<>(Arrays.asList("AC", "AL", "AM", "AP", "BA", "CE", "DF", "ES", "GO", "MA",
            "MG", "MS", "MT", "PA", "PB", "PE", "PI", "PR", "RJ", "RN", "RO", "RR", "RS", "SC", "SE", "SP", "TO"));

    /** A city of the table. */
    record City(String uf, String name, double lat, double lng, double radiusKm, List<long[]> cepRanges) {
        String key() {
            return fold(name) + "|" + uf;
        }
    }

    /** Where an address was found. */
    record Place(City city, double lat, double lng, String formatted, String locationType, List<String> types,
                 String street, String number, String district, String cep, boolean partial) {
    }

    final List<City> cities;
    final Set<String> keys;

    GoogleMapsStandIn(List<City> cities, Set<String> keys) {
        this.cities = cities;
        this.keys = keys;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.parseInt(env("STUB_GOOGLE_PORT", String.valueOf(DEFAULT_PORT)));
        Path table = args.length > 1 ? Paths.get(args[1]) : defaultTable();
        List<City> cities = load(table);
        Set<String> keys = new HashSet<>();
        for (String k : env("STUB_GOOGLE_KEYS", "").split(",")) {
            if (!k.isBlank()) {
                keys.add(k.trim());
            }
        }
        GoogleMapsStandIn stand = new GoogleMapsStandIn(cities, keys);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/maps/api/geocode/json", ex -> stand.handle(ex, true));
        server.createContext("/maps/api/distancematrix/json", ex -> stand.handle(ex, false));
        server.createContext("/", ex -> send(ex, 404, "{\"error_message\":\"Unknown service " + jsonEscape(ex.getRequestURI().getPath()) + "\",\"status\":\"INVALID_REQUEST\"}"));
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("Google Maps stand-in listening on http://127.0.0.1:" + server.getAddress().getPort()
                + " with " + cities.size() + " cities from " + table + (keys.isEmpty() ? ", any key accepted" : ", keys " + keys.size()));
    }

    static Path defaultTable() {
        String here = System.getProperty("jdk.launcher.sourcefile");
        if (here != null) {
            return Paths.get(here).toAbsolutePath().resolveSibling("cities.csv");
        }
        return Paths.get(env("STUB_GOOGLE_CITIES", "cities.csv"));
    }

    static String env(String name, String def) {
        String v = System.getenv(name);
        return v == null || v.isBlank() ? def : v.trim();
    }

    static List<City> load(Path file) throws IOException {
        List<City> ret = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] c = line.split(";");
            List<long[]> ranges = new ArrayList<>();
            if (c.length > 5) {
                for (String r : c[5].trim().split("\\s+")) {
                    String[] ab = r.split("-");
                    ranges.add(new long[]{Long.parseLong(ab[0]), Long.parseLong(ab[1])});
                }
            }
            ret.add(new City(c[0].trim().toUpperCase(Locale.ROOT), c[1].trim(), Double.parseDouble(c[2]), Double.parseDouble(c[3]),
                    Double.parseDouble(c[4]), ranges));
        }
        return ret;
    }

    void handle(HttpExchange ex, boolean geocode) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = geocode ? geocode(q) : distanceMatrix(q);
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + maskKey(ex.getRequestURI().getRawQuery())
                    + " -> " + body.substring(body.lastIndexOf("\"status\"")));
            send(ex, 200, body);
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            send(ex, 500, "{\"error_message\":\"" + jsonEscape(String.valueOf(e)) + "\",\"status\":\"UNKNOWN_ERROR\"}");
        }
    }

    /** REQUEST_DENIED message for the key, or null when the key is accepted. */
    String denied(Map<String, String> q) {
        String key = q.get("key");
        if (key == null || key.isBlank()) {
            return "You must use an API key to authenticate each request to Google Maps Platform APIs.";
        }
        if (!keys.isEmpty() && !keys.contains(key.trim())) {
            return "The provided API key is invalid.";
        }
        return null;
    }

    /**
     * Only the address and components parameters are read, so a request with just latlng or
     * place_id gets INVALID_REQUEST here. Google answers latlng with reverse geocoding and
     * place_id with a lookup. The language parameter is ignored as well. At most one result is
     * returned, while Google may list several for one address.
     */
    String geocode(Map<String, String> q) {
        String deny = denied(q);
        if (deny != null) {
            return "{\"error_message\":\"" + jsonEscape(deny) + "\",\"results\":[],\"status\":\"REQUEST_DENIED\"}";
        }
        String address = q.getOrDefault("address", "");
        String components = q.getOrDefault("components", "");
        if (address.isBlank() && components.isBlank()) {
            return "{\"error_message\":\"Invalid request. Missing the 'address', 'components', 'latlng' or 'place_id' parameter.\",\"results\":[],\"status\":\"INVALID_REQUEST\"}";
        }
        // Components are joined onto the address text instead of acting as filters. Unlike Google,
        // a component that disagrees with the address does not exclude a result.
        // componentsAsAddress keeps only locality, administrative_area, postal_code and route, and
        // it drops country and any other key.
        Place p = find(components.isBlank() ? address : address + ", " + componentsAsAddress(components));
        if (p == null) {
            return "{\"results\":[],\"status\":\"ZERO_RESULTS\"}";
        }
        StringBuilder sb = new StringBuilder("{\"results\":[{");
        sb.append("\"address_components\":[");
        List<String> comps = new ArrayList<>();
        if (p.number() != null) {
            comps.add(component(p.number(), p.number(), "street_number"));
        }
        if (p.street() != null) {
            comps.add(component(p.street(), p.street(), "route"));
        }
        if (p.district() != null) {
            comps.add(component(p.district(), p.district(), "political\",\"sublocality\",\"sublocality_level_1"));
        }
        comps.add(component(p.city().name(), p.city().name(), "administrative_area_level_2\",\"political"));
        comps.add(component(stateName(p.city().uf()), p.city().uf(), "administrative_area_level_1\",\"political"));
        comps.add(component("Brasil", "BR", "country\",\"political"));
        if (p.cep() != null) {
            comps.add(component(p.cep(), p.cep(), "postal_code"));
        }
        sb.append(String.join(",", comps)).append("],");
        sb.append("\"formatted_address\":\"").append(jsonEscape(p.formatted())).append("\",");
        double d = p.locationType().equals("APPROXIMATE") ? p.city().radiusKm() / 111.0 : 0.0014;
        sb.append("\"geometry\":{\"location\":").append(latLng(p.lat(), p.lng()))
                .append(",\"location_type\":\"").append(p.locationType()).append("\",\"viewport\":{\"northeast\":")
                .append(latLng(p.lat() + d, p.lng() + d)).append(",\"southwest\":").append(latLng(p.lat() - d, p.lng() - d)).append("}},");
        if (p.partial()) {
            sb.append("\"partial_match\":true,");
        }
        // The place_id is a prefix plus a hash of the formatted address. Unlike a Google place ID,
        // it cannot be sent back for a lookup, since geocode reads no place_id parameter.
        sb.append("\"place_id\":\"stand-in-").append(Integer.toHexString(p.formatted().hashCode())).append("\",");
        sb.append("\"types\":[\"").append(String.join("\",\"", p.types())).append("\"]}],\"status\":\"OK\"}");
        return sb.toString();
    }

    /**
     * Query parameters other than key, origins, destinations, mode and units are ignored, for
     * example language, avoid and departure_time. Google uses these to localize texts, shape
     * routes and, for driving with a departure time, add duration_in_traffic; none of that appears
     * in these answers.
     */
    String distanceMatrix(Map<String, String> q) {
        String deny = denied(q);
        if (deny != null) {
            return "{\"destination_addresses\":[],\"error_message\":\"" + jsonEscape(deny) + "\",\"origin_addresses\":[],\"rows\":[],\"status\":\"REQUEST_DENIED\"}";
        }
        String origins = q.getOrDefault("origins", "");
        String destinations = q.getOrDefault("destinations", "");
        if (origins.isBlank() || destinations.isBlank()) {
            return "{\"destination_addresses\":[],\"error_message\":\"Invalid request. Missing the 'origins' or 'destinations' parameter.\",\"origin_addresses\":[],\"rows\":[],\"status\":\"INVALID_REQUEST\"}";
        }
        String[] os = origins.split("\\|");
        String[] ds = destinations.split("\\|");
        if (os.length > 25 || ds.length > 25 || os.length * ds.length > 100) {
            return "{\"destination_addresses\":[],\"origin_addresses\":[],\"rows\":[],\"status\":\"MAX_ELEMENTS_EXCEEDED\"}";
        }
        String mode = q.getOrDefault("mode", "driving").toLowerCase(Locale.ROOT);
        boolean imperial = "imperial".equalsIgnoreCase(q.get("units"));
        Place[] op = new Place[os.length];
        Place[] dp = new Place[ds.length];
        for (int i = 0; i < os.length; i++) {
            op[i] = findOrLatLng(os[i]);
        }
        for (int i = 0; i < ds.length; i++) {
            dp[i] = findOrLatLng(ds[i]);
        }
        StringBuilder sb = new StringBuilder("{\"destination_addresses\":[");
        appendAddresses(sb, dp);
        sb.append("],\"origin_addresses\":[");
        appendAddresses(sb, op);
        sb.append("],\"rows\":[");
        for (int i = 0; i < op.length; i++) {
            sb.append(i > 0 ? "," : "").append("{\"elements\":[");
            for (int j = 0; j < dp.length; j++) {
                sb.append(j > 0 ? "," : "");
                if (op[i] == null || dp[j] == null) {
                    sb.append("{\"status\":\"NOT_FOUND\"}");
                    continue;
                }
                double km = roadKm(op[i], dp[j]);
                long metres = Math.round(km * 1000);
                long seconds = Math.round(hours(km, mode) * 3600);
                sb.append("{\"distance\":{\"text\":\"").append(distanceText(metres, imperial)).append("\",\"value\":").append(metres)
                        .append("},\"duration\":{\"text\":\"").append(durationText(seconds)).append("\",\"value\":").append(seconds)
                        .append("},\"status\":\"OK\"}");
            }
            sb.append("]}");
        }
        sb.append("],\"status\":\"OK\"}");
        return sb.toString();
    }

    static void appendAddresses(StringBuilder sb, Place[] places) {
        for (int i = 0; i < places.length; i++) {
            sb.append(i > 0 ? "," : "").append('"').append(places[i] == null ? "" : jsonEscape(places[i].formatted())).append('"');
        }
    }

    Place findOrLatLng(String text) {
        Matcher m = LAT_LNG.matcher(text);
        if (m.matches()) {
            double lat = Double.parseDouble(m.group(1));
            double lng = Double.parseDouble(m.group(2));
            City near = null;
            double best = Double.MAX_VALUE;
            for (City c : cities) {
                double d = haversineKm(lat, lng, c.lat(), c.lng());
                if (d < best) {
                    best = d;
                    near = c;
                }
            }
            if (near == null || best > 3 * near.radiusKm()) {
                // A point away from every known city: only the coordinates can be named.
                return new Place(near, lat, lng, String.format(Locale.ROOT, "%.6f,%.6f", lat, lng), "APPROXIMATE", List.of("plus_code"),
                        null, null, null, null, false);
            }
            return new Place(near, lat, lng, near.name() + " - " + near.uf() + ", Brasil", "APPROXIMATE", List.of("locality", "political"),
                    null, null, null, null, false);
        }
        return find(text);
    }

    /**
     * The place of an address line, or null when no known city is in it.
     */
    Place find(String address) {
        List<String> parts = new ArrayList<>();
        for (String p : address.split(",")) {
            if (!p.isBlank()) {
                parts.add(p.trim());
            }
        }
        if (!parts.isEmpty() && fold(parts.get(parts.size() - 1)).matches("brasil|brazil|br")) {
            parts.remove(parts.size() - 1);
        }
        City city = null;
        String cep = null;
        int cityPart = -1;
        boolean partial = false;
        Matcher cm = CEP.matcher(address);
        while (city == null && cm.find()) {
            long n = Long.parseLong(cm.group(1) + cm.group(2));
            for (City c : cities) {
                for (long[] r : c.cepRanges()) {
                    if (n >= r[0] && n <= r[1]) {
                        city = c;
                        cep = cm.group(1) + "-" + cm.group(2);
                    }
                }
            }
        }
        for (int i = parts.size() - 1; i >= 0; i--) {
            Matcher m = CITY_UF.matcher(parts.get(i));
            if (m.matches() && UFS.contains(m.group(2).toUpperCase(Locale.ROOT))) {
                City named = byName(m.group(1), m.group(2).toUpperCase(Locale.ROOT));
                if (city == null) {
                    city = named;
                } else if (named != null && named != city) {
                    // The CEP and the city disagree: Google keeps the CEP and flags a partial match.
                    partial = true;
                }
                cityPart = i;
                break;
            }
        }
        if (city == null) {
            for (int i = parts.size() - 1; i >= 0 && city == null; i--) {
                City named = byName(parts.get(i), null);
                if (named != null) {
                    city = named;
                    cityPart = i;
                }
            }
        }
        if (city == null) {
            return null;
        }
        // What precedes the city part is "street, number, district" (any of them may be missing).
        List<String> before = new ArrayList<>();
        for (int i = 0; i < (cityPart < 0 ? parts.size() : cityPart); i++) {
            String p = parts.get(i);
            if (!CEP.matcher(p).matches()) {
                before.add(p);
            }
        }
        String street = null;
        String number = null;
        String district = null;
        for (String p : before) {
            if (street == null && !p.matches("(?i)(n[ºo°.]?\\s*)?\\d+[a-z]?|s/?n")) {
                street = p;
            } else if (street != null && number == null && p.matches("(?i)(n[ºo°.]?\\s*)?\\d+[a-z]?|s/?n")) {
                number = p.replaceAll("(?i)^n[ºo°.]?\\s*", "");
            } else if (district == null) {
                district = p;
            }
        }
        double lat = city.lat();
        double lng = city.lng();
        String type;
        List<String> types;
        if (street != null || district != null) {
            // A fixed point of the city for this street, number and district.
            String seed = fold(String.valueOf(street)) + "|" + fold(String.valueOf(district)) + "|" + fold(String.valueOf(number));
            long h = fnv(seed);
            double angle = (h & 0xFFFF) / 65536.0 * 2 * Math.PI;
            double dist = (0.05 + 0.35 * (((h >>> 16) & 0xFFFF) / 65536.0)) * city.radiusKm();
            lat += dist * Math.cos(angle) / 111.32;
            lng += dist * Math.sin(angle) / (111.32 * Math.cos(Math.toRadians(city.lat())));
            type = number != null ? "ROOFTOP" : "GEOMETRIC_CENTER";
            types = street != null ? (number != null ? List.of("street_address") : List.of("route")) : List.of("political", "sublocality", "sublocality_level_1");
        } else {
            type = "APPROXIMATE";
            types = List.of("administrative_area_level_2", "political");
        }
        StringBuilder f = new StringBuilder();
        if (street != null) {
            f.append(street);
            if (number != null) {
                f.append(", ").append(number);
            }
        }
        if (district != null) {
            f.append(f.length() > 0 ? " - " : "").append(district);
        }
        f.append(f.length() > 0 ? ", " : "").append(city.name()).append(" - ").append(city.uf());
        if (cep != null) {
            f.append(", ").append(cep);
        }
        f.append(", Brasil");
        return new Place(city, lat, lng, f.toString(), type, types, street, number, district, cep, partial);
    }

    City byName(String name, String uf) {
        String n = fold(name);
        City found = null;
        for (City c : cities) {
            if (fold(c.name()).equals(n) && (uf == null || c.uf().equals(uf))) {
                if (found != null) {
                    return null; // the same name in two states: ambiguous without the UF
                }
                found = c;
            }
        }
        return found;
    }

    static String componentsAsAddress(String components) {
        // components=locality:Campinas|administrative_area:SP|postal_code:13010-000|country:BR
        String locality = null;
        String area = null;
        List<String> rest = new ArrayList<>();
        for (String c : components.split("\\|")) {
            int i = c.indexOf(':');
            if (i < 0) {
                continue;
            }
            String k = c.substring(0, i).trim();
            String v = c.substring(i + 1).trim();
            if (k.equals("locality")) {
                locality = v;
            } else if (k.equals("administrative_area")) {
                area = v;
            } else if (k.equals("postal_code") || k.equals("route")) {
                rest.add(v);
            }
        }
        if (locality != null) {
            rest.add(area != null ? locality + " - " + area : locality);
        }
        return String.join(", ", rest);
    }

    /** Road distance: great-circle distance times a road factor that falls from 1.4 to 1.25. */
    static double roadKm(Place a, Place b) {
        double d = haversineKm(a.lat(), a.lng(), b.lat(), b.lng());
        return d * (1.25 + 0.15 * Math.exp(-d / 50.0));
    }

    static double hours(double km, String mode) {
        switch (mode) {
            case "walking":
                return km / 5.0;
            case "bicycling":
                return km / 15.0;
            case "transit":
                return 0.25 + km / 35.0;
            default:
                // urban stretch at 30 km/h, the rest on the road at 75 km/h
                return Math.min(km, 15) / 30.0 + Math.max(km - 15, 0) / 75.0;
        }
    }

    static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static String distanceText(long metres, boolean imperial) {
        if (imperial) {
            double miles = metres / 1609.344;
            return miles < 0.1 ? Math.round(metres * 3.28084) + " ft" : String.format(Locale.ROOT, "%.1f mi", miles);
        }
        if (metres < 1000) {
            return Math.max(1, metres) + " m";
        }
        double km = metres / 1000.0;
        return km >= 100 ? Math.round(km) + " km" : String.format(Locale.ROOT, "%.1f km", km).replace('.', ',');
    }

    /**
     * The duration texts are always in Portuguese, whatever the request asks for, while Google
     * chooses the language from the language parameter.
     */
    static String durationText(long seconds) {
        long min = Math.max(1, Math.round(seconds / 60.0));
        long days = min / 1440;
        long h = (min % 1440) / 60;
        long m = min % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append(days == 1 ? " dia " : " dias ");
        }
        if (h > 0) {
            sb.append(h).append(h == 1 ? " hora " : " horas ");
        }
        if (days == 0 && m > 0) {
            sb.append(m).append(m == 1 ? " minuto" : " minutos");
        }
        return sb.toString().trim();
    }

    static String stateName(String uf) {
        switch (uf) {
            case "AC": return "Acre";
            case "AL": return "Alagoas";
            case "AM": return "Amazonas";
            case "AP": return "Amapá";
            case "BA": return "Bahia";
            case "CE": return "Ceará";
            case "DF": return "Distrito Federal";
            case "ES": return "Espírito Santo";
            case "GO": return "Goiás";
            case "MA": return "Maranhão";
            case "MG": return "Minas Gerais";
            case "MS": return "Mato Grosso do Sul";
            case "MT": return "Mato Grosso";
            case "PA": return "Pará";
            case "PB": return "Paraíba";
            case "PE": return "Pernambuco";
            case "PI": return "Piauí";
            case "PR": return "Paraná";
            case "RJ": return "Rio de Janeiro";
            case "RN": return "Rio Grande do Norte";
            case "RO": return "Rondônia";
            case "RR": return "Roraima";
            case "RS": return "Rio Grande do Sul";
            case "SC": return "Santa Catarina";
            case "SE": return "Sergipe";
            case "SP": return "São Paulo";
            case "TO": return "Tocantins";
            default: return uf;
        }
    }

    static String component(String longName, String shortName, String types) {
        return "{\"long_name\":\"" + jsonEscape(longName) + "\",\"short_name\":\"" + jsonEscape(shortName) + "\",\"types\":[\"" + types + "\"]}";
    }

    static String latLng(double lat, double lng) {
        return String.format(Locale.ROOT, "{\"lat\":%.7f,\"lng\":%.7f}", lat, lng);
    }

    /** Lower case, no accents, single spaces. */
    static String fold(String s) {
        String n = Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return n.toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").trim();
    }

    static long fnv(String s) {
        long h = 0xcbf29ce484222325L;
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            h ^= b & 0xff;
            h *= 0x100000001b3L;
        }
        return h;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            q.put(k, v);
        }
        return q;
    }

    static String maskKey(String rawQuery) {
        return rawQuery == null ? "" : rawQuery.replaceAll("key=[^&]*", "key=***");
    }

    static String jsonEscape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
