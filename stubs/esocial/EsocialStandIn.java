/*
 * STAND-IN FOR: the eSocial employer web services (SOAP 1.1) used by
 * com.fenrevio.basementorclientwebservices.components.DocEsocialBase:
 *   /WsEnviarLoteEventos.svc   EnviarLoteEventos (batch of signed events)
 *   /WsConsultarLoteEventos.svc ConsultarLoteEventos (processing of a batch by its protocol)
 *
 * It is NOT eSocial: plain HTTP on 127.0.0.1 (no mutual TLS), in memory. It does the work from the
 * requests: checks the batch (1 to 50 events, group 1 to 3, employer CNPJ root), gives it a
 * protocol (1.<group>.<yyyyMM>.<sequence>), then processes each event: the Id (36 characters,
 * employer root, same as the batch's evento/@Id), the enveloped XML signature (RSA-SHA256; a
 * certificate CN ending in ":<CNPJ>" must belong to the employer or the transmitter), and the
 * rules it knows: S-1000 (evtInfoEmpregador) inclusion/alteration/exclusion of the employer's
 * information by validity period, S-3000 (evtExclusao) only of a receipt it issued to the same
 * employer and not excluded yet, any other event only for an employer with S-1000. An accepted
 * event gets a receipt (1.<group>.<sequence>) and the SHA-256 of the event as hash; a refused one
 * gets its occurrences. The query answers the stored processing.
 * GET /stub/state lists batches and employers.
 *
 * Point the client here with -Dws.esocial.url=http://127.0.0.1:18106.
 * Port: first argument, else STUB_ESOCIAL_PORT, else 18106.
 */

