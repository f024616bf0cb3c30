/*
 * STAND-IN FOR: the WebReceita agronomic-prescription API (REST/JSON, /api/v1 and /api/v2, HTTP
 * Basic + X-Api-Key + X-Cod-Empresa) used by com.fenrevio.basementorclientwebservices.webreceita
 * (v1 and v2 clients, ApiWebReceita, WebReceitaCalculo).
 *
 * It is NOT WebReceita: plain HTTP on 127.0.0.1, in memory, one account per API key and company
 * code. It answers the catalogue from the tables it holds (products, crops, targets, product x crop
 * x target relations with dose ranges and units, states and cities: the .csv files next to this
 * file, fictitious data) and does the work of the registers and prescriptions from the requests:
 * producers (CPF/CNPJ check digits, unique), properties, their addresses and plots, technicians
 * (CPF), their CREA and ART (prescription number range), addresses; a prescription needs a known
 * technician and producer (and in v2 CREA, ART, property and plot of that producer), its items a
 * relation of the catalogue and a dose within its range; issuing needs items and takes the next
 * number of the ART range (v1: the technician's own sequence), a cancellation only of an issued
 * prescription, deletion only of one not issued; PDFs are written from the prescription. The
 * area/quantity calculations use the dose unit: per hectare, area = quantity / (dose x factor x
 * applications); per 100 L of spray, area = quantity x 100 / (dose x factor x spray volume x
 * applications); quantity is the inverse. GET /stub/state lists each account's records.
 *
 * Point the client here with -Dws.webreceita.url=http://127.0.0.1:18117 (the client appends
 * /api/v1 or /api/v2). Port: first argument, else STUB_WEBRECEITA_PORT, else 18117.
 */

