/*
 * STAND-IN FOR: the GridNet truck-scale integration web service (SOAP 1.1, namespace
 * http://services.gridnet.integracao/, operations conexaoPorNumero and conexaoPorPeriodo) used by
 * com.fenrevio.basementorclientwebservices.integracaobalanca.gridnet.IntegracaoBalancaGridNetService.
 *
 * It is NOT the scale software: plain HTTP on 127.0.0.1, any path, in memory. It plays the scale:
 * test-only POST /stub/entrada {"placa":..,"pesoBruto":..} records a truck's gross weighing with
 * the next ticket number and the current date and time (or "data" dd/MM/yyyy and "hora" HH:mm:ss
 * when given), and POST /stub/saida/<ticket> {"pesoTara":..} its tare weighing, which computes the
 * net weight (tare not above gross). The operations check the login (STUB_GRIDNET_USERS =
 * "login:password,..."; when unset a login is registered with the password of its first call) and
 * answer the ticket by number, or the tickets whose entry date is in the period (dd/MM/yyyy),
 * completed ones only. GET /stub/state lists the tickets.
 *
 * Point the client here with -Dws.gridnet.url=http://127.0.0.1:18116/IntegracaoGridNet/IntegracaoService.
 * Port: first argument, else STUB_GRIDNET_PORT, else 18116.
 */

import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Requests under /stub go to the test endpoints, and every other POST is read as a SOAP envelope
 * whose body element names the operation. Both paths share the in-memory ticket map, whose numbers
 * are the ticket count plus one. After the login check, the chosen operation collects only tickets
 * with a net weight. Each collected ticket is written as a return element inside an element named
 * after the operation plus Response. An unknown or still-open ticket number gives an empty
 * response rather than a SOAP fault.
 */
public final class GridnetStandIn {

    static final String NS = "http://services.gridnet.integracao/";
    static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter HORA = DateTimeFormatter.ofPattern("HH:mm:ss");

    static final class Ticket {
        long numero;
        String placa, data, hora;
        BigDecimal bruto, tara, liquido;
    }

    private final Map<Long, Ticket> tickets = new LinkedHashMap<>();
    private final Map<String, String> usuarios = new LinkedHashMap<>();
    private final boolean fixos;

    public GridnetStandIn() {
        String env = System.getenv("STUB_GRIDNET_USERS");
        fixos = env != null && !env.isBlank();
        if (fixos) {
            for (String u : env.split(",")) {
                String[] kv = u.trim().split(":", 2);
                usuarios.put(kv[0], kv[1]);
            }
        }
    }