import com.sun.net.httpserver.HttpServer;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public final class EsocialStandIn {

    static final String NS_SERV_ENVIO = "http://www.esocial.gov.br/servicos/empregador/lote/eventos/envio/v1_1_0";
    static final String NS_SERV_CONSULTA = "http://www.esocial.gov.br/servicos/empregador/lote/eventos/envio/consulta/retornoProcessamento/v1_1_0";
    static final String NS_RET_ENVIO = "http://www.esocial.gov.br/schema/lote/eventos/envio/retornoEnvio/v1_1_0";
    static final String NS_RET_PROC = "http://www.esocial.gov.br/schema/lote/eventos/envio/retornoProcessamento/v1_3_0";
    static final String NS_RET_EVT = "http://www.esocial.gov.br/schema/evt/retornoEvento/v1_2_1";
    static final String VERSAO = "STANDIN-ESOCIAL-1.0";

    record Ocorrencia(String codigo, String descricao, String localizacao) {
    }

    static final class Evento {
        String id, tipo, cdResposta, descResposta, nrRecibo, hash, dhProcessamento;
        final List<Ocorrencia> ocorrencias = new ArrayList<>();
    }

    static final class Lote {
        String protocolo, empregador, transmissor, tpInscTransmissor, dhRecepcao, tpAmb;
        final List<Evento> eventos = new ArrayList<>();
    }

    record Recibo(String empregador, String tipo, String id) {
    }

    private final Map<String, Lote> lotes = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> infoEmpregador = new LinkedHashMap<>(); // root -> iniValid -> receipt
    private final Map<String, Recibo> recibos = new LinkedHashMap<>();
    private final Map<String, String> excluidos = new LinkedHashMap<>();
    private long seqLote;
    private long seqRecibo;

    public static HttpServer start(int port) throws Exception {
        EsocialStandIn s = new EsocialStandIn();
        return StubKit.serve("esocial", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_ESOCIAL_PORT", 18106));
    }

    StubKit.Resp handle(StubKit.Req r) {
        List<String> parts = r.parts();
        if (!parts.isEmpty() && parts.get(0).equals("stub")) {
            if (parts.size() > 1 && parts.get(1).equals("state")) {
                List<Object> l = new ArrayList<>();
                for (Lote lote : lotes.values()) {
                    List<Object> evs = new ArrayList<>();
                    for (Evento e : lote.eventos) {
                        evs.add(StubKit.Json.map("Id", e.id, "tipo", e.tipo, "cdResposta", e.cdResposta, "nrRecibo", e.nrRecibo));
                    }
                    l.add(StubKit.Json.map("protocolo", lote.protocolo, "empregador", lote.empregador, "eventos", evs));
                }
                return StubKit.Resp.json(200, StubKit.Json.map("lotes", l, "infoEmpregador", infoEmpregador, "excluidos", excluidos));
            }
            return null;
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
        if ("EnviarLoteEventos".equals(op.getLocalName())) {
            return StubKit.Resp.soap11("<EnviarLoteEventosResponse xmlns=\"" + NS_SERV_ENVIO + "\"><EnviarLoteEventosResult>" + enviar(op)
                    + "</EnviarLoteEventosResult></EnviarLoteEventosResponse>");
        }
        if ("ConsultarLoteEventos".equals(op.getLocalName())) {
            return StubKit.Resp.soap11("<ConsultarLoteEventosResponse xmlns=\"" + NS_SERV_CONSULTA + "\"><ConsultarLoteEventosResult>"
                    + consultar(StubKit.Xml.text(op, "protocoloEnvio")) + "</ConsultarLoteEventosResult></ConsultarLoteEventosResponse>");
        }
        return StubKit.Xml.soapFault11("Unknown operation " + op.getLocalName());
    }

    // ------------------------------------------------------------ sending

    private String enviar(Element op) {
        Element envio = StubKit.Xml.first(op, "envioLoteEventos");
        String grupo = envio == null ? null : envio.getAttribute("grupo");
        Element ideEmp = StubKit.Xml.first(envio, "ideEmpregador");
        Element ideTr = StubKit.Xml.first(envio, "ideTransmissor");
        String nrEmp = StubKit.Xml.text(ideEmp, "nrInsc");
        String nrTr = StubKit.Xml.text(ideTr, "nrInsc");
        String tpTr = StubKit.Xml.text(ideTr, "tpInsc");
        List<Element> eventos = StubKit.Xml.children(StubKit.Xml.first(envio, "eventos"), "evento");
        String dh = StubKit.nowIso();
        String erro = null;
        if (envio == null) {
            erro = "402|Lote Incorreto - Schema Inválido. O lote não contém envioLoteEventos.";
        } else if (!"1".equals(StubKit.Xml.text(ideEmp, "tpInsc")) || nrEmp == null || !nrEmp.matches("\\d{8}")) {
            erro = "401|Lote Incorreto - Erro preenchimento. ideEmpregador deve ter tpInsc 1 e a raiz do CNPJ (8 dígitos).";
        } else if (nrTr == null || !("1".equals(tpTr) ? StubKit.cnpjValid(nrTr) : StubKit.cpfValid(nrTr))) {
            erro = "401|Lote Incorreto - Erro preenchimento. Inscrição do transmissor inválida.";
        } else if (grupo == null || !grupo.matches("[123]")) {
            erro = "401|Lote Incorreto - Erro preenchimento. Grupo do lote deve ser 1, 2 ou 3.";
        } else if (eventos.isEmpty() || eventos.size() > 50) {
            erro = "401|Lote Incorreto - Erro preenchimento. O lote deve ter de 1 a 50 eventos.";
        }
        String cab = "<eSocial xmlns=\"" + NS_RET_ENVIO + "\"><retornoEnvioLoteEventos>" + (ideEmp == null ? "" : StubKit.Xml.write(ideEmp))
                + (ideTr == null ? "" : StubKit.Xml.write(ideTr));
        if (erro != null) {
            String[] x = erro.split("\\|", 2);
            return cab + "<status><cdResposta>" + x[0] + "</cdResposta><descResposta>" + StubKit.Xml.esc(x[1])
                    + "</descResposta></status></retornoEnvioLoteEventos></eSocial>";
        }
        Lote lote = new Lote();
        lote.protocolo = "1." + grupo + "." + YearMonth.now().toString().replace("-", "") + "." + String.format("%019d", ++seqLote);
        lote.empregador = nrEmp;
        lote.transmissor = nrTr;
        lote.tpInscTransmissor = tpTr;
        lote.dhRecepcao = dh;
        // Each event is checked and answered here, while the batch is still being received. A
        // later ConsultarLoteEventos therefore always finds the batch finished. The real service
        // processes batches afterwards, so a query to it can find a batch still waiting to be
        // processed.
        for (Element ev : eventos) {
            lote.eventos.add(processar(lote, grupo, ev));
        }
        lotes.put(lote.protocolo, lote);
        return cab + "<status><cdResposta>201</cdResposta><descResposta>Lote Recebido com Sucesso.</descResposta></status><dadosRecepcaoLote><dhRecepcao>"
                + dh + "</dhRecepcao><versaoAplicativoRecepcao>" + VERSAO + "</versaoAplicativoRecepcao><protocoloEnvio>" + lote.protocolo
                + "</protocoloEnvio></dadosRecepcaoLote></retornoEnvioLoteEventos></eSocial>";
    }

    private Evento processar(Lote lote, String grupo, Element evento) {
        Evento e = new Evento();
        e.id = evento.getAttribute("Id");
        e.dhProcessamento = StubKit.nowIso();
        Element raiz = StubKit.Xml.child(evento, "eSocial");
        if (raiz == null) {
            return recusar(e, "102", "O evento não contém o documento eSocial.", "evento");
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
            return recusar(e, "102", "O documento eSocial não contém evento.", "eSocial");
        }
        e.tipo = evt.getLocalName();
        String id = evt.getAttribute("Id");
        String raizEmp = StubKit.Xml.text(StubKit.Xml.child(evt, "ideEmpregador"), "nrInsc");
        StubKit.SigCheck sig = StubKit.checkSignature(evt);
        if (!id.equals(e.id)) {
            return recusar(e, "1001", "O Id do evento difere do Id informado no lote.", "evento/@Id");
        }
        if (!id.matches("ID[12]\\d{14}\\d{14}\\d{5}") || !id.substring(3, 11).equals(lote.empregador)) {
            return recusar(e, "1002", "Id do evento fora do padrão: ID + tipo + inscrição (14) + data e hora + sequencial, com a raiz do CNPJ do empregador.", "@Id");
        }
        if (!sig.valid) {
            return recusar(e, "142", "Assinatura do evento inválida: " + sig.problem, "Signature");
        }
        String titular = sig.holderDocument();
        if (titular != null && !titular.startsWith(lote.empregador) && !titular.equals(lote.transmissor)
                && !(titular.length() == 14 && titular.substring(0, 8).equals(lote.transmissor.length() >= 8 ? lote.transmissor.substring(0, 8) : ""))) {
            return recusar(e, "143", "O certificado da assinatura não pertence ao empregador nem ao transmissor.", "Signature");
        }
        if (!lote.empregador.equals(raizEmp)) {
            return recusar(e, "1003", "O empregador do evento difere do empregador do lote.", "ideEmpregador/nrInsc");
        }
        String tpAmb = StubKit.Xml.text(StubKit.Xml.child(evt, "ideEvento"), "tpAmb");
        lote.tpAmb = tpAmb;
        switch (e.tipo) {
            case "evtInfoEmpregador" -> {
                Map<String, String> periodos = infoEmpregador.computeIfAbsent(lote.empregador, k -> new LinkedHashMap<>());
                Element info = StubKit.Xml.child(evt, "infoEmpregador");
                Element op = StubKit.Xml.child(info, null);
                String ini = StubKit.Xml.text(op, "iniValid");
                if (op == null || ini == null) {
                    return recusar(e, "1004", "infoEmpregador deve ter inclusao, alteracao ou exclusao com idePeriodo/iniValid.", "infoEmpregador");
                }
                switch (op.getLocalName()) {
                    case "inclusao" -> {
                        if (periodos.containsKey(ini)) {
                            return recusar(e, "1014", "Já existem informações do empregador com início de validade " + ini + ".", "inclusao/idePeriodo");
                        }
                    }
                    case "alteracao", "exclusao" -> {
                        if (!periodos.containsKey(ini)) {
                            return recusar(e, "1015", "Não há informações do empregador com início de validade " + ini + " para " + op.getLocalName() + ".",
                                    op.getLocalName() + "/idePeriodo");
                        }
                    }
                    default -> {
                        return recusar(e, "1004", "Operação desconhecida " + op.getLocalName(), "infoEmpregador");
                    }
                }
                aceitar(e, grupo, lote.empregador, xml);
                if ("exclusao".equals(op.getLocalName())) {
                    periodos.remove(ini);
                } else {
                    periodos.put(ini, e.nrRecibo);
                }
            }
            case "evtExclusao" -> {
                String nrRec = StubKit.Xml.text(evt, "nrRecEvt");
                String tp = StubKit.Xml.text(evt, "tpEvento");
                Recibo alvo = nrRec == null ? null : recibos.get(nrRec);
                if (alvo == null || !alvo.empregador().equals(lote.empregador)) {
                    return recusar(e, "1018", "Recibo " + nrRec + " não localizado para o empregador.", "infoExclusao/nrRecEvt");
                }
                if (excluidos.containsKey(nrRec)) {
                    return recusar(e, "1019", "O evento do recibo " + nrRec + " já foi excluído.", "infoExclusao/nrRecEvt");
                }
                if (tp == null || !tp.equals(codigo(alvo.tipo()))) {
                    return recusar(e, "1020", "O tipo " + tp + " difere do tipo do evento do recibo (" + codigo(alvo.tipo()) + ").", "infoExclusao/tpEvento");
                }
                aceitar(e, grupo, lote.empregador, xml);
                excluidos.put(nrRec, e.nrRecibo);
            }
            default -> {
                if (infoEmpregador.getOrDefault(lote.empregador, Map.of()).isEmpty()) {
                    return recusar(e, "1010", "Empregador sem informações cadastrais (S-1000) no eSocial.", "ideEmpregador");
                }
                aceitar(e, grupo, lote.empregador, xml);
            }
        }
        return e;
    }

    private static String codigo(String tipo) {
        return switch (tipo) {
            case "evtInfoEmpregador" -> "S-1000";
            case "evtTabEstab" -> "S-1005";
            case "evtTabRubrica" -> "S-1010";
            case "evtTabLotacao" -> "S-1020";
            case "evtRemun" -> "S-1200";
            case "evtPgtos" -> "S-1210";
            case "evtAdmissao" -> "S-2200";
            case "evtAltCadastral" -> "S-2205";
            case "evtAltContratual" -> "S-2206";
            case "evtDeslig" -> "S-2299";
            case "evtExclusao" -> "S-3000";
            default -> tipo;
        };
    }

    private void aceitar(Evento e, String grupo, String empregador, String xml) {
        e.cdResposta = "201";
        e.descResposta = "Sucesso.";
        e.nrRecibo = "1." + grupo + "." + String.format("%019d", ++seqRecibo);
        e.hash = StubKit.sha256Hex(xml);
        recibos.put(e.nrRecibo, new Recibo(empregador, e.tipo, e.id));
    }

    private static Evento recusar(Evento e, String codigo, String descricao, String local) {
        e.cdResposta = "401";
        e.descResposta = "Evento com erro.";
        e.ocorrencias.add(new Ocorrencia(codigo, descricao, local));
        return e;
    }

    // ------------------------------------------------------------ query

    private String consultar(String protocolo) {
        Lote l = protocolo == null ? null : lotes.get(protocolo);
        String cab = "<eSocial xmlns=\"" + NS_RET_PROC + "\"><retornoProcessamentoLoteEventos>";
        if (l == null) {
            return cab + "<status><cdResposta>501</cdResposta><descResposta>Solicitação de consulta incorreta - Protocolo " + StubKit.Xml.esc(protocolo)
                    + " não encontrado.</descResposta></status></retornoProcessamentoLoteEventos></eSocial>";
        }
        StringBuilder b = new StringBuilder(cab).append("<ideEmpregador><tpInsc>1</tpInsc><nrInsc>").append(l.empregador)
                .append("</nrInsc></ideEmpregador><ideTransmissor><tpInsc>").append(l.tpInscTransmissor).append("</tpInsc><nrInsc>")
                .append(l.transmissor).append("</nrInsc></ideTransmissor><status><cdResposta>201</cdResposta><descResposta>Lote processado com sucesso.</descResposta></status>")
                .append("<dadosRecepcaoLote><dhRecepcao>").append(l.dhRecepcao).append("</dhRecepcao><versaoAplicativoRecepcao>").append(VERSAO)
                .append("</versaoAplicativoRecepcao><protocoloEnvio>").append(l.protocolo).append("</protocoloEnvio></dadosRecepcaoLote>")
                .append("<dadosProcessamentoLote><versaoAplicativoProcessamentoLote>").append(VERSAO).append("</versaoAplicativoProcessamentoLote></dadosProcessamentoLote><retornoEventos>");
        for (Evento e : l.eventos) {
            b.append("<evento Id=\"").append(StubKit.Xml.esc(e.id)).append("\"><retornoEvento><eSocial xmlns=\"").append(NS_RET_EVT)
                    .append("\"><retornoEvento Id=\"").append(StubKit.Xml.esc(e.id)).append("\"><ideEmpregador><tpInsc>1</tpInsc><nrInsc>")
                    .append(l.empregador).append("</nrInsc></ideEmpregador><recepcao><tpAmb>").append(StubKit.Xml.esc(l.tpAmb))
                    .append("</tpAmb><dhRecepcao>").append(l.dhRecepcao).append("</dhRecepcao><versaoAppRecepcao>").append(VERSAO)
                    .append("</versaoAppRecepcao><protocoloEnvioLote>").append(l.protocolo).append("</protocoloEnvioLote></recepcao><processamento><cdResposta>")
                    .append(e.cdResposta).append("</cdResposta><descResposta>").append(e.descResposta).append("</descResposta><versaoAppProcessamento>")
                    .append(VERSAO).append("</versaoAppProcessamento><dhProcessamento>").append(e.dhProcessamento).append("</dhProcessamento>");
            if (!e.ocorrencias.isEmpty()) {
                b.append("<ocorrencias>");
                for (Ocorrencia o : e.ocorrencias) {
                    b.append("<ocorrencia><tipo>1</tipo><codigo>").append(o.codigo()).append("</codigo><descricao>").append(StubKit.Xml.esc(o.descricao()))
                            .append("</descricao><localizacao>").append(StubKit.Xml.esc(o.localizacao())).append("</localizacao></ocorrencia>");
                }
                b.append("</ocorrencias>");
            }
            b.append("</processamento>");
            if (e.nrRecibo != null) {
                b.append("<recibo><nrRecibo>").append(e.nrRecibo).append("</nrRecibo><hash>").append(e.hash).append("</hash></recibo>");
            }
            b.append("</retornoEvento></eSocial></retornoEvento></evento>");
        }
        return b.append("</retornoEventos></retornoProcessamentoLoteEventos></eSocial>").toString();
    }
}
