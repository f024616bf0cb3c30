/*
 * STAND-IN FOR: the national NFS-e data environment (ADN, "contribuintes" API, JSON) used by
 * com.fenrevio.basementorclientwebservices.nfse.impl.distribuicaonfse.WebDistribuicaoDocXMLNFSe:
 *   GET /contribuintes/DFe/<NSU>?cnpjConsulta=<cnpj>&lote=true   documents of interest after the NSU
 *   GET /contribuintes/NFSe/<chave>                               one NFS-e by its access key
 * Under the prefix /producaorestrita the same paths serve the restricted-production environment
 * (tpAmb 2); without it, production (tpAmb 1).
 *
 * It is NOT the ADN: plain HTTP on 127.0.0.1 (no mutual TLS: the interested party is the
 * cnpjConsulta), in memory. The NFS-e it distributes are those handed to it as the municipal
 * systems would: POST /stub/nfse with the NFS-e XML (national layout: NFSe/infNFSe Id="NFS" + 50
 * digits, emit/CNPJ, DPS/infDPS with tpAmb, toma and interm). It checks the key (format and check
 * digit) and the parties' CNPJ/CPF, refuses a repeated key, and records the document for the
 * emitter, the taker and the intermediary, one NSU sequence per party and environment.
 * POST /stub/nfse/<chave>/cancelamento {"motivo": ...} registers the cancellation event and
 * distributes it too. Answers: documents found (at most 50 per call) with their XML gzip+Base64,
 * 404 when none, 400 for an invalid CNPJ. GET /stub/state lists what it holds.
 *
 * Point the client here with -Dws.nfse.adn.url=http://127.0.0.1:18109/contribuintes and
 * -Dws.nfse.adn.homologacao.url=http://127.0.0.1:18109/producaorestrita/contribuintes.
 * Port: first argument, else STUB_NFSE_ADN_PORT, else 18109.
 */

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public final class NfseAdnStandIn {

    record Doc(long nsu, String chave, String tipo, String tipoEvento, String xml, String dh) {
    }

    static final class Nota {
        String chave, tpAmb, xml;
        final Set<String> partes = new LinkedHashSet<>();
        boolean cancelada;
    }

    private final Map<String, Nota> notas = new LinkedHashMap<>();
    private final Map<String, List<Doc>> docs = new LinkedHashMap<>(); // tpAmb|doc

    public static HttpServer start(int port) throws Exception {
        NfseAdnStandIn s = new NfseAdnStandIn();
        return StubKit.serve("nfse-adn", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_NFSE_ADN_PORT", 18109));
    }

    StubKit.Resp handle(StubKit.Req r) {
        List<String> p = new ArrayList<>(r.parts());
        if (!p.isEmpty() && p.get(0).equals("stub")) {
            return stub(r, p);
        }
        String tpAmb = "1";
        if (!p.isEmpty() && p.get(0).equals("producaorestrita")) {
            tpAmb = "2";
            p.remove(0);
        }
        if (!"GET".equals(r.method) || p.size() != 3 || !p.get(0).equals("contribuintes")) {
            return null;
        }
        if (p.get(1).equals("NFSe")) {
            Nota n = notas.get(p.get(2));
            if (n == null || !n.tpAmb.equals(tpAmb)) {
                throw new StubKit.HttpError(404, StubKit.Json.map("erro", StubKit.Json.map("codigo", "E404", "descricao", "NFS-e não encontrada")));
            }
            return StubKit.Resp.json(200, StubKit.Json.map("tipoAmbiente", ambiente(tpAmb), "versaoAplicativo", "STANDIN-ADN-1.0",
                    "dataHoraProcessamento", StubKit.nowIso(), "chaveAcesso", n.chave, "nfseXmlGZipB64", StubKit.gzipBase64(n.xml)));
        }
        if (p.get(1).equals("DFe")) {
            long nsu;
            try {
                nsu = Long.parseLong(p.get(2));
            } catch (NumberFormatException e) {
                throw new StubKit.HttpError(400, rejeicao(tpAmb, "NSU inválido: " + p.get(2)));
            }
            String cnpj = StubKit.digits(r.query.get("cnpjConsulta"));
            if (!(cnpj.length() == 14 ? StubKit.cnpjValid(cnpj) : StubKit.cpfValid(cnpj))) {
                throw new StubKit.HttpError(400, rejeicao(tpAmb, "cnpjConsulta inválido"));
            }
            boolean lote = !"false".equalsIgnoreCase(r.query.getOrDefault("lote", "true"));
            List<Object> l = new ArrayList<>();
            for (Doc d : docs.getOrDefault(tpAmb + "|" + cnpj, List.of())) {
                if (d.nsu() > nsu && l.size() < (lote ? 50 : 1)) {
                    l.add(StubKit.Json.map("NSU", d.nsu(), "ChaveAcesso", d.chave(), "TipoDocumento", d.tipo(), "TipoEvento", d.tipoEvento(),
                            "ArquivoXml", StubKit.gzipBase64(d.xml()), "DataHoraGeracao", d.dh()));
                }
            }
            Map<String, Object> m = StubKit.Json.map("StatusProcessamento", l.isEmpty() ? "NENHUM_DOCUMENTO_LOCALIZADO" : "DOCUMENTOS_LOCALIZADOS",
                    "LoteDFe", l.isEmpty() ? null : l, "Alertas", null, "Erros", null, "TipoAmbiente", ambiente(tpAmb),
                    "VersaoAplicativo", "STANDIN-ADN-1.0", "DataHoraProcessamento", StubKit.nowIso());
            return StubKit.Resp.json(l.isEmpty() ? 404 : 200, m);
        }
        return null;
    }

    private static String ambiente(String tpAmb) {
        return "1".equals(tpAmb) ? "PRODUCAO" : "HOMOLOGACAO";
    }

    private static Map<String, Object> rejeicao(String tpAmb, String motivo) {
        return StubKit.Json.map("StatusProcessamento", "REJEICAO", "LoteDFe", null, "Erros", List.of(StubKit.Json.map("Codigo", "E400", "Descricao", motivo)),
                "TipoAmbiente", ambiente(tpAmb), "DataHoraProcessamento", StubKit.nowIso());
    }

    /** Check digit of the 50-digit NFS-e key (modulus 11 over the first 49 digits). */
    static boolean chaveValida(String c) {
        return c != null && c.matches("\\d{50}") && StubKit.keyDigit(c.substring(0, 49)) == c.charAt(49) - '0';
    }

    private void distribuir(String tpAmb, String parte, Doc d) {
        docs.computeIfAbsent(tpAmb + "|" + parte, k -> new ArrayList<>()).add(d);
    }

    private long proximo(String tpAmb, String parte) {
        return docs.getOrDefault(tpAmb + "|" + parte, List.of()).size() + 1;
    }

    private StubKit.Resp stub(StubKit.Req r, List<String> p) {
        if (p.size() == 2 && p.get(1).equals("state")) {
            List<Object> ns = new ArrayList<>();
            for (Nota n : notas.values()) {
                ns.add(StubKit.Json.map("chave", n.chave, "tpAmb", n.tpAmb, "partes", new ArrayList<>(n.partes), "cancelada", n.cancelada));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            docs.forEach((k, v) -> d.put(k, v.size()));
            return StubKit.Resp.json(200, StubKit.Json.map("notas", ns, "documentos", d));
        }
        if (p.size() == 2 && p.get(1).equals("nfse") && "POST".equals(r.method)) {
            Element root = StubKit.Xml.parse(r.text()).getDocumentElement();
            Element inf = StubKit.Xml.first(root, "infNFSe");
            String id = inf == null ? "" : inf.getAttribute("Id");
            String chave = id.startsWith("NFS") ? id.substring(3) : id;
            if (!chaveValida(chave)) {
                throw new StubKit.HttpError(400, "infNFSe/@Id must be NFS + a 50-digit key with a valid check digit");
            }
            if (notas.containsKey(chave)) {
                throw new StubKit.HttpError(409, "NFS-e " + chave + " already held");
            }
            Element dps = StubKit.Xml.first(inf, "infDPS");
            String emit = StubKit.Xml.text(StubKit.Xml.first(inf, "emit"), "CNPJ");
            if (emit == null || !StubKit.cnpjValid(emit)) {
                throw new StubKit.HttpError(400, "emit/CNPJ missing or invalid");
            }
            Nota n = new Nota();
            n.chave = chave;
            n.tpAmb = StubKit.Xml.text(dps, "tpAmb") == null ? "1" : StubKit.Xml.text(dps, "tpAmb");
            n.xml = StubKit.Xml.write(root);
            n.partes.add(emit);
            for (String grupo : new String[] {"toma", "interm"}) {
                Element g = StubKit.Xml.first(dps, grupo);
                String doc = g == null ? null : StubKit.Xml.childText(g, "CNPJ") != null ? StubKit.Xml.childText(g, "CNPJ") : StubKit.Xml.childText(g, "CPF");
                if (doc != null) {
                    if (!(doc.length() == 14 ? StubKit.cnpjValid(doc) : StubKit.cpfValid(doc))) {
                        throw new StubKit.HttpError(400, grupo + " CNPJ/CPF invalid");
                    }
                    n.partes.add(doc);
                }
            }
            notas.put(chave, n);
            String dh = StubKit.nowIso();
            for (String parte : n.partes) {
                distribuir(n.tpAmb, parte, new Doc(proximo(n.tpAmb, parte), chave, "NFSE", null, n.xml, dh));
            }
            return StubKit.Resp.json(201, StubKit.Json.map("chave", chave, "partes", new ArrayList<>(n.partes)));
        }
        if (p.size() == 4 && p.get(1).equals("nfse") && p.get(3).equals("cancelamento") && "POST".equals(r.method)) {
            Nota n = notas.get(p.get(2));
            if (n == null) {
                throw new StubKit.HttpError(404, "NFS-e not held");
            }
            if (n.cancelada) {
                throw new StubKit.HttpError(409, "NFS-e already cancelled");
            }
            String motivo = r.body.length == 0 ? null : StubKit.Json.str(r.jsonObject(), "motivo");
            if (motivo == null || motivo.length() < 15) {
                throw new StubKit.HttpError(400, "motivo of at least 15 characters is required");
            }
            n.cancelada = true;
            String dh = StubKit.nowIso();
            String xml = "<evento xmlns=\"http://www.sped.fazenda.gov.br/nfse\" versao=\"1.00\"><infEvento Id=\"EVT" + n.chave + "101101\"><dhProc>" + dh
                    + "</dhProc><pedRegEvento><infPedReg><chNFSe>" + n.chave + "</chNFSe><e101101><xDesc>Cancelamento de NFS-e</xDesc><xMotivo>"
                    + StubKit.Xml.esc(motivo) + "</xMotivo></e101101></infPedReg></pedRegEvento></infEvento></evento>";
            for (String parte : n.partes) {
                distribuir(n.tpAmb, parte, new Doc(proximo(n.tpAmb, parte), n.chave, "EVENTO", "CANCELAMENTO", xml, dh));
            }
            return StubKit.Resp.json(201, StubKit.Json.map("chave", n.chave, "evento", "CANCELAMENTO"));
        }
        return null;
    }
}
