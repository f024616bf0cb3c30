/*
 * STAND-IN FOR: the company-registration look-up by CNPJ (BrasilAPI, GET /api/cnpj/v1/<cnpj>) used
 * by com.fenrevio.basementorclientwebservices.consultapessoas.WEBConsultaPessoas (provider BRASIL_API).
 *
 * It is NOT BrasilAPI nor the Receita Federal: plain HTTP on 127.0.0.1. It checks the CNPJ (14
 * digits and check digits: 400 otherwise) and answers from the companies it holds (empresas.csv
 * next to this file, fictitious data, plus companies added with POST /stub/cnpj with the same
 * fields): 404 when unknown. Queries are counted (GET /stub/state).
 *
 * Point the client here with -Dws.consultapessoas.url=http://127.0.0.1:18111/api.
 * Port: first argument, else STUB_BRASILAPI_PORT, else 18111.
 */

import com.sun.net.httpserver.HttpServer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BrasilapiStandIn {

    static final String[] CAMPOS = {"cnpj", "razao_social", "nome_fantasia", "cnae_fiscal", "descricao_tipo_de_logradouro", "logradouro", "numero",
        "complemento", "bairro", "cep", "uf", "municipio", "codigo_municipio_ibge", "descricao_situacao_cadastral"};

    private final Map<String, Map<String, Object>> empresas = new LinkedHashMap<>();
    private final Map<String, Integer> consultas = new LinkedHashMap<>();

    public BrasilapiStandIn() {
        for (String[] l : StubKit.dataFile("brasilapi", "empresas.csv")) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (int k = 0; k < CAMPOS.length; k++) {
                m.put(CAMPOS[k], k < l.length && !l[k].isBlank() ? l[k].trim() : null);
            }
            guardar(m);
        }
    }

    private void guardar(Map<String, Object> m) {
        String cnpj = StubKit.digits(StubKit.Json.str(m, "cnpj"));
        if (!StubKit.cnpjValid(cnpj)) {
            throw new StubKit.HttpError(400, "cnpj invalid");
        }
        Map<String, Object> e = new LinkedHashMap<>();
        for (String c : CAMPOS) {
            Object v = m.get(c);
            if (("cnae_fiscal".equals(c) || "codigo_municipio_ibge".equals(c)) && v != null) {
                v = new java.math.BigDecimal(String.valueOf(v).trim());
            }
            e.put(c, v);
        }
        e.put("cnpj", cnpj);
        empresas.put(cnpj, e);
    }

    public static HttpServer start(int port) throws Exception {
        BrasilapiStandIn s = new BrasilapiStandIn();
        return StubKit.serve("brasilapi", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_BRASILAPI_PORT", 18111));
    }

    StubKit.Resp handle(StubKit.Req r) {
        List<String> p = r.parts();
        if (!p.isEmpty() && p.get(0).equals("stub")) {
            if (p.size() == 2 && p.get(1).equals("state")) {
                return StubKit.Resp.json(200, StubKit.Json.map("empresas", empresas.size(), "consultas", consultas));
            }
            if (p.size() == 2 && p.get(1).equals("cnpj") && "POST".equals(r.method)) {
                Map<String, Object> m = r.jsonObject();
                guardar(m);
                return StubKit.Resp.json(201, empresas.get(StubKit.digits(StubKit.Json.str(m, "cnpj"))));
            }
            return null;
        }
        // api / cnpj / v1 / <cnpj>
        if (!"GET".equals(r.method) || p.size() != 4 || !p.get(0).equals("api") || !p.get(1).equals("cnpj") || !p.get(2).equals("v1")) {
            return null;
        }
        String cnpj = StubKit.digits(p.get(3));
        consultas.merge(cnpj, 1, Integer::sum);
        if (!StubKit.cnpjValid(cnpj)) {
            throw new StubKit.HttpError(400, StubKit.Json.map("message", "CNPJ " + p.get(3) + " inválido.", "type", "bad_request", "name", "BadRequestError"));
        }
        Map<String, Object> e = empresas.get(cnpj);
        if (e == null) {
            throw new StubKit.HttpError(404, StubKit.Json.map("message", "CNPJ " + cnpj + " não encontrado.", "type", "not_found", "name", "NotFoundError"));
        }
        return StubKit.Resp.json(200, e);
    }
}