    public static HttpServer start(int port) throws Exception {
        GridnetStandIn s = new GridnetStandIn();
        return StubKit.serve("gridnet", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_GRIDNET_PORT", 18116));
    }

    StubKit.Resp handle(StubKit.Req r) {
        List<String> p = r.parts();
        if (!p.isEmpty() && p.get(0).equals("stub")) {
            return stub(r, p);
        }
        if (!"POST".equals(r.method)) {
            return null;
        }
        Element op;
        try {
            op = StubKit.Xml.soapBody(r.text());
        } catch (StubKit.HttpError e) {
            return StubKit.Xml.soapFault11(e.getMessage());
        }
        String login = StubKit.Xml.text(op, "login");
        String senha = StubKit.Xml.text(op, "senha");
        if (login == null || senha == null) {
            return StubKit.Xml.soapFault11("Login e senha são obrigatórios");
        }
        String guardada = usuarios.get(login);
        if (guardada == null && !fixos) {
            usuarios.put(login, senha);
            guardada = senha;
        }
        if (guardada == null || !guardada.equals(senha)) {
            return StubKit.Xml.soapFault11("Login ou senha inválidos");
        }
        List<Ticket> achados = new ArrayList<>();
        switch (op.getLocalName()) {
            case "conexaoPorNumero" -> {
                String n = StubKit.Xml.text(op, "numero");
                Ticket t;
                try {
                    t = n == null ? null : tickets.get(Long.parseLong(n.trim()));
                } catch (NumberFormatException e) {
                    return StubKit.Xml.soapFault11("Número de ticket inválido: " + n);
                }
                if (t != null && t.liquido != null) {
                    achados.add(t);
                }
            }
            case "conexaoPorPeriodo" -> {
                LocalDate ini;
                LocalDate fim;
                try {
                    ini = LocalDate.parse(StubKit.Xml.text(op, "dataInicial"), DATA);
                    fim = LocalDate.parse(StubKit.Xml.text(op, "dataFinal"), DATA);
                } catch (DateTimeParseException | NullPointerException e) {
                    return StubKit.Xml.soapFault11("dataInicial e dataFinal devem estar no formato dd/MM/yyyy");
                }
                for (Ticket t : tickets.values()) {
                    LocalDate d = LocalDate.parse(t.data, DATA);
                    if (t.liquido != null && !d.isBefore(ini) && !d.isAfter(fim)) {
                        achados.add(t);
                    }
                }
            }
            default -> {
                return StubKit.Xml.soapFault11("Operação desconhecida " + op.getLocalName());
            }
        }
        StringBuilder b = new StringBuilder("<ns2:" + op.getLocalName() + "Response xmlns:ns2=\"" + NS + "\">");
        for (Ticket t : achados) {
            b.append("<return><CODE>").append(t.numero).append("</CODE><DATAENTRADA>").append(t.data).append("</DATAENTRADA><HORAENTRADA>")
                    .append(t.hora).append("</HORAENTRADA><PESOBRUTO>").append(t.bruto.toPlainString()).append("</PESOBRUTO><PESOTARA>")
                    .append(t.tara.toPlainString()).append("</PESOTARA><PES0LIQUIDO>").append(t.liquido.toPlainString()).append("</PES0LIQUIDO>")
                    .append(StubKit.Xml.tag("PLACA", t.placa)).append("</return>");
        }
        return StubKit.Resp.soap11(b.append("</ns2:").append(op.getLocalName()).append("Response>").toString());
    }

    private StubKit.Resp stub(StubKit.Req r, List<String> p) {
        if (p.size() == 2 && p.get(1).equals("state")) {
            List<Object> l = new ArrayList<>();
            for (Ticket t : tickets.values()) {
                l.add(StubKit.Json.map("numero", t.numero, "placa", t.placa, "data", t.data, "hora", t.hora, "pesoBruto", t.bruto, "pesoTara", t.tara,
                        "pesoLiquido", t.liquido));
            }
            return StubKit.Resp.json(200, l);
        }
        if (p.size() == 2 && p.get(1).equals("entrada") && "POST".equals(r.method)) {
            Map<String, Object> m = r.jsonObject();
            BigDecimal bruto = StubKit.Json.num(m, "pesoBruto");
            if (bruto == null || bruto.signum() <= 0) {
                throw new StubKit.HttpError(400, "pesoBruto must be positive");
            }
            LocalDateTime agora = LocalDateTime.now(StubKit.BRT);
            Ticket t = new Ticket();
            t.numero = tickets.size() + 1;
            t.placa = StubKit.Json.str(m, "placa");
            t.bruto = bruto;
            t.data = StubKit.Json.str(m, "data") != null ? LocalDate.parse(StubKit.Json.str(m, "data"), DATA).format(DATA) : agora.format(DATA);
            t.hora = StubKit.Json.str(m, "hora") != null ? StubKit.Json.str(m, "hora") : agora.format(HORA);
            tickets.put(t.numero, t);
            return StubKit.Resp.json(201, StubKit.Json.map("numero", t.numero, "data", t.data, "hora", t.hora));
        }
        if (p.size() == 3 && p.get(1).equals("saida") && "POST".equals(r.method)) {
            Ticket t = tickets.get(Long.parseLong(p.get(2)));
            if (t == null) {
                throw new StubKit.HttpError(404, "ticket not found");
            }
            if (t.liquido != null) {
                throw new StubKit.HttpError(409, "ticket already closed");
            }
            BigDecimal tara = StubKit.Json.num(r.jsonObject(), "pesoTara");
            if (tara == null || tara.signum() < 0 || tara.compareTo(t.bruto) > 0) {
                throw new StubKit.HttpError(400, "pesoTara must be between 0 and the gross weight");
            }
            t.tara = tara;
            t.liquido = t.bruto.subtract(tara);
            return StubKit.Resp.json(200, StubKit.Json.map("numero", t.numero, "pesoLiquido", t.liquido));
        }
        return null;
    }
}
