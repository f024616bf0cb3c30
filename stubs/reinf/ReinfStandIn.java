/*
 * STAND-IN FOR: the EFD-Reinf asynchronous REST services (layout 2.01) used by
 * com.fenrevio.basementorclientwebservices.components.DocReinfBase:
 *   POST /recepcao/lotes            batch of signed events (envioLoteEventosAssincrono)
 *   GET  /consulta/lotes/<protocol> processing of the batch
 *
 * It is NOT the Receita Federal: plain HTTP on 127.0.0.1 (no mutual TLS), in memory. It does the
 * work from the requests: checks the batch (1 to 50 events, taxpayer tpInsc 1 + CNPJ root), gives it
 * a protocol, then processes each event: Id (36 characters with the taxpayer's root), the XML
 * signature over the event element (RSA-SHA256, Reference to its id; a certificate CN ending in
 * ":<CNPJ>" must have the taxpayer's root), and the rules it knows: R-1000 (evtInfoContri)
 * inclusion/alteration/exclusion of the taxpayer by validity period, R-2099 (evtFechaEvPer) closing
 * of a period only for a taxpayer with R-1000 and not closed yet, any other event only for a
 * taxpayer with R-1000 and an open period. Accepted events get a receipt (nrRecArqBase); refused
 * ones their occurrences. A refused batch answers cdResposta 7; an accepted one 1 (received), and
 * the query 2 (processed) or 3 (processed, some events with errors).
 * GET /stub/state lists batches, taxpayers and closed periods.
 *
 * Point the client here with -Dws.reinf.url=http://127.0.0.1:18107.
 * Port: first argument, else STUB_REINF_PORT, else 18107.
 */

