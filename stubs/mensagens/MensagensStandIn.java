/*
 * STAND-IN FOR: the SMS/WhatsApp messaging provider API (Zenvia API v2:
 * POST /v2/channels/<sms|whatsapp>/messages, header X-API-TOKEN) used by
 * com.fenrevio.basementorclientwebservices.enviomensagens.WEBEnvioMensagens.
 *
 * It is NOT Zenvia: plain HTTP on 127.0.0.1, in memory; nothing is delivered. It checks the token
 * (STUB_ZENVIA_TOKEN when set, else any non-blank one), the channel, the sender, the recipient
 * (10 to 13 digits, optional +), the contents (SMS: text only, at most 1530 characters, counted in
 * segments of 160/153; WhatsApp: text, template with templateId, or file with an http(s) fileUrl),
 * and accepts the message with an id of its own. Accepted messages are listed by
 * GET /stub/messages (optional ?to=&channel=); GET /stub/state gives the counts.
 *
 * Point the client here with -Dws.mensagens.url=http://127.0.0.1:18115/v2.
 * Port: first argument, else STUB_MENSAGENS_PORT, else 18115.
 */

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class MensagensStandIn {

    private final List<Map<String, Object>> mensagens = new ArrayList<>();

    public static HttpServer start(int port) throws Exception {
        MensagensStandIn s = new MensagensStandIn();
        return StubKit.serve("mensagens", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_MENSAGENS_PORT", 18115));
    }

    StubKit.Resp handle(StubKit.Req r) {
        List<String> p = r.parts();
        if (!p.isEmpty() && p.get(0).equals("stub")) {
            if (p.size() == 2 && p.get(1).equals("messages")) {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> m : mensagens) {
                    String to = r.query.get("to");
                    String ch = r.query.get("channel");
                    if ((to == null || to.equals(m.get("to"))) && (ch == null || ch.equals(m.get("channel")))) {
                        l.add(m);
                    }
                }
                return StubKit.Resp.json(200, l);
            }
            if (p.size() == 2 && p.get(1).equals("state")) {
                Map<String, Integer> porCanal = new LinkedHashMap<>();
                mensagens.forEach(m -> porCanal.merge(String.valueOf(m.get("channel")), 1, Integer::sum));
                return StubKit.Resp.json(200, StubKit.Json.map("messages", mensagens.size(), "byChannel", porCanal));
            }
            return null;
        }
        // v2 / channels / <channel> / messages
        if (!"POST".equals(r.method) || p.size() != 4 || !p.get(0).equals("v2") || !p.get(1).equals("channels") || !p.get(3).equals("messages")) {
            return null;
        }
        String token = r.header("X-API-TOKEN");
        String esperado = System.getenv("STUB_ZENVIA_TOKEN");
        if (token == null || token.isBlank() || esperado != null && !esperado.isBlank() && !esperado.equals(token)) {
            throw new StubKit.HttpError(401, erro("AUTHENTICATION_ERROR", "No valid authorization token was found"));
        }
        String canal = p.get(2);
        if (!"sms".equals(canal) && !"whatsapp".equals(canal)) {
            throw new StubKit.HttpError(404, erro("NOT_FOUND", "Channel " + canal + " not found"));
        }
        Map<String, Object> m = r.jsonObject();
        String from = StubKit.Json.str(m, "from");
        String to = StubKit.Json.str(m, "to");
        List<Object> contents = StubKit.Json.list(m, "contents");
        if (from == null) {
            throw new StubKit.HttpError(400, erro("VALIDATION_ERROR", "from is required"));
        }
        if (to == null || !to.matches("\\+?\\d{10,13}")) {
            throw new StubKit.HttpError(400, erro("VALIDATION_ERROR", "to must be a phone number with 10 to 13 digits"));
        }
        if (contents.isEmpty()) {
            throw new StubKit.HttpError(400, erro("VALIDATION_ERROR", "contents must have at least one item"));
        }
        int segmentos = 0;
        for (Object o : contents) {
            @SuppressWarnings("unchecked")
            Map<String, Object> c = (Map<String, Object>) o;
            String tipo = StubKit.Json.str(c, "type");
            if ("text".equals(tipo)) {
                String t = StubKit.Json.str(c, "text");
                if (t == null) {
                    throw new StubKit.HttpError(400, erro("VALIDATION_ERROR", "text content without text"));
                }
                if ("sms".equals(canal) && t.length() > 1530) {
                    throw new StubKit.HttpError(400, erro("VALIDATION_ERROR", "SMS text longer than 1530 characters"));
                }
                // Segments are counted from the text length alone: up to 160 characters is one
                // segment, and longer text gives ceil(length / 153). For example, 161 characters
                // give (161 + 152) / 153 = 2, and 1530 characters give 10. Real SMS segmentation
                // also depends on the character encoding, with fewer characters per segment for
                // text outside the GSM 7-bit alphabet; this stub ignores the encoding.
                segmentos += t.length() <= 160 ? 1 : (t.length() + 152) / 153;
            } else if ("sms".equals(canal)) {
                throw new StubKit.HttpError(400, erro("VALIDATION_ERROR", "SMS accepts only text contents, not " + tipo));
            } else if ("template".equals(tipo)) {
                if (StubKit.Json.str(c, "templateId") == null) {
                    throw new StubKit.HttpError(400, erro("VALIDATION_ERROR", "template content without templateId"));
                }
            } else if ("file".equals(tipo)) {
                String url = StubKit.Json.str(c, "fileUrl");
                if (url == null || !url.matches("(?i)https?://.+")) {
                    throw new StubKit.HttpError(400, erro("VALIDATION_ERROR", "file content needs an http(s) fileUrl"));
                }
            } else {
                throw new StubKit.HttpError(400, erro("VALIDATION_ERROR", "Unknown content type " + tipo));
            }
        }
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("id", UUID.randomUUID().toString());
        msg.put("from", from);
        msg.put("to", to);
        msg.put("direction", "OUT");
        msg.put("channel", canal);
        msg.put("contents", contents);
        msg.put("externalId", StubKit.Json.str(m, "externalId"));
        msg.put("timestamp", StubKit.nowIso());
        if ("sms".equals(canal)) {
            msg.put("segments", segmentos);
        }
        mensagens.add(msg);
        return StubKit.Resp.json(200, msg);
    }

    private static Map<String, Object> erro(String code, String message) {
        return StubKit.Json.map("code", code, "message", message);
    }
}
