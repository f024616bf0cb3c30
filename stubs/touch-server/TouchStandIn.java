/*
 * STAND-IN FOR: the maker's central "Touch" server, as this module reaches it:
 *  - the BI / smart component repository API, at the address of touch.api.servidor
 *    (PropertiesApi.getServidorTouch) under /touch-erp, and at the address of touch.servidor.atendimentos
 *    (NetworkPropertiesLocal) with or without /touch-erp; callers CompRepositorioBI, CompEnvioRepositorioBI,
 *    AuxAtualizadorBI, AuxAtualizadorSmartComponent, BaseAtualizador, AuxBusinessInteligence,
 *    AuxSmartComponent, AuxSmartEvento;
 *  - the file server of touch.servidor.arquivos (NetworkPropertiesDadosLocal): plain GET of the files of a
 *    folder, by default the root of the FTP stand-in (stubs/ftp), which is where CompRepositorioExcecoes
 *    uploads /mentor/touch_comp_erp/exceptions.json before reading it back here.
 *
 * It is NOT the maker's server: plain HTTP on 127.0.0.1, repository kept in memory. It follows the
 * server-side rules this module itself holds (ServiceImportacaoBiRepositorioImpl.receiveAndProcessBI,
 * ServiceImportacaoBiImpl listings, DaoImportacaoBiImpl/DaoVersaoRepositorioBIImpl criteria,
 * ServiceVersaoRepositorioBIImpl.getVersaoBI):
 *  - upload (POST .../repositorio-bi/importar-bi with the JSON DTOImportacaoBIImportacao, or
 *    .../importar-bi-zip/{tipo} with Base64(GZIP(JSON))): the responsible CPF/CNPJ must be valid
 *    (E.ERP.0747.001); the import is found by serial, then by control number, else created (control
 *    number = highest + 1, 6 digits; serial = CNPJ(14) + CPF/CNPJ of the responsible(14) + local id(6));
 *    tipoAlteracao 2 reuses the repository numbered numeroVersaoRep, anything else opens a new
 *    repository (highest + 1); the latest version is overwritten while unpublished, else a new one
 *    (highest + 1) is opened; every upload leaves the version unpublished. The answer carries the
 *    control number, serial and the three version numbers. The minimum system version of a version is
 *    the system_version of the uploaded mentor_entity file (hex XML), its classification type the file's
 *    tipoClassificacaoBI.
 *  - listings (GET .../consultar-bis-repositorio/{cnpj}/{tipo}, .../consultar-bi-nodo/{nodo}/{cnpj}/{tipo},
 *    .../consultar-bi-numero-bi/{numero}/{cnpj}/{tipo}): active imports of the type with a classification
 *    and published versions, visible to the CNPJ base (public, or private with the base among its
 *    clients).
 *  - download (GET .../repositorio-bi/get-bi-completo/{cnpj}/{serial}/{rep}/{ver}/{versaoSistema}/{tipo};
 *    GET /touch-erp/auth/basic-user/business-intelligence/repositorio/get-bi-completo/{cnpj}/{serial}/{rep}/{ver}/{tipo}
 *    with "Authorization: Bearer <token>"): the version visible to the CNPJ (E.ERP.0747.019), not above the
 *    caller's system version (E.ERP.0747.002; noauth form only).
 * What the maker's staff do on the real server is done here through test-only endpoints:
 *   POST /stub/liberar   {"numeroControle", "numeroVersaoRep"?, "numeroVersao"?, "publicidade": "PUBLICO"|"PRIVADO"?,
 *                         "clientes": [cnpj..]?, "classificacao"?, "tipoClassificacaoBI"?, "codigoVersaoMinSistema"?,
 *                         "dataLiberacao" (epoch ms)?, "nrAleatorioAcesso"?}  publishes a version (default: the
 *                         latest version of the latest repository; private to the uploading company; classification
 *                         "Geral"; minimum system version of the file; released now)
 *   POST /stub/inativar  {"numeroControle", "numeroVersaoRep"?, "numeroVersao"?}  marks an import, repository or version
 *                         inactive
 *   POST /stub/token     {"cnpj"}  issues a bearer token for that company (the authenticated download needs one)
 *   GET  /stub/state     the repository (without file contents)
 *
 * Usage: java TouchStandIn.java [port] [files folder]
 *   port: first argument, else STUB_TOUCH_PORT, else 18200
 *   files folder: second argument, else STUB_TOUCH_FILES, else ${java.io.tmpdir}/stand-in-ftp/root
 * Point the client here with touch.api.servidor / touch.servidor.atendimentos / touch.servidor.arquivos =
 * http://127.0.0.1:18200 (src/main/resources/basementorproperties.properties, or -D of the same name).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Routes each request after stripping an optional /touch-erp prefix: to the repository API, the
 * bearer-token download, the /stub endpoints, or plain GET/HEAD of files inside the files folder.
 * Repository answers pass through result, which turns a value or a Failure (text from MESSAGES by
 * code) into a SUCESSO or ERRO map. The data sits in importacoes as nested Importacao, Repositorio
 * and Versao objects numbered by one ids counter. Every method that reads or changes it is
 * synchronized on the instance. Publicity and classification are set only by /stub/liberar, so
 * listings and downloads find nothing from an upload until then.
 */
public final class TouchStandIn {