import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WebReceitaStandIn {

    private final Map<Long, String[]> produtos = new LinkedHashMap<>();
    private final Map<Long, String[]> culturas = new LinkedHashMap<>();
    private final Map<Long, String[]> pragas = new LinkedHashMap<>();
    private final Map<Long, String[]> unidades = new LinkedHashMap<>();
    private final Map<Long, String[]> relacoes = new LinkedHashMap<>();
    private final Map<String, String[]> ufs = new LinkedHashMap<>();
    private final Map<String, String[]> cidades = new LinkedHashMap<>();
    /** account -> table -> id -> record */
    private final Map<String, Map<String, Map<Long, Map<String, Object>>>> contas = new LinkedHashMap<>();
    private long seq = 1000;

    public WebReceitaStandIn() {
        carregar("produtos.csv", produtos);
        carregar("culturas.csv", culturas);
        carregar("pragas.csv", pragas);
        carregar("unidades.csv", unidades);
        carregar("relacoes.csv", relacoes);
        for (String[] l : StubKit.dataFile("webreceita", "ufs.csv")) {
            ufs.put(l[0].trim(), l);
        }
        for (String[] l : StubKit.dataFile("webreceita", "cidades.csv")) {
            cidades.put(l[0].trim(), l);
        }
    }

    private static void carregar(String arquivo, Map<Long, String[]> destino) {
        for (String[] l : StubKit.dataFile("webreceita", arquivo)) {
            String[] t = Arrays.stream(l).map(String::trim).toArray(String[]::new);
            destino.put(Long.parseLong(t[0]), t);
        }
    }

    public static HttpServer start(int port) throws Exception {
        WebReceitaStandIn s = new WebReceitaStandIn();
        return StubKit.serve("webreceita", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_WEBRECEITA_PORT", 18117));
    }

    StubKit.Resp handle(StubKit.Req r) {
        List<String> p = r.parts();
        if (!p.isEmpty() && p.get(0).equals("stub")) {
            if (p.size() == 2 && p.get(1).equals("state")) {
                return StubKit.Resp.json(200, contas);
            }
            return null;
        }
        if (p.size() < 3 || !p.get(0).equals("api") || !(p.get(1).equals("v1") || p.get(1).equals("v2"))) {
            return null;
        }
        boolean v2 = p.get(1).equals("v2");
        String auth = r.header("Authorization");
        String chave = r.header("X-Api-Key");
        if (auth == null || !auth.startsWith("Basic ") || auth.length() < 10 || chave == null || chave.isBlank()) {
            throw new StubKit.HttpError(401, erro(v2, "Credenciais (Basic e X-Api-Key) não informadas"));
        }
        String conta = StubKit.sha256Hex(chave + "|" + r.header("X-Cod-Empresa")).substring(0, 12);
        Map<String, Map<Long, Map<String, Object>>> db = contas.computeIfAbsent(conta, k -> new LinkedHashMap<>());
        List<String> rota = p.subList(2, p.size());
        String r0 = rota.get(0);
        String metodo = r.method;
        Map<String, Object> corpo = r.body.length == 0 ? Map.of() : r.jsonObject();
        if (r0.equals("calculos") && rota.size() == 2 && "GET".equals(metodo)) {
            return StubKit.Resp.json(200, calculo(rota.get(1), r.query, v2));
        }
        return v2 ? v2(db, rota, metodo, r.query, corpo) : v1(db, rota, metodo, r.query, corpo);
    }

    // ------------------------------------------------------------ v1

    private StubKit.Resp v1(Map<String, Map<Long, Map<String, Object>>> db, List<String> rota, String metodo, Map<String, String> q, Map<String, Object> c) {
        String r0 = rota.get(0);
        boolean get = "GET".equals(metodo);
        if (get && r0.equals("produtos") && rota.size() == 1) {
            List<Object> l = new ArrayList<>();
            produtos.values().forEach(x -> l.add(produtoSimples(x)));
            return StubKit.Resp.json(200, StubKit.Json.map("produto", l));
        }
        if (get && r0.equals("culturas") && rota.size() == 1) {
            if (q.get("produto") != null && !q.get("produto").isBlank()) {
                List<Object> l = new ArrayList<>();
                for (Long id : culturasDoProduto(q.get("produto"))) {
                    String[] x = culturas.get(id);
                    l.add(StubKit.Json.map("idCultura", x[0], "nomeCientifico", x[2], "nomeComum", x[1]));
                }
                return StubKit.Resp.json(200, StubKit.Json.map("culturas", l));
            }
            List<Object> l = new ArrayList<>();
            culturas.values().forEach(x -> l.add(StubKit.Json.map("idCultura", Long.parseLong(x[0]), "nomeCientifico", x[2], "nomeComum", x[1])));
            return StubKit.Resp.json(200, StubKit.Json.map("status", "SUCESSO", "cultura", l));
        }
        if (get && r0.equals("pragas") && rota.size() == 1) {
            List<Object> l = new ArrayList<>();
            pragas.values().forEach(x -> l.add(StubKit.Json.map("idAlvo", Long.parseLong(x[0]), "nomeCientifico", x[2], "nomeComum", x[1])));
            return StubKit.Resp.json(200, StubKit.Json.map("status", "SUCESSO", "alvo", l));
        }
        if (get && r0.equals("relacoes")) {
            if (rota.size() == 2 && rota.get(1).equals("pragas")) {
                List<Object> l = new ArrayList<>();
                for (String[] rel : filtrar(q.get("produto"), q.get("cultura"), null)) {
                    String[] x = pragas.get(Long.parseLong(rel[3]));
                    l.add(StubKit.Json.map("idAlvo", x[0], "nomeCientifico", x[2], "nomeComum", x[1]));
                }
                return StubKit.Resp.json(200, StubKit.Json.map("pragas", l));
            }
            List<Object> l = new ArrayList<>();
            for (String[] rel : filtrar(q.get("produto"), q.get("cultura"), q.get("praga"))) {
                l.add(relacaoV1(rel));
            }
            return StubKit.Resp.json(200, l);
        }
        if ("POST".equals(metodo) && r0.equals("produtores") && rota.size() == 1) {
            String doc = StubKit.digits(StubKit.Json.str(c, "cpfCnpj"));
            exigir(!(doc.length() == 14 ? StubKit.cnpjValid(doc) : StubKit.cpfValid(doc)), false, "CPF/CNPJ do produtor inválido: " + doc);
            exigir(StubKit.Json.str(c, "nome") == null, false, "Nome do produtor obrigatório");
            exigir(buscar(db, "produtores", "cpfCnpj", doc) != null, false, "Produtor " + doc + " já cadastrado");
            Map<String, Object> reg = inserir(db, "produtores", c);
            reg.put("cpfCnpj", doc);
            return StubKit.Resp.json(200, StubKit.Json.map("status", "SUCESSO", "sucesso", StubKit.Json.map("idProdutorRural", reg.get("id"))));
        }
        if ("POST".equals(metodo) && r0.equals("agronomos") && rota.size() == 1) {
            String cpf = StubKit.digits(StubKit.Json.str(c, "cpf"));
            exigir(!StubKit.cpfValid(cpf), false, "CPF do agrônomo inválido: " + cpf);
            exigir(StubKit.Json.str(c, "crea") == null, false, "CREA do agrônomo obrigatório");
            exigir(buscar(db, "agronomos", "cpf", cpf) != null, false, "Agrônomo " + cpf + " já cadastrado");
            Map<String, Object> reg = inserir(db, "agronomos", c);
            reg.put("cpf", cpf);
            reg.put("sequenciaReceitas", 0L);
            return StubKit.Resp.json(200, StubKit.Json.map("status", "SUCESSO", "sucesso", StubKit.Json.map("idAgronomo", reg.get("id"))));
        }
        if (r0.equals("receitas")) {
            if ("POST".equals(metodo) && rota.size() == 1) {
                Long ag = idDe(StubKit.Json.obj(c, "agronomo"), "idAgronomo");
                Long pr = idDe(StubKit.Json.obj(c, "produtorRural"), "idProdutorRural");
                exigir(ag == null || tabela(db, "agronomos").get(ag) == null, false, "Agrônomo não cadastrado");
                exigir(pr == null || tabela(db, "produtores").get(pr) == null, false, "Produtor não cadastrado");
                Map<String, Object> reg = inserir(db, "receitas", StubKit.Json.map("agronomo", ag, "produtor", pr, "versao", "v1", "situacao", "ABERTA"));
                return StubKit.Resp.json(200, StubKit.Json.map("status", "SUCESSO", "sucesso", StubKit.Json.map("idReceita", reg.get("id"))));
            }
            if ("POST".equals(metodo) && rota.size() == 2 && rota.get(1).equals("itens")) {
                Long rec = idDe(StubKit.Json.obj(c, "receita"), "idReceita");
                Map<String, Object> receita = rec == null ? null : tabela(db, "receitas").get(rec);
                exigir(receita == null, false, "Receita não encontrada");
                exigir(!"ABERTA".equals(receita.get("situacao")), false, "Receita já emitida");
                String prod = String.valueOf(idDe(StubKit.Json.obj(c, "produto"), "idProduto"));
                String cult = String.valueOf(idDe(StubKit.Json.obj(c, "cultura"), "idCultura"));
                String praga = String.valueOf(idDe(StubKit.Json.obj(c, "praga"), "idPragas"));
                List<String[]> rels = filtrar(prod, cult, praga);
                exigir(rels.isEmpty(), false, "Produto " + prod + " não registrado para a cultura " + cult + " e alvo " + praga);
                dose(rels.get(0), StubKit.Json.str(c, "dose"), false);
                Map<String, Object> reg = inserir(db, "itens", c);
                reg.put("receita", rec);
                reg.put("relacao", Long.parseLong(rels.get(0)[0]));
                return StubKit.Resp.json(200, StubKit.Json.map("status", "SUCESSO", "sucesso", StubKit.Json.map("idItemReceita", reg.get("id"))));
            }
            if ("POST".equals(metodo) && rota.size() == 2 && rota.get(1).equals("emissao")) {
                Long rec = longDe(StubKit.Json.str(c, "idReceita"));
                Map<String, Object> receita = rec == null ? null : tabela(db, "receitas").get(rec);
                exigir(receita == null, false, "Receita não encontrada");
                exigir(!"ABERTA".equals(receita.get("situacao")), false, "Receita já emitida");
                exigir(itensDe(db, rec).isEmpty(), false, "Receita sem itens");
                Map<String, Object> ag = tabela(db, "agronomos").get((Long) receita.get("agronomo"));
                long numero = ((Number) ag.get("sequenciaReceitas")).longValue() + 1;
                ag.put("sequenciaReceitas", numero);
                receita.put("situacao", "EMITIDA");
                receita.put("numero", numero);
                receita.put("art", StubKit.Json.str(ag, "artPrimaria"));
                receita.put("dataEmissao", c.get("dataEmissao"));
                return StubKit.Resp.json(200, StubKit.Json.map("status", "SUCESSO", "ultimaReceitaEmitida", numero, "artVinculada", receita.get("art")));
            }
            if (rota.size() == 2) {
                Long id = longDe(rota.get(1));
                Map<String, Object> receita = id == null ? null : tabela(db, "receitas").get(id);
                if (receita == null) {
                    throw new StubKit.HttpError(404, erro(false, "Receita " + rota.get(1) + " não encontrada"));
                }
                if (get) {
                    return StubKit.Resp.json(200, StubKit.Json.map("status", "SUCESSO", "ultimaReceitaEmitida", receita.get("numero"), "artVinculada", receita.get("art")));
                }
                if ("DELETE".equals(metodo)) {
                    exigir(!"ABERTA".equals(receita.get("situacao")), false, "Receita emitida não pode ser excluída");
                    tabela(db, "receitas").remove(id);
                    tabela(db, "itens").values().removeIf(i -> id.equals(i.get("receita")));
                    return StubKit.Resp.json(200, StubKit.Json.map("status", "SUCESSO"));
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------ v2

    private StubKit.Resp v2(Map<String, Map<Long, Map<String, Object>>> db, List<String> rota, String metodo, Map<String, String> q, Map<String, Object> c) {
        String r0 = rota.get(0);
        boolean get = "GET".equals(metodo);
        boolean post = "POST".equals(metodo);
        boolean put = "PUT".equals(metodo);
        if (get && rota.size() == 1) {
            switch (r0) {
                case "produtos" -> {
                    List<Object> l = new ArrayList<>();
                    produtos.values().forEach(x -> l.add(produtoSimples(x)));
                    return StubKit.Resp.json(200, l);
                }
                case "culturas" -> {
                    List<Object> l = new ArrayList<>();
                    culturas.values().forEach(x -> l.add(StubKit.Json.map("idCultura", Long.parseLong(x[0]), "nomeCientifico", x[2], "nomeComum", x[1])));
                    return StubKit.Resp.json(200, l);
                }
                case "alvos" -> {
                    List<Object> l = new ArrayList<>();
                    pragas.values().forEach(x -> l.add(StubKit.Json.map("idAlvo", Long.parseLong(x[0]), "nomeCientifico", x[2], "nomeComum", x[1])));
                    return StubKit.Resp.json(200, l);
                }
                case "relacoes" -> {
                    List<Object> l = new ArrayList<>();
                    for (String[] rel : filtrar(q.get("produto"), q.get("cultura"), q.get("praga"))) {
                        l.add(relacaoV2(rel));
                    }
                    return StubKit.Resp.json(200, StubKit.Json.map("results", l));
                }
                case "cidades" -> {
                    String[] x = cidades.get(StubKit.digits(q.get("ibge")));
                    return StubKit.Resp.json(200, StubKit.Json.map("results", x == null ? List.of() : List.of(StubKit.Json.map("id", x[0], "nome", x[1], "ibge", x[0]))));
                }
                case "ufs" -> {
                    String[] x = ufs.get(StubKit.digits(q.get("ibge")));
                    return StubKit.Resp.json(200, StubKit.Json.map("results", x == null ? List.of() : List.of(StubKit.Json.map("id", x[0], "sigla", x[1], "nome", x[2]))));
                }
                case "produtores" -> {
                    String doc = StubKit.digits(q.get("cpfCnpj"));
                    List<Object> l = new ArrayList<>();
                    for (Map<String, Object> x : tabela(db, "produtores").values()) {
                        if (doc.equals(x.get("inscricao"))) {
                            l.add(StubKit.Json.map("id", x.get("id"), "nome", x.get("nome"), "inscricao", x.get("inscricao")));
                        }
                    }
                    return StubKit.Resp.json(200, StubKit.Json.map("results", l));
                }
                case "propriedades" -> {
                    Long prod = longDe(q.get("produtor"));
                    List<Object> l = new ArrayList<>();
                    for (Map<String, Object> x : tabela(db, "propriedades").values()) {
                        if (prod != null && prod.equals(longDe(StubKit.Json.str(x, "idProdutor")))) {
                            List<Object> ends = new ArrayList<>();
                            for (Map<String, Object> e : tabela(db, "enderecosPropriedade").values()) {
                                if (x.get("id").equals(longDe(StubKit.Json.str(e, "idPropriedade")))) {
                                    ends.add(StubKit.Json.map("id", String.valueOf(e.get("id"))));
                                }
                            }
                            l.add(StubKit.Json.map("id", String.valueOf(x.get("id")), "nomeFazenda", x.get("nomeFazenda"), "enderecoPropriedade", ends));
                        }
                    }
                    return StubKit.Resp.json(200, StubKit.Json.map("results", l));
                }
                case "tecnicos" -> {
                    String cpf = StubKit.digits(q.get("cpf"));
                    Map<String, Object> t = buscar(db, "tecnicos", "inscricao", cpf);
                    if (t == null) {
                        throw new StubKit.HttpError(404, erro(true, "Técnico " + cpf + " não encontrado"));
                    }
                    List<Object> creas = new ArrayList<>();
                    List<Object> arts = new ArrayList<>();
                    for (Map<String, Object> x : tabela(db, "creas").values()) {
                        if (t.get("id").equals(longDe(StubKit.Json.str(x, "codTecnicoAgricola")))) {
                            creas.add(StubKit.Json.map("id", x.get("id"), "crea", x.get("crea")));
                        }
                    }
                    for (Map<String, Object> x : tabela(db, "arts").values()) {
                        if (t.get("id").equals(longDe(StubKit.Json.str(x, "codTecAgricola")))) {
                            arts.add(StubKit.Json.map("id", x.get("id"), "numeroART", x.get("numeroART")));
                        }
                    }
                    return StubKit.Resp.json(200, StubKit.Json.map("id", t.get("id"), "crea", creas, "art", arts));
                }
                default -> {
                }
            }
        }
        if (get && r0.equals("relacoes") && rota.size() == 2) {
            Set<String> vistos = new LinkedHashSet<>();
            List<Object> l = new ArrayList<>();
            boolean cult = rota.get(1).equals("culturas");
            for (String[] rel : filtrar(q.get("produto"), cult ? null : q.get("cultura"), null)) {
                String alvo = cult ? rel[2] : rel[3];
                if (vistos.add(alvo)) {
                    String[] x = cult ? culturas.get(Long.parseLong(alvo)) : pragas.get(Long.parseLong(alvo));
                    l.add(StubKit.Json.map("id", rel[0], cult ? "cultura" : "problema", item(x)));
                }
            }
            return StubKit.Resp.json(200, StubKit.Json.map("results", l));
        }
        // registers
        switch (r0) {
            case "produtores" -> {
                if (post || put) {
                    String doc = StubKit.digits(StubKit.Json.str(c, "inscricao"));
                    exigir(!(doc.length() == 14 ? StubKit.cnpjValid(doc) : StubKit.cpfValid(doc)), true, "Inscrição (CPF/CNPJ) inválida: " + doc);
                    exigir(StubKit.Json.str(c, "nome") == null, true, "Nome obrigatório");
                    Map<String, Object> outro = buscar(db, "produtores", "inscricao", doc);
                    Long id = put ? longDe(StubKit.Json.str(c, "id")) : null;
                    exigir(outro != null && !outro.get("id").equals(id), true, "Produtor " + doc + " já cadastrado");
                    Map<String, Object> reg = put ? atualizar(db, "produtores", id, c) : inserir(db, "produtores", c);
                    reg.put("inscricao", doc);
                    return StubKit.Resp.json(post ? 201 : 200, StubKit.Json.map("id", reg.get("id")));
                }
            }
            case "propriedades" -> {
                if (rota.size() >= 2 && rota.get(1).equals("enderecos")) {
                    Long prop = longDe(StubKit.Json.str(c, "idPropriedade"));
                    exigir(prop == null || tabela(db, "propriedades").get(prop) == null, true, "Propriedade não cadastrada");
                    exigir(StubKit.Json.str(c, "endereco") == null, true, "Endereço obrigatório");
                    Map<String, Object> reg = rota.size() == 3 && put ? atualizar(db, "enderecosPropriedade", longDe(rota.get(2)), c)
                            : inserir(db, "enderecosPropriedade", c);
                    return StubKit.Resp.json(post ? 201 : 200, StubKit.Json.map("id", reg.get("id")));
                }
                if (post || put) {
                    Long prod = longDe(StubKit.Json.str(c, "idProdutor"));
                    exigir(prod == null || tabela(db, "produtores").get(prod) == null, true, "Produtor não cadastrado");
                    exigir(StubKit.Json.str(c, "nomeFazenda") == null, true, "Nome da fazenda obrigatório");
                    Map<String, Object> reg = put ? atualizar(db, "propriedades", longDe(rota.size() > 1 ? rota.get(1) : null), c) : inserir(db, "propriedades", c);
                    return StubKit.Resp.json(post ? 201 : 200, StubKit.Json.map("id", reg.get("id")));
                }
            }
            case "talhoes" -> {
                if (post || put) {
                    Long prop = longDe(StubKit.Json.str(c, "propriedade"));
                    exigir(prop == null || tabela(db, "propriedades").get(prop) == null, true, "Propriedade não cadastrada");
                    BigDecimal area = numero(StubKit.Json.str(c, "area"));
                    exigir(area == null || area.signum() < 0, true, "Área do talhão inválida");
                    Map<String, Object> reg = put ? atualizar(db, "talhoes", longDe(rota.size() > 1 ? rota.get(1) : null), c) : inserir(db, "talhoes", c);
                    return StubKit.Resp.json(post ? 201 : 200, StubKit.Json.map("id", reg.get("id")));
                }
            }
            case "enderecos" -> {
                if (post || put) {
                    exigir(StubKit.Json.str(c, "endereco") == null, true, "Endereço obrigatório");
                    String cid = StubKit.Json.str(c, "cidade");
                    exigir(cid != null && !cidades.containsKey(StubKit.digits(cid)), true, "Cidade " + cid + " desconhecida (código IBGE)");
                    Map<String, Object> reg = put ? atualizar(db, "enderecos", longDe(rota.size() > 1 ? rota.get(1) : null), c) : inserir(db, "enderecos", c);
                    return StubKit.Resp.json(post ? 201 : 200, StubKit.Json.map("id", reg.get("id")));
                }
            }
            case "tecnicos" -> {
                if (rota.size() == 2 && rota.get(1).equals("creas") && (post || put)) {
                    Long tec = longDe(StubKit.Json.str(c, "codTecnicoAgricola"));
                    exigir(tec == null || tabela(db, "tecnicos").get(tec) == null, true, "Técnico não cadastrado");
                    exigir(StubKit.Json.str(c, "crea") == null, true, "Número do CREA obrigatório");
                    Map<String, Object> reg = put ? atualizar(db, "creas", longDe(StubKit.Json.str(c, "id")), c) : inserir(db, "creas", c);
                    return StubKit.Resp.json(post ? 201 : 200, StubKit.Json.map("id", reg.get("id")));
                }
                if (rota.size() == 2 && rota.get(1).equals("arts") && (post || put)) {
                    Long tec = longDe(StubKit.Json.str(c, "codTecAgricola"));
                    exigir(tec == null || tabela(db, "tecnicos").get(tec) == null, true, "Técnico não cadastrado");
                    Long crea = longDe(StubKit.Json.str(c, "crea"));
                    exigir(crea == null || tabela(db, "creas").get(crea) == null, true, "CREA não cadastrado");
                    Long ini = longDe(StubKit.Json.str(c, "nrReceitaInicial"));
                    Long fim = longDe(StubKit.Json.str(c, "nrReceitaFinal"));
                    exigir(StubKit.Json.str(c, "numeroART") == null, true, "Número da ART obrigatório");
                    exigir(ini == null || fim == null || fim < ini, true, "Faixa de receitas da ART inválida");
                    Map<String, Object> reg = put ? atualizar(db, "arts", longDe(StubKit.Json.str(c, "id")), c) : inserir(db, "arts", c);
                    reg.putIfAbsent("ultimaEmitida", ini - 1);
                    return StubKit.Resp.json(post ? 201 : 200, StubKit.Json.map("id", reg.get("id")));
                }
                if (rota.size() == 1 && (post || put)) {
                    String cpf = StubKit.digits(StubKit.Json.str(c, "inscricao"));
                    exigir(!StubKit.cpfValid(cpf), true, "CPF do técnico inválido: " + cpf);
                    exigir(StubKit.Json.str(c, "nome") == null, true, "Nome obrigatório");
                    Long id = put ? longDe(StubKit.Json.str(c, "id")) : null;
                    Map<String, Object> outro = buscar(db, "tecnicos", "inscricao", cpf);
                    exigir(outro != null && !outro.get("id").equals(id), true, "Técnico " + cpf + " já cadastrado");
                    Map<String, Object> reg = put ? atualizar(db, "tecnicos", id, c) : inserir(db, "tecnicos", c);
                    reg.put("inscricao", cpf);
                    return StubKit.Resp.json(post ? 201 : 200, StubKit.Json.map("id", reg.get("id")));
                }
            }
            case "receitas" -> {
                return receitaV2(db, rota, metodo, c);
            }
            default -> {
            }
        }
        return null;
    }

    private StubKit.Resp receitaV2(Map<String, Map<Long, Map<String, Object>>> db, List<String> rota, String metodo, Map<String, Object> c) {
        if ("POST".equals(metodo) && rota.size() == 1) {
            Long tec = longDe(StubKit.Json.str(c, "profissional"));
            Long crea = longDe(StubKit.Json.str(c, "crea"));
            Long art = longDe(StubKit.Json.str(c, "art"));
            Long prod = longDe(StubKit.Json.str(c, "produtor"));
            Long prop = longDe(StubKit.Json.str(c, "propriedade"));
            Long tal = longDe(StubKit.Json.str(c, "talhao"));
            exigir(tec == null || tabela(db, "tecnicos").get(tec) == null, true, "Profissional não cadastrado");
            exigir(crea == null || tabela(db, "creas").get(crea) == null, true, "CREA não cadastrado");
            exigir(art == null || tabela(db, "arts").get(art) == null, true, "ART não cadastrada");
            exigir(!tec.equals(longDe(StubKit.Json.str(tabela(db, "arts").get(art), "codTecAgricola"))), true, "A ART não é do profissional");
            exigir(prod == null || tabela(db, "produtores").get(prod) == null, true, "Produtor não cadastrado");
            exigir(prop == null || tabela(db, "propriedades").get(prop) == null, true, "Propriedade não cadastrada");
            exigir(!prod.equals(longDe(StubKit.Json.str(tabela(db, "propriedades").get(prop), "idProdutor"))), true, "A propriedade não é do produtor");
            exigir(tal != null && (tabela(db, "talhoes").get(tal) == null || !prop.equals(longDe(StubKit.Json.str(tabela(db, "talhoes").get(tal), "propriedade")))),
                    true, "Talhão não é da propriedade");
            Map<String, Object> reg = inserir(db, "receitas", c);
            reg.put("versao", "v2");
            reg.put("situacao", "ABERTA");
            return StubKit.Resp.json(201, StubKit.Json.map("status", "SUCESSO", "id", reg.get("id"), "numero", null));
        }
        if ("POST".equals(metodo) && rota.size() == 2 && rota.get(1).equals("itens")) {
            Long rec = longDe(StubKit.Json.str(c, "idReceita"));
            Map<String, Object> receita = rec == null ? null : tabela(db, "receitas").get(rec);
            exigir(receita == null, true, "Receita não encontrada");
            exigir(!"ABERTA".equals(receita.get("situacao")), true, "Receita já emitida");
            Long rel = longDe(StubKit.Json.str(c, "idRelacao"));
            exigir(rel == null || !relacoes.containsKey(rel), true, "Relação " + rel + " não existe no catálogo");
            dose(relacoes.get(rel), StubKit.Json.str(c, "dosagem"), true);
            Map<String, Object> reg = inserir(db, "itens", c);
            reg.put("receita", rec);
            return StubKit.Resp.json(201, StubKit.Json.map("id", reg.get("id")));
        }
        Long id = rota.size() >= 2 ? longDe(rota.get(1)) : null;
        Map<String, Object> receita = id == null ? null : tabela(db, "receitas").get(id);
        if (receita == null) {
            throw new StubKit.HttpError(404, erro(true, "Receita " + (rota.size() >= 2 ? rota.get(1) : "") + " não encontrada"));
        }
        if ("GET".equals(metodo) && rota.size() == 2) {
            return StubKit.Resp.json(200, StubKit.Json.map("status", "SUCESSO", "id", receita.get("id"), "numero", receita.get("numero")));
        }
        if ("POST".equals(metodo) && rota.size() == 3 && rota.get(2).equals("emitir")) {
            exigir(!"ABERTA".equals(receita.get("situacao")), true, "Receita já emitida");
            exigir(itensDe(db, id).isEmpty(), true, "Receita sem itens");
            Map<String, Object> art = tabela(db, "arts").get(longDe(StubKit.Json.str(receita, "art")));
            long proximo = ((Number) art.get("ultimaEmitida")).longValue() + 1;
            exigir(proximo > longDe(StubKit.Json.str(art, "nrReceitaFinal")), true, "A ART " + art.get("numeroART") + " não tem mais números de receita");
            art.put("ultimaEmitida", proximo);
            receita.put("numero", proximo);
            receita.put("situacao", "EMITIDA");
            return new StubKit.Resp(204, "application/json", new byte[0]);
        }
        if ("POST".equals(metodo) && rota.size() == 3 && rota.get(2).equals("cancelar")) {
            exigir(!"EMITIDA".equals(receita.get("situacao")), true, "Só receitas emitidas podem ser canceladas");
            receita.put("situacao", "CANCELADA");
            return new StubKit.Resp(204, "application/json", new byte[0]);
        }
        if ("GET".equals(metodo) && rota.size() == 3) {
            String tipo = rota.get(2);
            exigir("ABERTA".equals(receita.get("situacao")) && !"anexos".equals(tipo), true, "Receita ainda não emitida");
            List<String> linhas = new ArrayList<>();
            linhas.add("RECEITA AGRONOMICA " + (receita.get("numero") == null ? "(nao emitida)" : "No " + receita.get("numero"))
                    + ("pdf-assinado".equals(tipo) ? " - assinada digitalmente" : "") + " - stand-in, sem valor legal");
            linhas.add("Situacao: " + receita.get("situacao"));
            for (Map<String, Object> i : itensDe(db, id)) {
                String[] rel = relacoes.get(longDe(StubKit.Json.str(i, "idRelacao")));
                linhas.add(("anexos".equals(tipo) ? "Ficha: " : "Item: ") + (rel == null ? "?" : produtos.get(Long.parseLong(rel[1]))[1] + " / "
                        + culturas.get(Long.parseLong(rel[2]))[1] + " / " + pragas.get(Long.parseLong(rel[3]))[1]) + " dose " + StubKit.Json.str(i, "dosagem"));
            }
            return new StubKit.Resp(200, "application/pdf", StubKit.pdf(linhas));
        }
        return null;
    }

    // ------------------------------------------------------------ calculations

    private Map<String, Object> calculo(String tipo, Map<String, String> q, boolean v2) {
        Long un = longDe(q.get("unidadeDose"));
        String[] u = un == null ? null : unidades.get(un);
        if (u == null) {
            throw new StubKit.HttpError(422, erro(v2, "Unidade de dose " + q.get("unidadeDose") + " desconhecida"));
        }
        BigDecimal dose = numero(q.get("dose"));
        BigDecimal aplic = numero(q.get("aplicacoes"));
        BigDecimal calda = numero(q.get("volumeCalda"));
        BigDecimal fator = new BigDecimal(u[3]);
        if (dose == null || dose.signum() <= 0 || aplic == null || aplic.signum() <= 0) {
            throw new StubKit.HttpError(422, erro(v2, "dose e aplicacoes devem ser maiores que zero"));
        }
        boolean porCalda = "CALDA".equals(u[2]);
        if (porCalda && (calda == null || calda.signum() <= 0)) {
            throw new StubKit.HttpError(422, erro(v2, "volumeCalda obrigatório para dose por 100 L de calda"));
        }
        // product (L or kg) needed per hectare
        BigDecimal porHa = porCalda ? dose.multiply(fator).multiply(calda).divide(new BigDecimal("100"), MathContext.DECIMAL64).multiply(aplic)
                : dose.multiply(fator).multiply(aplic);
        if ("area".equals(tipo)) {
            BigDecimal qt = numero(q.get("quantidade"));
            if (qt == null || qt.signum() < 0) {
                throw new StubKit.HttpError(422, erro(v2, "quantidade obrigatória"));
            }
            return StubKit.Json.map("area", qt.divide(porHa, MathContext.DECIMAL64).setScale(4, RoundingMode.HALF_UP));
        }
        if ("quantidade".equals(tipo)) {
            BigDecimal area = numero(q.get("area"));
            if (area == null || area.signum() < 0) {
                throw new StubKit.HttpError(422, erro(v2, "area obrigatória"));
            }
            return StubKit.Json.map("quantidade", area.multiply(porHa).setScale(4, RoundingMode.HALF_UP));
        }
        throw new StubKit.HttpError(404, erro(v2, "Cálculo " + tipo + " desconhecido"));
    }

    // ------------------------------------------------------------ helpers

    private List<Long> culturasDoProduto(String produto) {
        Set<Long> s = new LinkedHashSet<>();
        for (String[] rel : filtrar(produto, null, null)) {
            s.add(Long.parseLong(rel[2]));
        }
        return new ArrayList<>(s);
    }

    private List<String[]> filtrar(String produto, String cultura, String praga) {
        List<String[]> l = new ArrayList<>();
        for (String[] rel : relacoes.values()) {
            if (casa(produto, rel[1]) && casa(cultura, rel[2]) && casa(praga, rel[3])) {
                l.add(rel);
            }
        }
        return l;
    }

    private static boolean casa(String filtro, String valor) {
        return filtro == null || filtro.isBlank() || "null".equals(filtro) || filtro.trim().equals(valor);
    }

    /** The dose must be within the relation's range. */
    private void dose(String[] rel, String dose, boolean v2) {
        BigDecimal d = numero(dose);
        exigir(d == null, v2, "Dose obrigatória");
        exigir(d.compareTo(new BigDecimal(rel[4])) < 0 || d.compareTo(new BigDecimal(rel[5])) > 0, v2,
                "Dose " + dose + " fora da faixa registrada (" + rel[4] + " a " + rel[5] + " " + unidades.get(Long.parseLong(rel[6]))[1] + ")");
    }

    private Map<String, Object> produtoSimples(String[] x) {
        return StubKit.Json.map("ativo", Boolean.parseBoolean(x[10]), "idProduto", Long.parseLong(x[0]), "produto", x[1], "registroMapa", x[2]);
    }

    private static Map<String, Object> item(String[] x) {
        return StubKit.Json.map("id", Long.parseLong(x[0]), "nome", x[1], "nomeCientifico", x[2], "codigoSiagro1", x[3]);
    }

    private Map<String, Object> relacaoV1(String[] rel) {
        String[] p = produtos.get(Long.parseLong(rel[1]));
        String[] c = culturas.get(Long.parseLong(rel[2]));
        String[] a = pragas.get(Long.parseLong(rel[3]));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("idProduto", Long.parseLong(p[0]));
        m.put("nome", p[1]);
        m.put("idCultura", Long.parseLong(c[0]));
        m.put("nomeComumCultura", c[1]);
        m.put("nomeCientificoCultura", c[2]);
        m.put("idAlvo", Long.parseLong(a[0]));
        m.put("nomeComumPraga", a[1]);
        m.put("nomeCientificoPraga", a[2]);
        m.put("codSiagroProduto", p[3]);
        m.put("codSiagroCultura", c[3]);
        m.put("codSiagroAlvo", a[3]);
        m.put("classeToxicologica", p[4]);
        m.put("ingredientes", List.of(p[5].split("\\|")));
        m.put("descAntidotoTratamento", p[6]);
        m.put("descEpi", p[7]);
        m.put("descIncompatibilidade", p[8]);
        m.put("descPrecaucaoUso", p[9]);
        m.put("doseMin", new BigDecimal(rel[4]));
        m.put("doseMax", new BigDecimal(rel[5]));
        m.put("idUnidadeDose", Long.parseLong(rel[6]));
        m.put("unidadeAplicacao", unidades.get(Long.parseLong(rel[6]))[1]);
        m.put("intervaloSeguranca", Long.parseLong(rel[7]));
        m.put("numeroAplicacoesMin", Long.parseLong(rel[8]));
        m.put("numeroAplicacoesMax", Long.parseLong(rel[9]));
        m.put("volumeCalda", new BigDecimal(rel[10]));
        m.put("tipoAplicacao", rel[11]);
        m.put("descModoAplicacao", rel[12]);
        m.put("localAplicacao", rel[13]);
        m.put("epocaCultura", rel[14]);
        m.put("epocaPraga", rel[15]);
        m.put("calculaArea", true);
        return m;
    }

    private Map<String, Object> relacaoV2(String[] rel) {
        String[] p = produtos.get(Long.parseLong(rel[1]));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", Long.parseLong(rel[0]));
        m.put("cultura", item(culturas.get(Long.parseLong(rel[2]))));
        m.put("problema", item(pragas.get(Long.parseLong(rel[3]))));
        m.put("produto", StubKit.Json.map("id", Long.parseLong(p[0]), "nome", p[1], "codigoSiagro", p[3], "classificacaoToxicologica", p[4], "antidoto", p[6],
                "epi", p[7], "incompatibilidade", p[8], "precaucoesUso", p[9], "prevencao", p[9], "nomeIngredientes", p[5].replace("|", ", ")));
        m.put("doseMinima", new BigDecimal(rel[4]));
        m.put("doseMaxima", new BigDecimal(rel[5]));
        m.put("idUnidadeAplicacao", Long.parseLong(rel[6]));
        m.put("unidadeAplicacao", unidades.get(Long.parseLong(rel[6]))[1]);
        m.put("intervaloSeguranca", Long.parseLong(rel[7]));
        m.put("minimoAplicacoes", Long.parseLong(rel[8]));
        m.put("maximoAplicacoes", Long.parseLong(rel[9]));
        m.put("volumeCalda", new BigDecimal(rel[10]));
        m.put("modalidadeAplicacao", rel[11]);
        m.put("modoAplicacao", rel[12]);
        m.put("localAplicacao", rel[13]);
        m.put("estagioCultura", rel[14]);
        m.put("estagioProblema", rel[15]);
        return m;
    }

    private static Map<Long, Map<String, Object>> tabela(Map<String, Map<Long, Map<String, Object>>> db, String nome) {
        return db.computeIfAbsent(nome, k -> new LinkedHashMap<>());
    }

    private Map<String, Object> inserir(Map<String, Map<Long, Map<String, Object>>> db, String nome, Map<String, Object> dados) {
        Map<String, Object> reg = new LinkedHashMap<>(dados);
        long id = ++seq;
        reg.put("id", id);
        tabela(db, nome).put(id, reg);
        return reg;
    }

    private Map<String, Object> atualizar(Map<String, Map<Long, Map<String, Object>>> db, String nome, Long id, Map<String, Object> dados) {
        Map<String, Object> reg = id == null ? null : tabela(db, nome).get(id);
        if (reg == null) {
            throw new StubKit.HttpError(404, erro(true, "Registro " + id + " não encontrado em " + nome));
        }
        dados.forEach((k, v) -> {
            if (!"id".equals(k) && v != null) {
                reg.put(k, v);
            }
        });
        return reg;
    }

    private static Map<String, Object> buscar(Map<String, Map<Long, Map<String, Object>>> db, String nome, String campo, String valor) {
        for (Map<String, Object> r : tabela(db, nome).values()) {
            if (valor.equals(String.valueOf(r.get(campo)))) {
                return r;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> itensDe(Map<String, Map<Long, Map<String, Object>>> db, Long receita) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> i : tabela(db, "itens").values()) {
            if (receita.equals(i.get("receita"))) {
                l.add(i);
            }
        }
        return l;
    }

    private static Long idDe(Map<String, Object> m, String campo) {
        return longDe(StubKit.Json.str(m, campo));
    }

    private static Long longDe(String s) {
        if (s == null || s.isBlank()) {
            return null;
        }
        try {
            return new BigDecimal(s.trim()).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal numero(String s) {
        if (s == null || s.isBlank()) {
            return null;
        }
        try {
            return new BigDecimal(s.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void exigir(boolean falha, boolean v2, String mensagem) {
        if (falha) {
            throw new StubKit.HttpError(422, erro(v2, mensagem));
        }
    }

    private static Map<String, Object> erro(boolean v2, String mensagem) {
        return v2 ? StubKit.Json.map("detail", mensagem) : StubKit.Json.map("status", "ERRO", "mensagem", mensagem);
    }
}
