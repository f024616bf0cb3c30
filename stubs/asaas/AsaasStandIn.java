/*
 * STAND-IN FOR: the Asaas payments API v3 (JSON, header access_token) used by
 * com.fenrevio.basementorclientwebservices.asass (AsassCustomer, AsassPayment):
 *   POST /v3/customers, GET /v3/customers?externalReference=&cpfCnpj=
 *   POST /v3/payments, GET /v3/payments/<id>, DELETE /v3/payments/<id>
 * (also served under /api/v3).
 *
 * It is NOT Asaas: plain HTTP on 127.0.0.1, in memory, one account per access token. It checks
 * what it receives (name and CPF/CNPJ with check digits for customers; known customer, billing
 * type, positive value, due date not in the past for charges; only pending/overdue charges can be
 * deleted), records customers and charges with their ids, computes the net value after the fee of
 * the billing type, turns a pending charge overdue after its due date, and reports them back.
 * Test-only: POST /stub/payments/<id>/receive {"value":..,"date":"yyyy-MM-dd"} plays the payer
 * (status RECEIVED, payment and credit dates); when STUB_ASAAS_WEBHOOK_URL is set the event
 * PAYMENT_RECEIVED is posted there. GET /stub/state lists everything.
 *
 * Point the client here with -Dws.asaas.url=http://127.0.0.1:18112/v3.
 * Port: first argument, else STUB_ASAAS_PORT, else 18112.
 */