    static final int DEFAULT_PORT = 18200;
    static final short BI = 0;
    static final short SMART_COMPONENT = 1;
    static final short PUBLICO = 0;
    static final short PRIVADO = 1;
    static final String REPO = "/noauth/internal-services/repositorio-bi/";
    static final String AUTH_GET = "/auth/basic-user/business-intelligence/repositorio/get-bi-completo/";
    static final Map<String, String> MESSAGES = Map.of(
            "E.ERP.0747.001", "Pessoa responsável não encontrada ou inativa: {0}.",
            "E.ERP.0747.002", "A versão do sistema ({0}) é inferior à versão mínima exigida ({1}).",
            "E.ERP.0747.019", "Versão {1} do repositório {0} não encontrada para o BI {2}.");

    // ------------------------------------------------------------------ repository model

    static final class Importacao {
        long identificador;
        String numeroControle;
        Long numeroBI;
        String serialLocalBI;
        String descricao;
        String observacoes;
        short tipoRepositorioBI;
        Short tipoClassificacaoBI;
        Classificacao classificacao;
        Short publicidade;
        final Set<String> clientes = new LinkedHashSet<>();
        String empresaBase;
        boolean inativo;
        final List<Repositorio> repositorios = new ArrayList<>();
    }

    static final class Repositorio {
        long identificador;
        long numeroVersao;
        String descricao;
        String nomeBi;
        String alteracao;
        Short tipo;
        Double tipoBi;
        List<Long> nodos = new ArrayList<>();
        String responsavel;
        long dataUltimaModificacao;
        boolean inativo;
        final List<Versao> versoes = new ArrayList<>();
    }

    static final class Versao {
        long identificador;
        long numeroVersao;
        String conteudo;
        Integer nrVersaoEstruturaBI;
        String descricaoAlteracoes;
        String responsavel;
        short publicado;
        long dataEnvio;
        Long dataLiberacao;
        Long versaoSistemaArquivo;
        Long codigoVersaoMinSistema;
        boolean inativo;
        String nrAleatorioAcesso;
    }

    record Classificacao(long identificador, String descricao) {
    }

    /** A failure answered as WebDTOResult ERRO with the message of the key. */
    static final class Failure extends Exception {
        final String code;

        Failure(String code, Object... args) {
            super(format(code, args));
            this.code = code;
        }
    }

    final List<Importacao> importacoes = new ArrayList<>();
    final List<Classificacao> classificacoes = new ArrayList<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Path files;
    final SecureRandom random = new SecureRandom();
    long ids;

