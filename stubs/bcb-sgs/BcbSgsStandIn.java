/*
 * STAND-IN FOR: the Banco Central do Brasil time-series service (SGS, JSON API at api.bcb.gov.br)
 * used by com.fenrevio.basementorclientwebservices.components.DocCotacaoMoedaBancoCentral:
 *   GET /dados/serie/bcdata.sgs.<code>/dados?formato=json&dataInicial=dd/MM/yyyy&dataFinal=dd/MM/yyyy
 *   GET /dados/serie/bcdata.sgs.<code>/dados/ultimos/<n>?formato=json
 *
 * It is NOT the Banco Central: plain HTTP on 127.0.0.1. It answers from the series it holds
 * (series.csv next to this file: made-up test values, not official quotes, plus values added with
 * POST /stub/series/<code> [{"data":"dd/MM/yyyy","valor":"5.1234"},...]): filters by the date
 * range, or takes the last n values (1 to 20), in date order and never past today; an unknown
 * series or a range without values answers 404, a malformed date or range 400.
 * GET /stub/state lists the series held.
 *
 * Point the client here with -Dws.bcb.sgs.url=http://127.0.0.1:18105.
 * Port: first argument, else STUB_BCB_PORT, else 18105.
 */

import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class BcbSgsStandIn {

    static final DateTimeFormatter BR = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final Map<String, TreeMap<LocalDate, BigDecimal>> series = new LinkedHashMap<>();

    public BcbSgsStandIn() {
        for (String[] l : StubKit.dataFile("bcb-sgs", "series.csv")) {
            series.computeIfAbsent(l[0].trim(), k -> new TreeMap<>()).put(LocalDate.parse(l[1].trim(), BR), new BigDecimal(l[2].trim()));
        }
    }

    public static HttpServer start(int port) throws Exception {
        BcbSgsStandIn s = new BcbSgsStandIn();
        return StubKit.serve("bcb-sgs", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_BCB_PORT", 18105));
    }

    StubKit.Resp handle(StubKit.Req r) {
        List<String> p = r.parts();
        if (!p.isEmpty() && p.get(0).equals("stub")) {
            return stub(r, p);
        }
        // dados / serie / bcdata.sgs.<code> / dados [/ ultimos / n]
        if (!"GET".equals(r.method) || p.size() < 4 || !p.get(0).equals("dados") || !p.get(1).equals("serie")
                || !p.get(2).startsWith("bcdata.sgs.") || !p.get(3).equals("dados")) {
            return null;
        }
        String codigo = p.get(2).substring("bcdata.sgs.".length());
        TreeMap<LocalDate, BigDecimal> todosValores = series.get(codigo);
        if (todosValores == null) {
            throw new StubKit.HttpError(404, StubKit.Json.map("error", "Série " + codigo + " não encontrada", "tag", "NOT_FOUND"));
        }
        // values dated after today are not published yet
        java.util.NavigableMap<LocalDate, BigDecimal> s = todosValores.headMap(LocalDate.now(), true);
        String formato = r.query.getOrDefault("formato", "json");
        if (!"json".equalsIgnoreCase(formato)) {
            throw new StubKit.HttpError(400, "Only formato=json is served");
        }
        List<Map.Entry<LocalDate, BigDecimal>> escolhidos = new ArrayList<>();
        if (p.size() == 6 && p.get(4).equals("ultimos")) {
            int n;
            try {
                n = Integer.parseInt(p.get(5));
            } catch (NumberFormatException e) {
                throw new StubKit.HttpError(400, "ultimos/<n>: n must be a number");
            }
            if (n < 1 || n > 20) {
                throw new StubKit.HttpError(400, "ultimos/<n>: n must be between 1 and 20");
            }
            List<Map.Entry<LocalDate, BigDecimal>> todos = new ArrayList<>(s.entrySet());
            escolhidos.addAll(todos.subList(Math.max(0, todos.size() - n), todos.size()));
        } else if (p.size() == 4) {
            LocalDate ini = data(r.query.get("dataInicial"));
            LocalDate fim = data(r.query.get("dataFinal"));
            if (ini == null || fim == null || fim.isBefore(ini) || ini.plusYears(10).isBefore(fim)) {
                throw new StubKit.HttpError(400, "dataInicial and dataFinal (dd/MM/yyyy) are required, in order and at most 10 years apart");
            }
            escolhidos.addAll(s.subMap(ini, true, fim, true).entrySet());
        } else {
            return null;
        }
        if (escolhidos.isEmpty()) {
            throw new StubKit.HttpError(404, StubKit.Json.map("error", "Value(s) not found", "tag", "NOT_FOUND"));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<LocalDate, BigDecimal> e : escolhidos) {
            out.add(StubKit.Json.map("data", e.getKey().format(BR), "valor", e.getValue().toPlainString()));
        }
        return StubKit.Resp.json(200, out);
    }

    private static LocalDate data(String t) {
        if (t == null) {
            return null;
        }
        try {
            return LocalDate.parse(t.trim(), BR);
        } catch (DateTimeParseException e) {
            throw new StubKit.HttpError(400, "Invalid date " + t + " (dd/MM/yyyy)");
        }
    }

    private StubKit.Resp stub(StubKit.Req r, List<String> p) {
        if (p.size() > 1 && p.get(1).equals("state")) {
            Map<String, Object> m = new LinkedHashMap<>();
            series.forEach((k, v) -> m.put(k, StubKit.Json.map("valores", v.size(), "primeira", v.firstKey().format(BR), "ultima", v.lastKey().format(BR))));
            return StubKit.Resp.json(200, m);
        }
        if (p.size() == 3 && p.get(1).equals("series") && "POST".equals(r.method)) {
            Object o = r.json();
            if (!(o instanceof List<?> l)) {
                throw new StubKit.HttpError(400, "A JSON list of {data, valor} is expected");
            }
            TreeMap<LocalDate, BigDecimal> s = series.computeIfAbsent(p.get(2), k -> new TreeMap<>());
            for (Object i : l) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) i;
                LocalDate d = data(StubKit.Json.str(m, "data"));
                BigDecimal v = StubKit.Json.num(m, "valor");
                if (d == null || v == null) {
                    throw new StubKit.HttpError(400, "data and valor are required");
                }
                s.put(d, v);
            }
            return StubKit.Resp.json(201, StubKit.Json.map("serie", p.get(2), "valores", s.size()));
        }
        return null;
    }
}
