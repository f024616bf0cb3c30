/*
 * STAND-IN FOR: the Tangerino time-clock API (JSON, Authorization header with the API token) used
 * by com.fenrevio.basementorclientwebservices.ponto (ApiTangerino and the WebServicePonto*
 * clients): POST/GET ?externalId= of /workplace and /job-role, POST/GET of /employee (external id =
 * the collaborator's identificador), POST /employee/dismiss, POST /absence and POST /vacation.
 *
 * It is NOT Tangerino: plain HTTP on 127.0.0.1, in memory. It checks the token (STUB_TANGERINO_TOKEN
 * when set, else any non-blank one; each token is its own company), checks each record (required
 * fields; CPF check digits and uniqueness; the employee's workplace and job role must exist; a
 * dismissal only of an active employee and not before the admission; leaves and vacations only for
 * an active employee, start not after end, vacations not overlapping), creates or updates it by its
 * external id with an id of its own, and answers the look-ups from what it holds (404 when unknown).
 * GET /stub/state lists everything.
 *
 * Point the client here with -Dws.ponto.tangerino.url=http://127.0.0.1:18114 (and
 * -Dws.ponto.tangerino.token=<token>). Port: first argument, else STUB_TANGERINO_PORT, else 18114.
 */

import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the Tangerino routes from tables keyed by the resource path and by the first 12
 * characters of the Authorization header's StubKit.sha256Hex; handle answers GET /stub/state
 * before any token check. GET look-ups read the workplace, job-role or employee table by
 * externalId, while POSTs go to gravar, funcionario, demissao or ausencia, which reject bad input
 * by throwing StubKit.HttpError. gravar keeps a record's id and demitido flag when its external id
 * is posted again, and one seq counter numbers every record, absence and vacation across all
 * tokens. Workplaces and job roles must exist before employees naming them, and an employee before
 * its dismissal or leaves.
 */
public final class TangerinoStandIn {

    private final Map<String, Map<String, Map<String, Object>>> dados = new LinkedHashMap<>(); // token|resource -> externalId -> record
    private final Map<String, List<Object>> ausencias = new LinkedHashMap<>();                 // token|absence/vacation
    private long seq;