    TouchStandIn(Path files) {
        this.files = files;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.parseInt(env("STUB_TOUCH_PORT", String.valueOf(DEFAULT_PORT)));
        Path files = Paths.get(args.length > 1 ? args[1] : env("STUB_TOUCH_FILES",
                Paths.get(System.getProperty("java.io.tmpdir"), "stand-in-ftp", "root").toString())).toAbsolutePath().normalize();
        Files.createDirectories(files);
        TouchStandIn stand = new TouchStandIn(files);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stand::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("Touch stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + ", files from " + files);
    }

    static String env(String name, String def) {
        String v = System.getenv(name);
        return v == null || v.isBlank() ? def : v.trim();
    }

    // ------------------------------------------------------------------ HTTP

    void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String api = path.startsWith("/touch-erp/") ? path.substring("/touch-erp".length()) : path;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Object answer;
            int status = 200;
            if (api.startsWith(REPO)) {
                answer = repository(method, api.substring(REPO.length()), body);
            } else if (api.startsWith(AUTH_GET) && "GET".equals(method)) {
                String token = bearer(ex.getRequestHeaders().getFirst("Authorization"));
                List<String> seg = segments(api.substring(AUTH_GET.length()));
                String base;
                synchronized (this) {
                    base = token == null ? null : tokens.get(token);
                }
                if (base == null) {
                    log(method, path, 401, "no valid bearer token");
                    sendJson(ex, 401, Json.write(Map.of("error", "unauthorized", "message", "Token de acesso ausente ou inválido")));
                    return;
                }
                if (seg.size() < 5 || !base.equals(baseCnpj(join(seg, 0, seg.size() - 4)))) {
                    log(method, path, 403, "token of another company");
                    sendJson(ex, 403, Json.write(Map.of("error", "forbidden", "message", "O token não pertence à empresa " + (seg.isEmpty() ? "" : join(seg, 0, Math.max(0, seg.size() - 4))))));
                    return;
                }
                answer = result(() -> download(join(seg, 0, seg.size() - 4), seg.get(seg.size() - 4), seg.get(seg.size() - 3),
                        seg.get(seg.size() - 2), null, seg.get(seg.size() - 1)));
            } else if (path.startsWith("/stub/")) {
                answer = admin(method, path.substring("/stub/".length()), body);
                if (answer == null) {
                    status = 404;
                    answer = Map.of("error", "unknown test endpoint " + path);
                }
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                serveFile(ex, path);
                return;
            } else {
                status = 405;
                answer = Map.of("error", "method not allowed");
            }
            if (answer == null) {
                status = 404;
                answer = Map.of("error", "unknown service " + path);
            }
            String json = Json.write(answer);
            log(method, path, status, json.length() > 300 ? json.substring(0, 300) + "..." : json);
            sendJson(ex, status, json);
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            sendJson(ex, 500, Json.write(Map.of("error", String.valueOf(e))));
        }
    }

    static void log(String method, String path, int status, String what) {
        System.out.println(method + " " + path + " -> " + status + " " + what);
        System.out.flush();
    }

    static String bearer(String header) {
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        String t = header.substring(7).trim();
        return t.isEmpty() ? null : t;
    }

    void serveFile(HttpExchange ex, String path) throws IOException {
        Path p = files.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!p.startsWith(files) || !Files.isRegularFile(p)) {
            log(ex.getRequestMethod(), path, 404, "no such file");
            byte[] b = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
            return;
        }
        byte[] b = Files.readAllBytes(p);
        String name = p.getFileName().toString().toLowerCase();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json" : name.endsWith(".xml") ? "application/xml" : "application/octet-stream");
        log(ex.getRequestMethod(), path, 200, b.length + " bytes");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static List<String> segments(String rest) {
        List<String> ret = new ArrayList<>();
        for (String s : rest.split("/")) {
            if (!s.isEmpty()) {
                ret.add(s);
            }
        }
        return ret;
    }

    /** The segments from..to (exclusive) joined by "/" (a formatted CNPJ may hold a slash). */
    static String join(List<String> seg, int from, int to) {
        return String.join("/", seg.subList(from, Math.max(from, to)));
    }

    interface Call {
        Object run() throws Failure;
    }

    /** The WebDTOResult of a call: SUCESSO with its value, or ERRO with the message of the failure. */
    static Map<String, Object> result(Call call) {
        Map<String, Object> w = new LinkedHashMap<>();
        try {
            Object value = call.run();
            w.put("status", "SUCESSO");
            w.put("message", null);
            w.put("detailMessage", null);
            w.put("messages", List.of());
            w.put("result", value);
        } catch (Failure f) {
            w.put("status", "ERRO");
            w.put("message", f.getMessage());
            w.put("detailMessage", null);
            w.put("messages", List.of(Map.of("code", f.code, "message", f.getMessage(), "status", "ERRO")));
            w.put("result", null);
        }
        return w;
    }

    static String format(String code, Object... args) {
        String t = MESSAGES.getOrDefault(code, code);
        for (int i = 0; i < args.length; i++) {
            t = t.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return t;
    }

    // ------------------------------------------------------------------ repository API

    Object repository(String method, String rest, byte[] body) {
        List<String> seg = segments(rest);
        if (seg.isEmpty()) {
            return null;
        }
        String op = seg.get(0);
        List<String> a = seg.subList(1, seg.size());
        switch (op) {
            case "importar-bi":
                if (!"POST".equals(method)) {
                    return null;
                }
                return result(() -> {
                    Map<String, Object> msg = Json.object(new String(body, StandardCharsets.UTF_8));
                    Short tipo = shortOf(msg.get("tipo"));
                    return receive(msg, tipo == null ? BI : tipo);
                });
            case "importar-bi-zip":
                if (!"POST".equals(method) || a.size() != 1) {
                    return null;
                }
                return result(() -> receive(Json.object(gunzipBase64(new String(body, StandardCharsets.UTF_8))), tipoOf(a.get(0))));
            case "consultar-bis-repositorio":
                if (a.size() < 2) {
                    return null;
                }
                return result(() -> listRepositorio(join(a, 0, a.size() - 1), tipoOf(a.get(a.size() - 1))));
            case "consultar-bi-nodo":
                if (a.size() < 3) {
                    return null;
                }
                return result(() -> listNodo(longOf(a.get(0), "nodo"), join(a, 1, a.size() - 1), tipoOf(a.get(a.size() - 1))));
            case "consultar-bi-numero-bi":
                if (a.size() < 3) {
                    return null;
                }
                return result(() -> listNumero(longOf(a.get(0), "número do BI"), join(a, 1, a.size() - 1), tipoOf(a.get(a.size() - 1))));
            case "get-bi-completo":
                if (a.size() < 6) {
                    return null;
                }
                int n = a.size();
                return result(() -> download(join(a, 0, n - 5), a.get(n - 5), a.get(n - 4), a.get(n - 3), a.get(n - 2), a.get(n - 1)));
            default:
                return null;
        }
    }

    static short tipoOf(String s) throws Failure {
        if ("0".equals(s.trim())) {
            return BI;
        }
        if ("1".equals(s.trim())) {
            return SMART_COMPONENT;
        }
        throw new Failure("Tipo de repositório inválido: " + s);
    }

    static long longOf(String s, String what) throws Failure {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw new Failure("Valor inválido para " + what + ": " + s);
        }
    }

    static String gunzipBase64(String text) throws Failure {
        try {
            byte[] zipped = Base64.getDecoder().decode(text.replaceAll("\\s", ""));
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException | IOException e) {
            throw new Failure("Conteúdo compactado inválido: " + e.getMessage());
        }
    }

    /**
     * ServiceImportacaoBiRepositorioImpl.receiveAndProcessBI: finds or creates the import, its repository and
     * its version, and answers the numbers the client keeps.
     */
    synchronized Map<String, Object> receive(Map<String, Object> msg, short tipoRepo) throws Failure {
        String responsavel = digits(str(msg.get("cpfPessoaReponsavel")));
        if (!validCpfCnpj(responsavel)) {
            throw new Failure("E.ERP.0747.001", str(msg.get("cpfPessoaReponsavel")));
        }
        String arquivo = str(msg.get("arquivoBI"));
        if (arquivo == null || arquivo.isBlank()) {
            throw new Failure("O arquivo do documento não foi enviado.");
        }
        Map<String, String> file = readEntityFile(arquivo);

        // import: by serial, then by control number, else a new one
        Importacao imp = null;
        String serial = str(msg.get("serialLocalBI"));
        String controle = str(msg.get("numeroControle"));
        for (Importacao i : importacoes) {
            if (serial != null && serial.equals(i.serialLocalBI)) {
                imp = i;
            }
        }
        if (imp == null) {
            for (Importacao i : importacoes) {
                if (controle != null && controle.equals(i.numeroControle)) {
                    imp = i;
                }
            }
        }
        if (imp == null) {
            imp = new Importacao();
            imp.identificador = ++ids;
            long max = 0;
            for (Importacao i : importacoes) {
                max = Math.max(max, Long.parseLong(i.numeroControle));
            }
            imp.numeroControle = String.format("%06d", max + 1);
            imp.numeroBI = max + 1;
            imp.serialLocalBI = newSerial(msg, responsavel);
            imp.descricao = str(msg.get("nomeBI"));
            imp.observacoes = str(msg.get("descricao"));
            imp.tipoRepositorioBI = tipoRepo;
            imp.empresaBase = baseCnpj(str(msg.get("cnpjEmpresaReponsavel")));
            String tc = file.get("setTipoClassificacaoBI");
            imp.tipoClassificacaoBI = tc == null || tc.isBlank() ? null : Short.valueOf(tc.trim());
            importacoes.add(imp);
        }

        // repository: change type 2 reuses the one numbered numeroVersaoRep, anything else opens a new one
        Repositorio rep = null;
        Long msgRep = longOrNull(msg.get("numeroVersaoRep"));
        Short tipoAlteracao = shortOf(msg.get("tipoAlteracao"));
        if (tipoAlteracao != null && tipoAlteracao == 2) {
            for (Repositorio r : imp.repositorios) {
                if (msgRep != null && r.numeroVersao == msgRep) {
                    rep = r;
                }
            }
        }
        if (rep == null) {
            rep = new Repositorio();
            rep.identificador = ++ids;
            long max = 0;
            for (Repositorio r : imp.repositorios) {
                max = Math.max(max, r.numeroVersao);
            }
            rep.numeroVersao = max + 1;
            rep.descricao = str(msg.get("descricao"));
            rep.nomeBi = str(msg.get("nomeBI"));
            rep.responsavel = responsavel;
            rep.tipoBi = msg.get("tipoBI") instanceof BigDecimal b ? b.doubleValue() : null;
            rep.nodos = longs(msg.get("nodos"));
            rep.alteracao = str(msg.get("alteracao"));
            rep.tipo = shortOf(msg.get("tipo"));
            imp.repositorios.add(rep);
        }
        rep.dataUltimaModificacao = System.currentTimeMillis();

        // version: the latest one is overwritten while unpublished, else a new one
        Versao ver = null;
        long maxVer = 0;
        for (Versao v : rep.versoes) {
            maxVer = Math.max(maxVer, v.numeroVersao);
        }
        for (Versao v : rep.versoes) {
            if (v.numeroVersao == maxVer && v.publicado != 1) {
                ver = v;
            }
        }
        if (ver == null) {
            ver = new Versao();
            ver.identificador = ++ids;
            ver.numeroVersao = maxVer + 1;
            rep.versoes.add(ver);
        }
        ver.conteudo = arquivo;
        ver.descricaoAlteracoes = str(msg.get("alteracao"));
        ver.responsavel = responsavel;
        ver.publicado = 0;
        ver.dataEnvio = System.currentTimeMillis();
        Long estrutura = longOrNull(msg.get("numeroEstrutura"));
        ver.nrVersaoEstruturaBI = estrutura == null || estrutura == 0 ? 1 : estrutura.intValue();
        String sv = file.get("system_version");
        ver.versaoSistemaArquivo = sv == null || !sv.trim().matches("\\d+") ? null : Long.valueOf(sv.trim());

        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("numeroControle", imp.numeroControle);
        dto.put("serialLocalBI", imp.serialLocalBI);
        dto.put("descricao", imp.descricao);
        dto.put("numeroVersao", ver.numeroVersao);
        dto.put("numeroVersaoRep", rep.numeroVersao);
        dto.put("numeroEstrutura", ver.nrVersaoEstruturaBI);
        return dto;
    }

    /** CNPJ of the company (14) + CPF/CNPJ of the responsible (14) + local id (6), each zero-padded; unique. */
    String newSerial(Map<String, Object> msg, String responsavel) {
        String id = digits(str(msg.get("identificadorReg")));
        String s = pad(digits(str(msg.get("cnpjEmpresaReponsavel"))), 14) + pad(responsavel, 14) + pad(id, 6);
        String ret = s;
        int n = 2;
        while (serialInUse(ret)) {
            ret = s + "-" + n++;
        }
        return ret;
    }

    boolean serialInUse(String serial) {
        for (Importacao i : importacoes) {
            if (serial.equals(i.serialLocalBI)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The root attributes and the simple root fields (setMethod -> text) of a mentor_entity file given in
     * hexadecimal; empty when it is not such a file.
     */
    static Map<String, String> readEntityFile(String hex) throws Failure {
        byte[] data;
        try {
            data = HexFormat.of().parseHex(hex.trim());
        } catch (IllegalArgumentException e) {
            throw new Failure("O arquivo do documento não está em hexadecimal: " + e.getMessage());
        }
        Map<String, String> ret = new LinkedHashMap<>();
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(data)).getDocumentElement();
            if (!"mentor_entity".equals(root.getTagName())) {
                return ret;
            }
            ret.put("class", root.getAttribute("class"));
            ret.put("version", root.getAttribute("version"));
            ret.put("system_version", root.getAttribute("system_version"));
            NodeList children = root.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node n = children.item(i);
                if (n instanceof Element e && "field".equals(e.getTagName()) && "true".equals(e.getAttribute("isPrimitive"))) {
                    ret.put(e.getAttribute("setMethod"), e.getTextContent());
                }
            }
        } catch (Exception e) {
            // not an entity file: nothing to read from it
        }
        return ret;
    }

    /** Visible to the company: public, or private with the base among the linked clients. */
    static boolean visible(Importacao imp, String base) {
        if (imp.publicidade == null) {
            return false;
        }
        return imp.publicidade == PUBLICO || (imp.publicidade == PRIVADO && base != null && imp.clientes.contains(base));
    }

    /** DaoImportacaoBiImpl.criteria: active, of the type, classified and visible. */
    static boolean listed(Importacao imp, String base, short tipo) {
        return !imp.inativo && imp.tipoRepositorioBI == tipo && imp.classificacao != null && visible(imp, base);
    }

    /** ServiceImportacaoBiImpl.getImportacoesBIs: classification -> import -> repository -> published versions. */
    synchronized List<Object> listRepositorio(String cnpj, short tipo) {
        String base = baseCnpj(cnpj);
        Map<Long, Map<String, Object>> byClass = new LinkedHashMap<>();
        for (Importacao imp : importacoes) {
            if (!listed(imp, base, tipo)) {
                continue;
            }
            List<Object> reps = new ArrayList<>();
            for (Repositorio r : imp.repositorios) {
                List<Object> vers = new ArrayList<>();
                for (Versao v : r.versoes) {
                    if (v.publicado == 1) {
                        Map<String, Object> vm = new LinkedHashMap<>();
                        vm.put("codigoVersaoMinSistema", v.codigoVersaoMinSistema);
                        vm.put("dataLiberacao", v.dataLiberacao);
                        vm.put("inativo", flag(v.inativo));
                        vm.put("numeroVersao", v.numeroVersao);
                        vm.put("descricaoAlteracoes", v.descricaoAlteracoes);
                        vm.put("identificador", v.identificador);
                        vm.put("nrAleatorioAcesso", v.nrAleatorioAcesso);
                        vm.put("publicado", v.publicado);
                        vers.add(vm);
                    }
                }
                if (vers.isEmpty()) {
                    continue;
                }
                Map<String, Object> rm = new LinkedHashMap<>();
                rm.put("descricao", r.descricao);
                rm.put("identificador", r.identificador);
                rm.put("inativo", flag(r.inativo));
                rm.put("nomeBi", r.nomeBi);
                rm.put("numeroVersao", r.numeroVersao);
                rm.put("versaosRepositorioBI", vers);
                rm.put("alteracao", r.alteracao);
                reps.add(rm);
            }
            if (reps.isEmpty()) {
                continue;
            }
            Map<String, Object> im = new LinkedHashMap<>();
            im.put("numeroBI", imp.numeroBI);
            im.put("numeroControle", imp.numeroControle);
            im.put("repositoriosBI", reps);
            im.put("serialLocalBI", imp.serialLocalBI);
            im.put("descricao", imp.descricao);
            im.put("identificador", imp.identificador);
            im.put("observacoes", imp.observacoes);
            im.put("tipoClassificacaoBI", imp.tipoClassificacaoBI);
            Map<String, Object> cl = byClass.computeIfAbsent(imp.classificacao.identificador(), k -> {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("identificador", imp.classificacao.identificador());
                c.put("descricao", imp.classificacao.descricao());
                c.put("importacoesBI", new ArrayList<>());
                return c;
            });
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) cl.get("importacoesBI");
            list.add(im);
        }
        return new ArrayList<>(byClass.values());
    }

    /** ServiceImportacaoBiImpl.getImportacoesBINodoAtivas: visible imports whose repository is linked to the node. */
    synchronized List<Object> listNodo(long nodo, String cnpj, short tipo) {
        String base = baseCnpj(cnpj);
        List<Object> ret = new ArrayList<>();
        for (Importacao imp : importacoes) {
            if (listed(imp, base, tipo)) {
                Map<String, Object> dto = consulta(imp, r -> r.nodos.contains(nodo), false);
                if (!((List<?>) dto.get("repositorios")).isEmpty()) {
                    ret.add(dto);
                }
            }
        }
        return ret;
    }

    /**
     * ServiceImportacaoBiImpl.getImportacoesBINumeroBIAtivas: the visible import of that number, keeping only
     * published active versions and active repositories that still have one.
     */
    synchronized List<Object> listNumero(long numeroBI, String cnpj, short tipo) {
        String base = baseCnpj(cnpj);
        List<Object> ret = new ArrayList<>();
        for (Importacao imp : importacoes) {
            if (listed(imp, base, tipo) && imp.numeroBI != null && imp.numeroBI == numeroBI) {
                // an import whose repositories are all left out stays, with an empty list
                ret.add(consulta(imp, r -> !r.inativo, true));
            }
        }
        return ret;
    }

    interface RepFilter {
        boolean test(Repositorio r);
    }

    /** A DTOImportacaoBIConsulta of the import with the repositories passing the filter that have a published version. */
    static Map<String, Object> consulta(Importacao imp, RepFilter filter, boolean onlyActiveVersions) {
        List<Object> reps = new ArrayList<>();
        for (Repositorio r : imp.repositorios) {
            if (!filter.test(r)) {
                continue;
            }
            List<Object> vers = new ArrayList<>();
            for (Versao v : r.versoes) {
                if (v.publicado == 1 && !(onlyActiveVersions && v.inativo)) {
                    Map<String, Object> vm = new LinkedHashMap<>();
                    vm.put("descricaoAlteracoes", v.descricaoAlteracoes);
                    vm.put("identificador", v.identificador);
                    vm.put("numeroVersao", v.numeroVersao);
                    vm.put("publicado", v.publicado);
                    vm.put("inativo", flag(v.inativo));
                    vm.put("nrAleatorioAcesso", v.nrAleatorioAcesso);
                    vers.add(vm);
                }
            }
            if (vers.isEmpty()) {
                continue;
            }
            Map<String, Object> rm = new LinkedHashMap<>();
            rm.put("identificador", r.identificador);
            rm.put("inativo", flag(r.inativo));
            rm.put("versaosRepositorioBI", vers);
            rm.put("alteracao", r.alteracao);
            rm.put("descricao", r.descricao);
            rm.put("nomeBi", r.nomeBi);
            rm.put("numeroVersao", r.numeroVersao);
            reps.add(rm);
        }
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("identificador", imp.identificador);
        dto.put("repositorios", reps);
        dto.put("descricao", imp.descricao);
        dto.put("numeroBI", imp.numeroBI);
        dto.put("numeroControle", imp.numeroControle);
        dto.put("serialLocalBI", imp.serialLocalBI);
        dto.put("tipoClassificacaoBI", imp.tipoClassificacaoBI);
        return dto;
    }

    /**
     * ServiceVersaoRepositorioBIImpl.getVersaoBI: the version visible to the company; with a system version,
     * refused when the version needs a newer system.
     */
    synchronized Map<String, Object> download(String cnpj, String serial, String numeroVersaoRep, String numeroVersao, String versaoSistema, String tipoText) throws Failure {
        short tipo = tipoOf(tipoText);
        String base = baseCnpj(cnpj);
        long rep = longOf(numeroVersaoRep, "versão do repositório");
        long ver = longOf(numeroVersao, "versão");
        for (Importacao imp : importacoes) {
            if (!serial.equals(imp.serialLocalBI) || imp.tipoRepositorioBI != tipo || !visible(imp, base)) {
                continue;
            }
            for (Repositorio r : imp.repositorios) {
                if (r.numeroVersao != rep) {
                    continue;
                }
                for (Versao v : r.versoes) {
                    if (v.numeroVersao != ver) {
                        continue;
                    }
                    if (versaoSistema != null) {
                        String d = digits(versaoSistema);
                        Long sistema = d.isEmpty() ? null : Long.valueOf(d);
                        if (v.codigoVersaoMinSistema != null && (sistema == null || v.codigoVersaoMinSistema > sistema)) {
                            throw new Failure("E.ERP.0747.002", d, v.codigoVersaoMinSistema);
                        }
                    }
                    Map<String, Object> dto = new LinkedHashMap<>();
                    dto.put("arquivoBI", v.conteudo);
                    dto.put("nodos", r.nodos);
                    dto.put("numeroBI", imp.numeroBI);
                    dto.put("numeroControle", imp.numeroControle);
                    dto.put("numeroVersao", v.numeroVersao);
                    dto.put("numeroVersaoRep", r.numeroVersao);
                    dto.put("serialBI", imp.serialLocalBI);
                    dto.put("serialLocalBI", imp.serialLocalBI);
                    dto.put("tipoClassificacaoBI", imp.tipoClassificacaoBI == null ? null : String.valueOf(imp.tipoClassificacaoBI));
                    dto.put("descricao", imp.observacoes);
                    dto.put("nome", imp.descricao);
                    return dto;
                }
            }
        }
        throw new Failure("E.ERP.0747.019", numeroVersaoRep, numeroVersao, serial);
    }

    // ------------------------------------------------------------------ test-only endpoints

    synchronized Object admin(String method, String op, byte[] body) {
        try {
            Map<String, Object> in = body.length == 0 ? new LinkedHashMap<>() : Json.object(new String(body, StandardCharsets.UTF_8));
            switch (op) {
                case "state":
                    return state();
                case "token":
                    if (!"POST".equals(method)) {
                        return null;
                    }
                    String base = baseCnpj(str(in.get("cnpj")));
                    if (base == null || base.isEmpty()) {
                        return Map.of("error", "cnpj required");
                    }
                    byte[] t = new byte[24];
                    random.nextBytes(t);
                    String token = Base64.getUrlEncoder().withoutPadding().encodeToString(t);
                    tokens.put(token, base);
                    return Map.of("token", token, "cnpjBase", base);
                case "liberar":
                    return "POST".equals(method) ? liberar(in) : null;
                case "inativar":
                    return "POST".equals(method) ? inativar(in) : null;
                default:
                    return null;
            }
        } catch (Failure f) {
            return Map.of("error", f.getMessage());
        }
    }

    Importacao importacao(Map<String, Object> in) throws Failure {
        String controle = str(in.get("numeroControle"));
        for (Importacao i : importacoes) {
            if (i.numeroControle.equals(controle) || (controle != null && controle.matches("\\d+") && Long.parseLong(controle) == Long.parseLong(i.numeroControle))) {
                return i;
            }
        }
        throw new Failure("Importação não encontrada: " + controle);
    }

    static Repositorio repositorio(Importacao imp, Long numero) throws Failure {
        Repositorio found = null;
        for (Repositorio r : imp.repositorios) {
            if (numero == null ? found == null || r.numeroVersao > found.numeroVersao : r.numeroVersao == numero) {
                found = r;
            }
        }
        if (found == null) {
            throw new Failure("Repositório " + numero + " não encontrado na importação " + imp.numeroControle);
        }
        return found;
    }

    static Versao versao(Repositorio rep, Long numero) throws Failure {
        Versao found = null;
        for (Versao v : rep.versoes) {
            if (numero == null ? found == null || v.numeroVersao > found.numeroVersao : v.numeroVersao == numero) {
                found = v;
            }
        }
        if (found == null) {
            throw new Failure("Versão " + numero + " não encontrada no repositório " + rep.numeroVersao);
        }
        return found;
    }

    Object liberar(Map<String, Object> in) throws Failure {
        Importacao imp = importacao(in);
        Repositorio rep = repositorio(imp, longOrNull(in.get("numeroVersaoRep")));
        Versao ver = versao(rep, longOrNull(in.get("numeroVersao")));
        String publicidade = str(in.get("publicidade"));
        if (publicidade != null) {
            imp.publicidade = "PUBLICO".equalsIgnoreCase(publicidade) || "0".equals(publicidade) ? PUBLICO : PRIVADO;
        } else if (imp.publicidade == null) {
            imp.publicidade = imp.empresaBase == null || imp.empresaBase.isEmpty() ? PUBLICO : PRIVADO;
        }
        if (imp.empresaBase != null && !imp.empresaBase.isEmpty()) {
            imp.clientes.add(imp.empresaBase);
        }
        if (in.get("clientes") instanceof List<?> l) {
            for (Object c : l) {
                String b = baseCnpj(str(c));
                if (b != null && !b.isEmpty()) {
                    imp.clientes.add(b);
                }
            }
        }
        String cl = str(in.get("classificacao"));
        if (cl != null || imp.classificacao == null) {
            imp.classificacao = classificacao(cl == null ? "Geral" : cl);
        }
        Short tc = shortOf(in.get("tipoClassificacaoBI"));
        if (tc != null) {
            imp.tipoClassificacaoBI = tc;
        }
        Long min = longOrNull(in.get("codigoVersaoMinSistema"));
        ver.codigoVersaoMinSistema = min != null ? min : ver.versaoSistemaArquivo;
        Long data = longOrNull(in.get("dataLiberacao"));
        ver.dataLiberacao = data != null ? data : System.currentTimeMillis();
        String nr = str(in.get("nrAleatorioAcesso"));
        if (nr == null) {
            byte[] b = new byte[4];
            random.nextBytes(b);
            nr = HexFormat.of().formatHex(b).toUpperCase();
        }
        ver.nrAleatorioAcesso = nr;
        ver.publicado = 1;
        return describe(imp);
    }

    Classificacao classificacao(String descricao) {
        for (Classificacao c : classificacoes) {
            if (c.descricao().equalsIgnoreCase(descricao)) {
                return c;
            }
        }
        Classificacao c = new Classificacao(classificacoes.size() + 1L, descricao);
        classificacoes.add(c);
        return c;
    }

    Object inativar(Map<String, Object> in) throws Failure {
        Importacao imp = importacao(in);
        Long repN = longOrNull(in.get("numeroVersaoRep"));
        Long verN = longOrNull(in.get("numeroVersao"));
        if (repN == null) {
            imp.inativo = true;
        } else if (verN == null) {
            repositorio(imp, repN).inativo = true;
        } else {
            versao(repositorio(imp, repN), verN).inativo = true;
        }
        return describe(imp);
    }

    Object state() {
        List<Object> ret = new ArrayList<>();
        for (Importacao imp : importacoes) {
            ret.add(describe(imp));
        }
        return Map.of("importacoes", ret, "tokens", tokens.size());
    }

    static Map<String, Object> describe(Importacao imp) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("numeroControle", imp.numeroControle);
        m.put("numeroBI", imp.numeroBI);
        m.put("serialLocalBI", imp.serialLocalBI);
        m.put("descricao", imp.descricao);
        m.put("tipoRepositorioBI", imp.tipoRepositorioBI);
        m.put("tipoClassificacaoBI", imp.tipoClassificacaoBI);
        m.put("classificacao", imp.classificacao == null ? null : imp.classificacao.descricao());
        m.put("publicidade", imp.publicidade == null ? null : imp.publicidade == PUBLICO ? "PUBLICO" : "PRIVADO");
        m.put("clientes", new ArrayList<>(imp.clientes));
        m.put("inativo", imp.inativo);
        List<Object> reps = new ArrayList<>();
        for (Repositorio r : imp.repositorios) {
            Map<String, Object> rm = new LinkedHashMap<>();
            rm.put("numeroVersao", r.numeroVersao);
            rm.put("nomeBi", r.nomeBi);
            rm.put("nodos", r.nodos);
            rm.put("inativo", r.inativo);
            List<Object> vers = new ArrayList<>();
            for (Versao v : r.versoes) {
                Map<String, Object> vm = new LinkedHashMap<>();
                vm.put("numeroVersao", v.numeroVersao);
                vm.put("publicado", v.publicado);
                vm.put("inativo", v.inativo);
                vm.put("nrVersaoEstruturaBI", v.nrVersaoEstruturaBI);
                vm.put("versaoSistemaArquivo", v.versaoSistemaArquivo);
                vm.put("codigoVersaoMinSistema", v.codigoVersaoMinSistema);
                vm.put("dataEnvio", v.dataEnvio);
                vm.put("dataLiberacao", v.dataLiberacao);
                vm.put("nrAleatorioAcesso", v.nrAleatorioAcesso);
                vm.put("descricaoAlteracoes", v.descricaoAlteracoes);
                vm.put("tamanhoArquivo", v.conteudo == null ? 0 : v.conteudo.length() / 2);
                vers.add(vm);
            }
            rm.put("versoes", vers);
            reps.add(rm);
        }
        m.put("repositorios", reps);
        return m;
    }

    // ------------------------------------------------------------------ values

    static Short flag(boolean b) {
        return (short) (b ? 1 : 0);
    }

    static String str(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof BigDecimal b) {
            return b.stripTrailingZeros().toPlainString();
        }
        return String.valueOf(o);
    }

    static Long longOrNull(Object o) {
        if (o instanceof BigDecimal b) {
            return b.longValue();
        }
        if (o instanceof String s && s.trim().matches("-?\\d+")) {
            return Long.valueOf(s.trim());
        }
        return null;
    }

    static Short shortOf(Object o) {
        Long l = longOrNull(o);
        return l == null ? null : l.shortValue();
    }

    static List<Long> longs(Object o) {
        List<Long> ret = new ArrayList<>();
        if (o instanceof List<?> l) {
            for (Object x : l) {
                Long v = longOrNull(x);
                if (v != null) {
                    ret.add(v);
                }
            }
        }
        return ret;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static String pad(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < n; i++) {
            sb.append('0');
        }
        return sb.append(s).toString();
    }

    /** ValidadeCPFCNPJ.getBaseCNPJ: the first 8 digits of a CNPJ, the digits of anything else. */
    static String baseCnpj(String cnpj) {
        if (cnpj == null) {
            return null;
        }
        String d = digits(cnpj);
        return d.length() == 14 ? d.substring(0, 8) : d;
    }

    static boolean validCpfCnpj(String d) {
        if (d.length() == 11 && !d.chars().allMatch(c -> c == d.charAt(0))) {
            return d.charAt(9) - '0' == dv(d.substring(0, 9), new int[]{10, 9, 8, 7, 6, 5, 4, 3, 2})
                    && d.charAt(10) - '0' == dv(d.substring(0, 10), new int[]{11, 10, 9, 8, 7, 6, 5, 4, 3, 2});
        }
        if (d.length() == 14 && !d.chars().allMatch(c -> c == d.charAt(0))) {
            return d.charAt(12) - '0' == dv(d.substring(0, 12), new int[]{5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2})
                    && d.charAt(13) - '0' == dv(d.substring(0, 13), new int[]{6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2});
        }
        return false;
    }

    static int dv(String base, int[] weights) {
        int sum = 0;
        for (int i = 0; i < weights.length; i++) {
            sum += (base.charAt(i) - '0') * weights[i];
        }
        int rest = sum % 11;
        return rest < 2 ? 0 : 11 - rest;
    }

    // ------------------------------------------------------------------ JSON

    /** A small JSON reader (objects to LinkedHashMap, arrays to ArrayList, numbers to BigDecimal) and writer. */
    static final class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> object(String text) throws Failure {
            try {
                Json j = new Json(text);
                Object v = j.value();
                j.ws();
                if (j.i != text.length() || !(v instanceof Map)) {
                    throw new Failure("JSON inválido: era esperado um objeto");
                }
                return (Map<String, Object>) v;
            } catch (RuntimeException e) {
                throw new Failure("JSON inválido: " + e.getMessage());
            }
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i) == ',') {
                        i++;
                        continue;
                    }
                    expect('}');
                    return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i) == ',') {
                        i++;
                        continue;
                    }
                    expect(']');
                    return l;
                }
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            if (start == i) {
                throw new IllegalArgumentException("unexpected '" + c + "' at " + i);
            }
            return new BigDecimal(s.substring(start, i));
        }

        void expect(char c) {
            if (s.charAt(i) != c) {
                throw new IllegalArgumentException("expected '" + c + "' at " + i);
            }
            i++;
        }

        String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default: sb.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(sb, v);
            return sb.toString();
        }

        static void write(StringBuilder sb, Object v) {
            if (v == null) {
                sb.append("null");
            } else if (v instanceof String str) {
                sb.append('"');
                for (char c : str.toCharArray()) {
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
                sb.append('"');
            } else if (v instanceof Map<?, ?> m) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (v instanceof Iterable<?> l) {
                sb.append('[');
                boolean first = true;
                for (Object o : l) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(sb, o);
                }
                sb.append(']');
            } else if (v instanceof BigDecimal b) {
                sb.append(b.toPlainString());
            } else if (v instanceof Number || v instanceof Boolean) {
                sb.append(v);
            } else {
                write(sb, String.valueOf(v));
            }
        }
    }
}