import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AsaasStandIn {

    static final Set<String> TIPOS = Set.of("BOLETO", "CREDIT_CARD", "DEBIT_CARD", "PIX", "UNDEFINED");

    private final Map<String, Map<String, Object>> clientes = new LinkedHashMap<>();  // token|id
    private final Map<String, Map<String, Object>> cobrancas = new LinkedHashMap<>(); // token|id
    private long seq = System.currentTimeMillis() % 1_000_000_000_000L; // ids stay unique across restarts, as the server's do

    public static HttpServer start(int port) throws Exception {
        AsaasStandIn s = new AsaasStandIn();
        return StubKit.serve("asaas", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_ASAAS_PORT", 18112));
    }

    StubKit.Resp handle(StubKit.Req r) throws Exception {
        List<String> p = new ArrayList<>(r.parts());
        if (!p.isEmpty() && p.get(0).equals("stub")) {
            return stub(r, p);
        }
        if (!p.isEmpty() && p.get(0).equals("api")) {
            p.remove(0);
        }
        if (p.size() < 2 || !p.get(0).equals("v3")) {
            return null;
        }
        String token = r.header("access_token");
        if (token == null || token.isBlank()) {
            throw new StubKit.HttpError(401, erros("invalid_access_token", "A chave de API informada não pertence a este ambiente"));
        }
        token = StubKit.sha256Hex(token).substring(0, 16);
        String recurso = p.get(1);
        if ("customers".equals(recurso) && p.size() == 2) {
            if ("POST".equals(r.method)) {
                return StubKit.Resp.json(200, criarCliente(token, r.jsonObject()));
            }
            if ("GET".equals(r.method)) {
                return StubKit.Resp.json(200, listar(token, clientes, r.query));
            }
        }
        if ("payments".equals(recurso)) {
            if ("POST".equals(r.method) && p.size() == 2) {
                return StubKit.Resp.json(200, criarCobranca(token, r.jsonObject(), r.base()));
            }
            if ("GET".equals(r.method) && p.size() == 2) {
                cobrancas.values().forEach(AsaasStandIn::atualizar);
                return StubKit.Resp.json(200, listar(token, cobrancas, r.query));
            }
            if (p.size() == 3) {
                Map<String, Object> c = cobrancas.get(token + "|" + p.get(2));
                if (c == null) {
                    throw new StubKit.HttpError(404, erros("invalid_object", "Cobrança " + p.get(2) + " não encontrada"));
                }
                atualizar(c);
                if ("GET".equals(r.method)) {
                    return StubKit.Resp.json(200, c);
                }
                if ("DELETE".equals(r.method)) {
                    String st = (String) c.get("status");
                    if (Boolean.TRUE.equals(c.get("deleted")) || !("PENDING".equals(st) || "OVERDUE".equals(st))) {
                        throw new StubKit.HttpError(400, erros("invalid_action", "Só é possível remover cobranças aguardando pagamento ou vencidas"));
                    }
                    c.put("deleted", true);
                    return StubKit.Resp.json(200, StubKit.Json.map("deleted", true, "id", c.get("id")));
                }
            }
        }
        return null;
    }

    private Map<String, Object> criarCliente(String token, Map<String, Object> m) {
        String nome = StubKit.Json.str(m, "name");
        String doc = StubKit.digits(StubKit.Json.str(m, "cpfCnpj"));
        if (nome == null) {
            throw new StubKit.HttpError(400, erros("invalid_name", "O nome do cliente deve ser informado"));
        }
        if (!(doc.length() == 14 ? StubKit.cnpjValid(doc) : StubKit.cpfValid(doc))) {
            throw new StubKit.HttpError(400, erros("invalid_cpfCnpj", "O CPF/CNPJ informado é inválido"));
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("object", "customer");
        c.put("id", String.format("cus_%012d", ++seq));
        c.put("dateCreated", LocalDate.now().toString());
        for (String k : new String[] {"name", "email", "mobilePhone", "address", "addressNumber", "complement", "province", "postalCode", "externalReference"}) {
            c.put(k, StubKit.Json.str(m, k));
        }
        c.put("cpfCnpj", doc);
        c.put("personType", doc.length() == 14 ? "JURIDICA" : "FISICA");
        c.put("notificationDisabled", Boolean.TRUE.equals(m.get("notificationDisabled")));
        c.put("deleted", false);
        clientes.put(token + "|" + c.get("id"), c);
        return c;
    }

    private Map<String, Object> criarCobranca(String token, Map<String, Object> m, String base) {
        String cliente = StubKit.Json.str(m, "customer");
        if (cliente == null || !clientes.containsKey(token + "|" + cliente)) {
            throw new StubKit.HttpError(400, erros("invalid_customer", "Cliente inexistente ou não informado"));
        }
        String tipo = StubKit.Json.str(m, "billingType");
        if (tipo == null || !TIPOS.contains(tipo)) {
            throw new StubKit.HttpError(400, erros("invalid_billingType", "Forma de pagamento inválida"));
        }
        BigDecimal valor = StubKit.Json.num(m, "value");
        if (valor == null || valor.signum() <= 0) {
            throw new StubKit.HttpError(400, erros("invalid_value", "O valor da cobrança deve ser maior que zero"));
        }
        LocalDate venc;
        try {
            venc = LocalDate.parse(String.valueOf(m.get("dueDate")));
        } catch (DateTimeParseException e) {
            throw new StubKit.HttpError(400, erros("invalid_dueDate", "Data de vencimento inválida"));
        }
        if (venc.isBefore(LocalDate.now())) {
            throw new StubKit.HttpError(400, erros("invalid_dueDate", "Não é permitido data de vencimento inferior a hoje"));
        }
        Map<String, Object> c = new LinkedHashMap<>();
        String id = String.format("pay_%012d", ++seq);
        c.put("object", "payment");
        c.put("id", id);
        c.put("dateCreated", LocalDate.now().toString());
        c.put("customer", cliente);
        c.put("value", valor.setScale(2, RoundingMode.HALF_UP));
        c.put("netValue", liquido(tipo, valor));
        c.put("originalValue", null);
        c.put("interestValue", null);
        c.put("description", StubKit.Json.str(m, "description"));
        c.put("billingType", tipo);
        c.put("status", "PENDING");
        c.put("dueDate", venc.toString());
        c.put("originalDueDate", venc.toString());
        c.put("paymentDate", null);
        c.put("clientPaymentDate", null);
        c.put("creditDate", null);
        c.put("invoiceUrl", base + "/i/" + id.substring(4));
        c.put("invoiceNumber", String.format("%08d", seq));
        c.put("externalReference", StubKit.Json.str(m, "externalReference"));
        c.put("deleted", false);
        Map<String, Object> desc = StubKit.Json.obj(m, "discount");
        c.put("discount", desc == null ? StubKit.Json.map("value", BigDecimal.ZERO, "dueDateLimitDays", 0, "type", "FIXED") : desc);
        c.put("fine", m.get("fine") == null ? StubKit.Json.map("value", BigDecimal.ZERO, "type", "PERCENTAGE") : m.get("fine"));
        c.put("interest", m.get("interest") == null ? StubKit.Json.map("value", BigDecimal.ZERO, "type", "PERCENTAGE") : m.get("interest"));
        cobrancas.put(token + "|" + id, c);
        return c;
    }

    /** Net value after the fee of the billing type: boleto/PIX 1.99, cards 2.99% + 0.49. */
    private static BigDecimal liquido(String tipo, BigDecimal valor) {
        BigDecimal taxa = switch (tipo) {
            case "CREDIT_CARD", "DEBIT_CARD" -> valor.multiply(new BigDecimal("0.0299")).add(new BigDecimal("0.49"));
            default -> new BigDecimal("1.99");
        };
        return valor.subtract(taxa).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
    }

    private static void atualizar(Map<String, Object> c) {
        if ("PENDING".equals(c.get("status")) && LocalDate.parse((String) c.get("dueDate")).isBefore(LocalDate.now())) {
            c.put("status", "OVERDUE");
        }
    }

    private static Map<String, Object> listar(String token, Map<String, Map<String, Object>> fonte, Map<String, String> filtro) {
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : fonte.entrySet()) {
            if (!e.getKey().startsWith(token + "|") || Boolean.TRUE.equals(e.getValue().get("deleted"))) {
                continue;
            }
            boolean ok = true;
            for (String k : new String[] {"externalReference", "cpfCnpj", "customer", "status", "billingType"}) {
                String v = filtro.get(k);
                if (v != null && !v.equals(String.valueOf(e.getValue().get(k)))) {
                    ok = false;
                }
            }
            if (ok) {
                data.add(e.getValue());
            }
        }
        // This list always reports hasMore false, limit 10 and offset 0 and returns every match,
        // because the limit and offset query parameters are ignored here. Asaas, by contrast,
        // pages its lists by those parameters.
        return StubKit.Json.map("object", "list", "hasMore", false, "totalCount", data.size(), "limit", 10, "offset", 0, "data", data);
    }

    private static Map<String, Object> erros(String code, String description) {
        return StubKit.Json.map("errors", List.of(StubKit.Json.map("code", code, "description", description)));
    }

    private StubKit.Resp stub(StubKit.Req r, List<String> p) throws Exception {
        if (p.size() == 2 && p.get(1).equals("state")) {
            return StubKit.Resp.json(200, StubKit.Json.map("customers", new ArrayList<>(clientes.values()), "payments", new ArrayList<>(cobrancas.values())));
        }
        if (p.size() == 4 && p.get(1).equals("payments") && p.get(3).equals("receive") && "POST".equals(r.method)) {
            Map<String, Object> c = null;
            for (Map.Entry<String, Map<String, Object>> e : cobrancas.entrySet()) {
                if (e.getKey().endsWith("|" + p.get(2))) {
                    c = e.getValue();
                }
            }
            if (c == null || Boolean.TRUE.equals(c.get("deleted"))) {
                throw new StubKit.HttpError(404, "payment not found");
            }
            atualizar(c);
            if (!("PENDING".equals(c.get("status")) || "OVERDUE".equals(c.get("status")))) {
                throw new StubKit.HttpError(409, "payment is " + c.get("status"));
            }
            Map<String, Object> m = r.body.length == 0 ? Map.of() : r.jsonObject();
            LocalDate data = StubKit.Json.str(m, "date") == null ? LocalDate.now() : LocalDate.parse(StubKit.Json.str(m, "date"));
            BigDecimal pago = StubKit.Json.num(m, "value") == null ? (BigDecimal) c.get("value") : StubKit.Json.num(m, "value");
            if (pago.compareTo((BigDecimal) c.get("value")) != 0) {
                c.put("originalValue", c.get("value"));
                c.put("interestValue", pago.subtract((BigDecimal) c.get("value")).max(BigDecimal.ZERO));
                c.put("value", pago);
                c.put("netValue", liquido((String) c.get("billingType"), pago));
            }
            String tipo = (String) c.get("billingType");
            c.put("status", "RECEIVED");
            c.put("paymentDate", data.toString());
            c.put("clientPaymentDate", data.toString());
            c.put("creditDate", data.plusDays("BOLETO".equals(tipo) ? 2 : "CREDIT_CARD".equals(tipo) ? 30 : 0).toString());
            String hook = System.getenv("STUB_ASAAS_WEBHOOK_URL");
            if (hook != null && !hook.isBlank()) {
                HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(hook)).header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(StubKit.Json.write(StubKit.Json.map("event", "PAYMENT_RECEIVED", "payment", c)))).build(),
                        HttpResponse.BodyHandlers.discarding());
            }
            return StubKit.Resp.json(200, c);
        }
        return null;
    }
}