    public static HttpServer start(int port) throws Exception {
        TangerinoStandIn s = new TangerinoStandIn();
        return StubKit.serve("tangerino", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_TANGERINO_PORT", 18114));
    }

    StubKit.Resp handle(StubKit.Req r) {
        List<String> p = r.parts();
        if (!p.isEmpty() && p.get(0).equals("stub")) {
            if (p.size() == 2 && p.get(1).equals("state")) {
                return StubKit.Resp.json(200, StubKit.Json.map("registros", dados, "ausencias", ausencias));
            }
            return null;
        }
        String auth = r.header("Authorization");
        String esperado = System.getenv("STUB_TANGERINO_TOKEN");
        if (auth == null || auth.isBlank() || esperado != null && !esperado.isBlank() && !esperado.equals(auth)) {
            throw new StubKit.HttpError(401, StubKit.Json.map("message", "Invalid or missing API token"));
        }
        String token = StubKit.sha256Hex(auth).substring(0, 12);
        String recurso = String.join("/", p);
        if ("GET".equals(r.method) && ("workplace".equals(recurso) || "job-role".equals(recurso) || "employee".equals(recurso))) {
            String ext = r.query.get("externalId");
            Map<String, Object> reg = tabela(token, recurso).get(ext);
            if (reg == null) {
                throw new StubKit.HttpError(404, StubKit.Json.map("message", recurso + " with externalId " + ext + " not found"));
            }
            return StubKit.Resp.json(200, reg);
        }
        if (!"POST".equals(r.method)) {
            return null;
        }
        Map<String, Object> m = r.jsonObject();
        return switch (recurso) {
            case "workplace" -> StubKit.Resp.json(200, gravar(token, recurso, obrigatorio(m, "externalId"), m, "descricao"));
            case "job-role" -> StubKit.Resp.json(200, gravar(token, recurso, obrigatorio(m, "externalId"), m, "descricao"));
            case "employee" -> StubKit.Resp.json(200, funcionario(token, m));
            case "employee/dismiss" -> StubKit.Resp.json(200, demissao(token, m));
            case "absence", "vacation" -> StubKit.Resp.json(200, ausencia(token, recurso, m));
            default -> null;
        };
    }

    private Map<String, Map<String, Object>> tabela(String token, String recurso) {
        return dados.computeIfAbsent(token + "|" + recurso, k -> new LinkedHashMap<>());
    }

    private static String obrigatorio(Map<String, Object> m, String campo) {
        String v = StubKit.Json.str(m, campo);
        if (v == null) {
            throw new StubKit.HttpError(422, StubKit.Json.map("message", "Field " + campo + " is required"));
        }
        return v;
    }

    private Map<String, Object> gravar(String token, String recurso, String ext, Map<String, Object> m, String... exigidos) {
        for (String c : exigidos) {
            obrigatorio(m, c);
        }
        Map<String, Map<String, Object>> t = tabela(token, recurso);
        Map<String, Object> reg = t.get(ext);
        Map<String, Object> novo = new LinkedHashMap<>(m);
        novo.put("id", reg == null ? ++seq : reg.get("id"));
        novo.put("externalId", ext);
        if (reg != null && reg.containsKey("demitido")) {
            novo.put("demitido", reg.get("demitido"));
        }
        t.put(ext, novo);
        return novo;
    }

    private Map<String, Object> funcionario(String token, Map<String, Object> m) {
        String ext = obrigatorio(m, "identificador");
        obrigatorio(m, "name");
        String cpf = StubKit.digits(obrigatorio(m, "cpf"));
        if (!StubKit.cpfValid(cpf)) {
            throw new StubKit.HttpError(422, StubKit.Json.map("message", "Invalid CPF " + cpf));
        }
        for (Map<String, Object> f : tabela(token, "employee").values()) {
            if (cpf.equals(f.get("cpf")) && !ext.equals(f.get("externalId"))) {
                throw new StubKit.HttpError(409, StubKit.Json.map("message", "CPF " + cpf + " already belongs to employee " + f.get("externalId")));
            }
        }
        String dep = StubKit.Json.str(m, "idDepartamento");
        if (dep != null && !tabela(token, "workplace").containsKey(dep)) {
            throw new StubKit.HttpError(422, StubKit.Json.map("message", "Workplace " + dep + " not registered"));
        }
        String cargo = StubKit.Json.str(m, "idFuncao");
        if (cargo != null && !tabela(token, "job-role").containsKey(cargo)) {
            throw new StubKit.HttpError(422, StubKit.Json.map("message", "Job role " + cargo + " not registered"));
        }
        Map<String, Object> novo = new LinkedHashMap<>(m);
        novo.put("cpf", cpf);
        Map<String, Object> reg = gravar(token, "employee", ext, novo);
        reg.putIfAbsent("demitido", false);
        return reg;
    }

    private Map<String, Object> demissao(String token, Map<String, Object> m) {
        String ext = obrigatorio(m, "identificador");
        BigDecimal data = StubKit.Json.num(m, "dtDemissao");
        if (data == null) {
            throw new StubKit.HttpError(422, StubKit.Json.map("message", "Field dtDemissao is required"));
        }
        Map<String, Object> f = tabela(token, "employee").get(ext);
        if (f == null) {
            throw new StubKit.HttpError(404, StubKit.Json.map("message", "Employee " + ext + " not found"));
        }
        if (Boolean.TRUE.equals(f.get("demitido"))) {
            throw new StubKit.HttpError(422, StubKit.Json.map("message", "Employee " + ext + " already dismissed"));
        }
        BigDecimal adm = StubKit.Json.num(f, "dtaadmissao");
        if (adm != null && data.compareTo(adm) < 0) {
            throw new StubKit.HttpError(422, StubKit.Json.map("message", "Dismissal date before the admission"));
        }
        f.put("demitido", true);
        f.put("dtDemissao", data);
        return f;
    }

    private Map<String, Object> ausencia(String token, String tipo, Map<String, Object> m) {
        String ext = obrigatorio(m, "idColaborador");
        BigDecimal ini = StubKit.Json.num(m, "dtInicio");
        BigDecimal fim = StubKit.Json.num(m, "dtFim");
        Map<String, Object> f = tabela(token, "employee").get(ext);
        if (f == null || Boolean.TRUE.equals(f.get("demitido"))) {
            throw new StubKit.HttpError(422, StubKit.Json.map("message", "Employee " + ext + " not found or dismissed"));
        }
        if (ini == null || fim == null || fim.compareTo(ini) < 0) {
            throw new StubKit.HttpError(422, StubKit.Json.map("message", "dtInicio and dtFim are required and dtInicio may not be after dtFim"));
        }
        List<Object> l = ausencias.computeIfAbsent(token + "|" + tipo, k -> new ArrayList<>());
        if ("vacation".equals(tipo)) {
            for (Object o : l) {
                @SuppressWarnings("unchecked")
                Map<String, Object> v = (Map<String, Object>) o;
                if (ext.equals(v.get("idColaborador")) && ini.compareTo((BigDecimal) v.get("dtFim")) <= 0 && fim.compareTo((BigDecimal) v.get("dtInicio")) >= 0) {
                    throw new StubKit.HttpError(422, StubKit.Json.map("message", "Vacation overlaps vacation " + v.get("id")));
                }
            }
        }
        Map<String, Object> a = new LinkedHashMap<>(m);
        a.put("id", ++seq);
        a.put("idColaborador", ext);
        a.put("dtInicio", ini);
        a.put("dtFim", fim);
        l.add(a);
        return a;
    }
}
