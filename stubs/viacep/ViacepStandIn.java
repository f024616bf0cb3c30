/*
 * STAND-IN FOR: the ViaCEP address service (GET /ws/<cep>/json/) used by
 * com.fenrevio.basementorclientwebservices.viacep.WEBConsultaEnderecoImpl.
 *
 * It is NOT ViaCEP: plain HTTP on 127.0.0.1. It answers from the small address table it holds
 * (ceps.csv next to this file, plus addresses added with POST /stub/cep {cep, logradouro, ...}):
 * a CEP that is not 8 digits answers 400, an unknown one {"erro": "true"}, a known one its address.
 * Every query is counted (GET /stub/state).
 *
 * Point the client here with -Dws.viacep.url=http://127.0.0.1:18110/ws.
 * Port: first argument, else STUB_VIACEP_PORT, else 18110.
 */

import com.sun.net.httpserver.HttpServer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ViacepStandIn {

    static final String[] CAMPOS = {"cep", "logradouro", "complemento", "bairro", "localidade", "uf", "ibge", "ddd"};

    private final Map<String, Map<String, Object>> ceps = new LinkedHashMap<>();
    private final Map<String, Integer> consultas = new LinkedHashMap<>();

    public ViacepStandIn() {
        for (String[] l : StubKit.dataFile("viacep", "ceps.csv")) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (int k = 0; k < CAMPOS.length; k++) {
                m.put(CAMPOS[k], k < l.length ? l[k].trim() : "");
            }
            guardar(m);
        }
    }

    private void guardar(Map<String, Object> m) {
        String d = StubKit.digits(String.valueOf(m.get("cep")));
        if (d.length() != 8) {
            throw new StubKit.HttpError(400, "cep must have 8 digits");
        }
        Map<String, Object> a = new LinkedHashMap<>();
        for (String c : CAMPOS) {
            Object v = m.get(c);
            a.put(c, v == null ? "" : String.valueOf(v));
        }
        a.put("cep", d.substring(0, 5) + "-" + d.substring(5));
        a.put("gia", "");
        a.put("siafi", "");
        ceps.put(d, a);
    }

    public static HttpServer start(int port) throws Exception {
        ViacepStandIn s = new ViacepStandIn();
        return StubKit.serve("viacep", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_VIACEP_PORT", 18110));
    }

    StubKit.Resp handle(StubKit.Req r) {
        List<String> p = r.parts();
        if (!p.isEmpty() && p.get(0).equals("stub")) {
            if (p.size() == 2 && p.get(1).equals("state")) {
                return StubKit.Resp.json(200, StubKit.Json.map("ceps", ceps.size(), "consultas", consultas));
            }
            if (p.size() == 2 && p.get(1).equals("cep") && "POST".equals(r.method)) {
                guardar(r.jsonObject());
                return StubKit.Resp.json(201, ceps.get(StubKit.digits(StubKit.Json.str(r.jsonObject(), "cep"))));
            }
            return null;
        }
        // ws / <cep> / json
        if (!"GET".equals(r.method) || p.size() != 3 || !p.get(0).equals("ws") || !p.get(2).equals("json")) {
            return null;
        }
        String cep = p.get(1);
        if (!cep.matches("\\d{8}")) {
            return new StubKit.Resp(400, "text/html; charset=utf-8", "<h2>Bad Request (400)</h2>".getBytes());
        }
        consultas.merge(cep, 1, Integer::sum);
        Map<String, Object> a = ceps.get(cep);
        return StubKit.Resp.json(200, a == null ? StubKit.Json.map("erro", "true") : a);
    }
}
