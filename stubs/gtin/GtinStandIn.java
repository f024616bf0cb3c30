/*
 * STAND-IN FOR: the national GTIN registry query (Cadastro Centralizado de GTIN, SVRS web service
 * ccgConsGTIN, SOAP 1.2) used by com.fenrevio.basementorclientwebservices.components.DocConsultaCodigoBarras.
 *
 * It is NOT the registry: plain HTTP on 127.0.0.1, any path. It checks the GTIN of the request
 * (digits, length 8/12/13/14, check digit), looks it up in the products it holds (gtin.csv next to
 * this file, plus those added with POST /stub/gtin {"GTIN","xProd","NCM","CEST":[..]}) and answers
 * retConsGTIN with the product, its NCM and CESTs and the GTIN type computed from its length.
 * Every query is recorded (GET /stub/state).
 *
 * Point the client here with -Dws.sefaz.gtin.url=http://127.0.0.1:18103/ws/ccgConsGTIN/ccgConsGTIN.asmx.
 * Port: first argument, else STUB_GTIN_PORT, else 18103.
 */

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public final class GtinStandIn {

    static final String NS = "http://www.portalfiscal.inf.br/nfe";
    static final String WSDL = "http://www.portalfiscal.inf.br/nfe/wsdl/ccgConsGtin";

    record Produto(String gtin, String xProd, String ncm, List<String> cest) {
    }

    private final Map<String, Produto> produtos = new LinkedHashMap<>();
    private final List<Object> consultas = new ArrayList<>();

    public GtinStandIn() {
        for (String[] l : StubKit.dataFile("gtin", "gtin.csv")) {
            List<String> cest = l.length > 3 && !l[3].isBlank() ? Arrays.asList(l[3].trim().split(",")) : List.of();
            produtos.put(l[0].trim(), new Produto(l[0].trim(), l[1].trim(), l[2].trim(), cest));
        }
    }

    public static HttpServer start(int port) throws Exception {
        GtinStandIn s = new GtinStandIn();
        return StubKit.serve("gtin", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_GTIN_PORT", 18103));
    }

    @SuppressWarnings("unchecked")
    StubKit.Resp handle(StubKit.Req r) {
        List<String> parts = r.parts();
        if (!parts.isEmpty() && parts.get(0).equals("stub")) {
            if (parts.size() > 1 && parts.get(1).equals("state")) {
                return StubKit.Resp.json(200, StubKit.Json.map("produtos", produtos.size(), "consultas", consultas));
            }
            if (parts.size() > 1 && parts.get(1).equals("gtin") && "POST".equals(r.method)) {
                Map<String, Object> m = r.jsonObject();
                String g = StubKit.Json.str(m, "GTIN");
                if (!StubKit.gtinValid(g) || StubKit.Json.str(m, "xProd") == null) {
                    throw new StubKit.HttpError(400, "A valid GTIN and xProd are required");
                }
                List<String> cest = new ArrayList<>();
                for (Object o : StubKit.Json.list(m, "CEST")) {
                    cest.add(String.valueOf(o));
                }
                produtos.put(g, new Produto(g, StubKit.Json.str(m, "xProd"), StubKit.Json.str(m, "NCM"), cest));
                return StubKit.Resp.json(201, m);
            }
            return null;
        }
        if (!"POST".equals(r.method)) {
            return null;
        }
        Element body;
        try {
            body = StubKit.Xml.soapBody(r.text());
        } catch (StubKit.HttpError e) {
            return StubKit.Xml.soapFault12(e.getMessage());
        }
        Element cons = StubKit.Xml.first(body, "consGTIN");
        String gtin = cons == null ? null : StubKit.Xml.text(cons, "GTIN");
        String cStat;
        String motivo;
        Produto p = null;
        if (cons == null || gtin == null) {
            cStat = "9498";
            motivo = "Rejeição: Falha no schema XML (consGTIN/GTIN obrigatório)";
        } else if (!gtin.matches("\\d{8}|\\d{12}|\\d{13}|\\d{14}")) {
            cStat = "9493";
            motivo = "Rejeição: GTIN com tamanho inválido (8, 12, 13 ou 14 dígitos)";
        } else if (!StubKit.gtinValid(gtin)) {
            cStat = "9494";
            motivo = "Rejeição: Dígito verificador do GTIN inválido";
        } else if ((p = produtos.get(gtin)) == null) {
            cStat = "9495";
            motivo = "Rejeição: GTIN não encontrado no Cadastro Centralizado de GTIN";
        } else {
            cStat = "9490";
            motivo = "Consulta realizada com sucesso";
        }
        consultas.add(StubKit.Json.map("GTIN", gtin, "cStat", cStat, "dhResp", StubKit.nowIso()));
        StringBuilder b = new StringBuilder("<retConsGTIN versao=\"1.00\" xmlns=\"" + NS + "\"><verAplic>STANDIN-GTIN-1.0</verAplic><cStat>" + cStat
                + "</cStat><xMotivo>" + motivo + "</xMotivo><dhResp>" + StubKit.nowIso() + "</dhResp>");
        if (p != null) {
            b.append("<GTIN>").append(p.gtin()).append("</GTIN><tpGTIN>").append(p.gtin().length()).append("</tpGTIN><xProd>")
                    .append(StubKit.Xml.esc(p.xProd())).append("</xProd>").append(StubKit.Xml.tag("NCM", p.ncm()));
            for (String c : p.cest()) {
                b.append("<CEST>").append(StubKit.Xml.esc(c)).append("</CEST>");
            }
        } else if (gtin != null) {
            b.append("<GTIN>").append(StubKit.Xml.esc(gtin)).append("</GTIN>");
        }
        b.append("</retConsGTIN>");
        return StubKit.Resp.soap12("<ccgConsGTINResponse xmlns=\"" + WSDL + "\"><nfeResultMsg>" + b + "</nfeResultMsg></ccgConsGTINResponse>");
    }
}