import com.sun.net.httpserver.HttpServer;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public final class ReinfStandIn {

    static final String NS_RET = "http://www.reinf.esocial.gov.br/schemas/retornoLoteEventosAssincrono/v1_00_00";
    static final String NS_TOTAL = "http://www.reinf.esocial.gov.br/schemas/evt5001EvtTotal/v2_01_02";
    static final String VERSAO = "STANDIN-REINF-1.0";

    record Ocorrencia(String codigo, String descricao, String local) {
    }

    static final class Evento {
        String id, tipo, perApur, recibo, hash, dh;
        final List<Ocorrencia> ocorrencias = new ArrayList<>();
    }

    static final class Lote {
        String protocolo, contribuinte, dh;
        final List<Evento> eventos = new ArrayList<>();
    }

    private final Map<String, Lote> lotes = new LinkedHashMap<>();
    private final Map<String, Set<String>> contribuintes = new LinkedHashMap<>(); // root -> iniValid
    private final Map<String, Set<String>> fechados = new LinkedHashMap<>();      // root -> perApur
    private long seq;

    public static HttpServer start(int port) throws Exception {
        ReinfStandIn s = new ReinfStandIn();
        return StubKit.serve("reinf", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_REINF_PORT", 18107));
    }

    StubKit.Resp handle(StubKit.Req r) {
        List<String> p = r.parts();
        if (!p.isEmpty() && p.get(0).equals("stub")) {
            if (p.size() > 1 && p.get(1).equals("state")) {
                List<Object> l = new ArrayList<>();
                for (Lote lote : lotes.values()) {
                    List<Object> evs = new ArrayList<>();
                    for (Evento e : lote.eventos) {
                        evs.add(StubKit.Json.map("id", e.id, "tipo", e.tipo, "recibo", e.recibo, "erros", e.ocorrencias.size()));
                    }
                    l.add(StubKit.Json.map("protocolo", lote.protocolo, "contribuinte", lote.contribuinte, "eventos", evs));
                }
                return StubKit.Resp.json(200, StubKit.Json.map("lotes", l, "contribuintes", contribuintes, "periodosFechados", fechados));
            }
            return null;
        }
        if ("POST".equals(r.method) && p.size() == 2 && p.get(0).equals("recepcao") && p.get(1).equals("lotes")) {
            return StubKit.Resp.xml(201, receber(StubKit.Xml.parse(r.text()).getDocumentElement()));
        }
        if ("GET".equals(r.method) && p.size() == 3 && p.get(0).equals("consulta") && p.get(1).equals("lotes")) {
            return StubKit.Resp.xml(200, consultar(p.get(2)));
        }
        return null;
    }

    private String receber(Element reinf) {
        Element envio = StubKit.Xml.first(reinf, "envioLoteEventos");
        Element ide = StubKit.Xml.first(envio, "ideContribuinte");
        String nr = StubKit.Xml.text(ide, "nrInsc");
        List<Element> eventos = StubKit.Xml.children(StubKit.Xml.first(envio, "eventos"), "evento");
        String dh = StubKit.nowIso();
        String erro = null;
        if (envio == null) {
            erro = "Documento não é um envioLoteEventos";
        } else if (!"1".equals(StubKit.Xml.text(ide, "tpInsc")) || nr == null || !nr.matches("\\d{8}")) {
            erro = "ideContribuinte deve ter tpInsc 1 e a raiz do CNPJ (8 dígitos)";
        } else if (eventos.isEmpty() || eventos.size() > 50) {
            erro = "O lote deve ter de 1 a 50 eventos";
        }
        StringBuilder b = new StringBuilder("<Reinf xmlns=\"" + NS_RET + "\"><retornoLoteEventosAssincrono>"
                + (ide == null ? "" : "<ideContribuinte><tpInsc>1</tpInsc><nrInsc>" + StubKit.Xml.esc(nr) + "</nrInsc></ideContribuinte>"));
        if (erro != null) {
            return b.append("<status><cdResposta>7</cdResposta><descResposta>Lote com erro de validação</descResposta><ocorrencias><ocorrencia><tipo>1</tipo><descricao>")
                    .append(StubKit.Xml.esc(erro)).append("</descricao></ocorrencia></ocorrencias></status></retornoLoteEventosAssincrono></Reinf>").toString();
        }
        Lote lote = new Lote();
        lote.protocolo = "2." + LocalDate.now().toString().substring(0, 7).replace("-", "") + "." + String.format("%010d", ++seq);
        lote.contribuinte = nr;
        lote.dh = dh;
        // Every event is judged at once while the batch is received, even though the answer says
        // it awaits processing. So the first query already returns the final result, whereas the
        // real asynchronous service processes the batch later.
        for (Element e : eventos) {
            lote.eventos.add(processar(lote, e));
        }
        lotes.put(lote.protocolo, lote);
        return b.append("<status><cdResposta>1</cdResposta><descResposta>Lote recebido com sucesso e aguardando processamento</descResposta></status>")
                .append("<dadosRecepcaoLote><dhRecepcao>").append(dh).append("</dhRecepcao><versaoAplicativoRecepcao>").append(VERSAO)
                .append("</versaoAplicativoRecepcao><protocoloEnvio>").append(lote.protocolo).append("</protocoloEnvio></dadosRecepcaoLote>")
                .append("</retornoLoteEventosAssincrono></Reinf>").toString();
    }

    private Evento processar(Lote lote, Element evento) {
        Evento e = new Evento();
        e.id = evento.getAttribute("Id");
        e.dh = StubKit.nowIso();
        Element raiz = StubKit.Xml.child(evento, "Reinf");
        if (raiz == null) {
            return erro(e, "MS0001", "O evento não contém o documento Reinf", "evento");
        }
        String xml = StubKit.Xml.write(raiz);
        Element doc = StubKit.Xml.parse(xml).getDocumentElement();
        Element evt = null;
        for (Element c : StubKit.Xml.children(doc, null)) {
            if (!"Signature".equals(c.getLocalName())) {
                evt = c;
                break;
            }
        }
        if (evt == null) {
            return erro(e, "MS0001", "O documento Reinf não contém evento", "Reinf");
        }
        e.tipo = evt.getLocalName();
        e.perApur = StubKit.Xml.text(StubKit.Xml.child(evt, "ideEvento"), "perApur");
        String id = evt.getAttribute("id");
        String contri = StubKit.Xml.text(StubKit.Xml.child(evt, "ideContri"), "nrInsc");
        StubKit.SigCheck sig = StubKit.checkSignature(evt);
        if (!id.equals(e.id)) {
            return erro(e, "MS0017", "O id do evento difere do Id informado no lote", "evento/@Id");
        }
        if (!id.matches("ID[12]\\d{14}\\d{14}\\d{5}") || !id.substring(3, 11).equals(lote.contribuinte)) {
            return erro(e, "MS0018", "Id do evento fora do padrão ID + tipo + inscrição (14) + data e hora + sequencial, com a raiz do contribuinte", "@id");
        }
        if (!sig.valid) {
            return erro(e, "MS0020", "Assinatura do evento inválida: " + sig.problem, "Signature");
        }
        if (sig.holderDocument() != null && !sig.holderDocument().startsWith(lote.contribuinte)) {
            return erro(e, "MS0021", "O certificado da assinatura não pertence ao contribuinte", "Signature");
        }
        if (!lote.contribuinte.equals(contri)) {
            return erro(e, "MS0022", "O contribuinte do evento difere do contribuinte do lote", "ideContri/nrInsc");
        }
        Set<String> periodos = contribuintes.computeIfAbsent(contri, k -> new LinkedHashSet<>());
        switch (e.tipo) {
            case "evtInfoContri" -> {
                Element op = StubKit.Xml.child(StubKit.Xml.child(evt, "infoContri"), null);
                String ini = StubKit.Xml.text(op, "iniValid");
                if (op == null || ini == null) {
                    return erro(e, "MS1001", "infoContri deve ter inclusao, alteracao ou exclusao com idePeriodo/iniValid", "infoContri");
                }
                boolean existe = periodos.contains(ini);
                if ("inclusao".equals(op.getLocalName()) && existe) {
                    return erro(e, "MS1002", "Já existem informações do contribuinte com início de validade " + ini, "inclusao/idePeriodo");
                }
                if (!"inclusao".equals(op.getLocalName()) && !existe) {
                    return erro(e, "MS1003", "Não há informações do contribuinte com início de validade " + ini, op.getLocalName() + "/idePeriodo");
                }
                if ("exclusao".equals(op.getLocalName())) {
                    periodos.remove(ini);
                } else {
                    periodos.add(ini);
                }
            }
            case "evtFechaEvPer" -> {
                if (periodos.isEmpty()) {
                    return erro(e, "MS1010", "Contribuinte sem informações cadastrais (R-1000)", "ideContri");
                }
                if (e.perApur == null) {
                    return erro(e, "MS1011", "Período de apuração não informado", "ideEvento/perApur");
                }
                Set<String> f = fechados.computeIfAbsent(contri, k -> new LinkedHashSet<>());
                if (f.contains(e.perApur)) {
                    return erro(e, "MS1059", "O período " + e.perApur + " já está fechado", "ideEvento/perApur");
                }
                f.add(e.perApur);
            }
            default -> {
                if (periodos.isEmpty()) {
                    return erro(e, "MS1010", "Contribuinte sem informações cadastrais (R-1000)", "ideContri");
                }
                if (e.perApur != null && fechados.getOrDefault(contri, Set.of()).contains(e.perApur)) {
                    return erro(e, "MS1060", "O período " + e.perApur + " está fechado", "ideEvento/perApur");
                }
            }
        }
        seq++;
        // The receipt is built from the shared counter, the current year and the first four digits
        // of the taxpayer's root. The Receita Federal does not issue it.
        e.recibo = String.format("%05d-%02d-%04d-%s-%05d", seq % 100000, 1, LocalDate.now().getYear(), contri.substring(0, 4), seq);
        e.hash = StubKit.sha256Hex(xml);
        return e;
    }

    private static Evento erro(Evento e, String codigo, String descricao, String local) {
        e.ocorrencias.add(new Ocorrencia(codigo, descricao, local));
        return e;
    }

    private String consultar(String protocolo) {
        Lote l = lotes.get(protocolo);
        StringBuilder b = new StringBuilder("<Reinf xmlns=\"" + NS_RET + "\"><retornoLoteEventosAssincrono>");
        if (l == null) {
            return b.append("<status><cdResposta>99</cdResposta><descResposta>Protocolo ").append(StubKit.Xml.esc(protocolo))
                    .append(" não encontrado</descResposta></status></retornoLoteEventosAssincrono></Reinf>").toString();
        }
        boolean erros = l.eventos.stream().anyMatch(e -> !e.ocorrencias.isEmpty());
        b.append("<ideContribuinte><tpInsc>1</tpInsc><nrInsc>").append(l.contribuinte).append("</nrInsc></ideContribuinte><status><cdResposta>")
                .append(erros ? "3" : "2").append("</cdResposta><descResposta>")
                .append(erros ? "Lote processado, com eventos com erro" : "Lote processado com sucesso").append("</descResposta></status>")
                .append("<dadosRecepcaoLote><dhRecepcao>").append(l.dh).append("</dhRecepcao><versaoAplicativoRecepcao>").append(VERSAO)
                .append("</versaoAplicativoRecepcao><protocoloEnvio>").append(l.protocolo).append("</protocoloEnvio></dadosRecepcaoLote><retornoEventos>");
        for (Evento e : l.eventos) {
            boolean ok = e.ocorrencias.isEmpty();
            b.append("<evento Id=\"").append(StubKit.Xml.esc(e.id)).append("\"><retornoEvento><Reinf xmlns=\"").append(NS_TOTAL)
                    .append("\"><evtTotal id=\"ID").append(e.id == null ? "" : StubKit.Xml.esc(e.id.replaceFirst("^ID", ""))).append("\"><ideEvento><perApur>")
                    .append(StubKit.Xml.esc(e.perApur)).append("</perApur></ideEvento><ideContri><tpInsc>1</tpInsc><nrInsc>").append(l.contribuinte)
                    .append("</nrInsc></ideContri><ideRecRetorno><ideStatus><cdRetorno>").append(ok ? "0" : "1").append("</cdRetorno><descRetorno>")
                    .append(ok ? "SUCESSO" : "ERRO").append("</descRetorno>");
            for (Ocorrencia o : e.ocorrencias) {
                b.append("<regOcorrs><tpOcorr>1</tpOcorr><localErroAviso>").append(StubKit.Xml.esc(o.local())).append("</localErroAviso><codResp>")
                        .append(o.codigo()).append("</codResp><dscResp>").append(StubKit.Xml.esc(o.descricao())).append("</dscResp></regOcorrs>");
            }
            b.append("</ideStatus></ideRecRetorno><infoRecEv><nrProtLote>").append(l.protocolo).append("</nrProtLote><dhRecepcao>").append(l.dh)
                    .append("</dhRecepcao><dhProcess>").append(e.dh).append("</dhProcess><tpEv>").append(StubKit.Xml.esc(e.tipo)).append("</tpEv><idEv>")
                    .append(StubKit.Xml.esc(e.id)).append("</idEv>").append(StubKit.Xml.tag("hash", e.hash)).append("</infoRecEv>");
            if (ok) {
                b.append("<infoTotal><nrRecArqBase>").append(e.recibo).append("</nrRecArqBase></infoTotal>");
            }
            b.append("</evtTotal></Reinf></retornoEvento></evento>");
        }
        return b.append("</retornoEventos></retornoLoteEventosAssincrono></Reinf>").toString();
    }
}
