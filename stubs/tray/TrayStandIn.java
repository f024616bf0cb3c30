/*
 * STAND-IN FOR: the Tray e-commerce store API authorization (POST <store API>/auth, form
 * consumer_key, consumer_secret, code) used by com.fenrevio.basementorclientwebservices.tray.WebTrayEcommerce.
 *
 * It is NOT Tray: plain HTTP on 127.0.0.1, in memory. It holds the applications (STUB_TRAY_APPS =
 * "key:secret,..."; when unset an application is registered with the secret of its first call)
 * and the authorization codes a store grants to an application (test-only
 * POST /stub/codes {"consumer_key":..,"store_id":..} answers a new code, as the store's admin
 * would). A token request is checked (known key, matching secret, a code granted to that key and
 * not used yet) and answered with new access and refresh tokens, their expirations (3 hours and
 * 30 days), the API host and the store. Any path ending in /auth is served (e.g. /web_api/auth).
 * GET /stub/state lists applications, codes and tokens.
 *
 * Point the client here with -Dws.tray.url=http://127.0.0.1:18113/web_api.
 * Port: first argument, else STUB_TRAY_PORT, else 18113.
 */

import com.sun.net.httpserver.HttpServer;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TrayStandIn {

    static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    record Codigo(String consumerKey, String storeId, boolean usado) {
    }

    private final Map<String, String> apps = new LinkedHashMap<>();
    private final Map<String, Codigo> codigos = new LinkedHashMap<>();
    private final List<Object> tokens = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final boolean fixos;

    public TrayStandIn() {
        String env = System.getenv("STUB_TRAY_APPS");
        fixos = env != null && !env.isBlank();
        if (fixos) {
            for (String a : env.split(",")) {
                String[] kv = a.trim().split(":", 2);
                apps.put(kv[0], kv[1]);
            }
        }
    }

    public static HttpServer start(int port) throws Exception {
        TrayStandIn s = new TrayStandIn();
        return StubKit.serve("tray", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_TRAY_PORT", 18113));
    }

    StubKit.Resp handle(StubKit.Req r) {
        List<String> p = r.parts();
        if (!p.isEmpty() && p.get(0).equals("stub")) {
            if (p.size() == 2 && p.get(1).equals("state")) {
                return StubKit.Resp.json(200, StubKit.Json.map("apps", new ArrayList<>(apps.keySet()), "codes", codigos.size(), "tokens", tokens));
            }
            if (p.size() == 2 && p.get(1).equals("codes") && "POST".equals(r.method)) {
                Map<String, Object> m = r.jsonObject();
                String key = StubKit.Json.str(m, "consumer_key");
                String loja = StubKit.Json.str(m, "store_id");
                if (key == null || loja == null) {
                    throw new StubKit.HttpError(400, "consumer_key and store_id are required");
                }
                String code = hex(16);
                codigos.put(code, new Codigo(key, loja, false));
                return StubKit.Resp.json(201, StubKit.Json.map("code", code, "store_id", loja));
            }
            return null;
        }
        if (!"POST".equals(r.method) || p.isEmpty() || !p.get(p.size() - 1).equals("auth")) {
            return null;
        }
        Map<String, String> f = r.form();
        String key = f.get("consumer_key");
        String secret = f.get("consumer_secret");
        String code = f.get("code");
        if (key == null || key.isBlank() || secret == null || secret.isBlank() || code == null || code.isBlank()) {
            throw new StubKit.HttpError(400, recusa(400, "consumer_key, consumer_secret and code are required"));
        }
        String guardado = apps.get(key);
        if (guardado == null && !fixos) {
            apps.put(key, secret);
            guardado = secret;
        }
        if (guardado == null) {
            throw new StubKit.HttpError(401, recusa(401, "Invalid consumer key"));
        }
        if (!guardado.equals(secret)) {
            throw new StubKit.HttpError(401, recusa(401, "Invalid consumer secret"));
        }
        Codigo c = codigos.get(code);
        if (c == null || !c.consumerKey().equals(key)) {
            throw new StubKit.HttpError(401, recusa(401, "Invalid code"));
        }
        if (c.usado()) {
            throw new StubKit.HttpError(401, recusa(401, "Code already used"));
        }
        codigos.put(code, new Codigo(c.consumerKey(), c.storeId(), true));
        LocalDateTime agora = LocalDateTime.now(StubKit.BRT);
        Map<String, Object> t = StubKit.Json.map("message", "Created", "code", 201, "access_token", "APP_ID-" + hex(24), "refresh_token", hex(24),
                "date_expiration_access_token", agora.plusHours(3).format(F), "date_expiration_refresh_token", agora.plusDays(30).format(F),
                "date_activated", agora.format(F), "api_host", r.base() + "/web_api", "store_id", c.storeId());
        tokens.add(StubKit.Json.map("store_id", c.storeId(), "consumer_key", key, "date_activated", t.get("date_activated")));
        return StubKit.Resp.json(201, t);
    }

    private static Map<String, Object> recusa(int code, String causa) {
        return StubKit.Json.map("message", code == 401 ? "Unauthorized" : "Bad Request", "causes", List.of(causa), "code", code);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }
}
