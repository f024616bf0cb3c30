/*
 * STAND-IN FOR: the SEFAZ CT-e 4.00 web services and the CT-e DF-e distribution of the Ambiente
 * Nacional, as the clients in com.fenrevio.basementorclientwebservices.cte reach them (SOAP 1.2):
 *   /CTeRecepcaoSincV4 (the CT-e, gzip + Base64, synchronous authorization),
 *   /CTeStatusServicoV4 (consStatServCTe), /CTeConsultaV4 (consSitCTe),
 *   /CTeRecepcaoEventoV4 (eventoCTe: cancellation 110111, CC-e 110110, prestação em desacordo
 *   610110 and its cancellation 610111), /CTeDistribuicaoDFe (distDFeInt).
 *
 * It is NOT the SEFAZ: plain HTTP on 127.0.0.1, in memory. It does the work from the requests:
 * checks the signature of infCte / infEvento (certificate from KeyInfo; a CN ending in ":<CNPJ>"
 * must have the emitter's/author's CNPJ root), the access key (check digit and composition),
 * duplicates, the components of the service value against vTPrest, and the event rules (cancel and
 * CC-e by the emitter with the authorization protocol, desacordo only by the taker, cancellation of
 * a desacordo by its protocol); numbers protocols; answers queries from what it holds; distributes
 * every authorized CT-e (procCTe) and its events (procEventoCTe) to the other parties (sender,
 * recipient, shipper, receiver, taker), one NSU sequence per CNPJ/CPF.
 *
 * Test-only endpoints: GET /stub/state, POST /stub/reset.
 * Point the clients here with -Dws.sefaz.cte.url=http://127.0.0.1:18102 (the DF-e distribution
 * follows it unless ws.sefaz.cte.an.url is set). Port: first argument, else STUB_SEFAZ_CTE_PORT,
 * else 18102.
 */

import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public final class SefazCteStandIn {

    static final String NS = "http://www.portalfiscal.inf.br/cte";
    static final String WSDL = "http://www.portalfiscal.inf.br/cte/wsdl/";
    static final String VER_APLIC = "STANDIN-CTE-1.0";

    static final class Conhecimento {
        String chave, tpAmb, cUF, emitDoc, tomaDoc, nProt, protXml, cteXml;
        int cStat = 100;
        final Set<String> partes = new LinkedHashSet<>();
        final List<Evento> eventos = new ArrayList<>();
    }

    static final class Evento {
        String tpEvento, nSeq, autor, nProt, eventoXml, retXml;
        boolean cancelado;
    }

    record Doc(long nsu, String schema, String xml) {
    }

    private final Map<String, Conhecimento> ctes = new LinkedHashMap<>();
    private final Map<String, List<Doc>> distribuicao = new LinkedHashMap<>();
    private long sequencia;

    public static HttpServer start(int port) throws Exception {
        SefazCteStandIn s = new SefazCteStandIn();
        return StubKit.serve("sefaz-cte", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_SEFAZ_CTE_PORT", 18102));
    }

    StubKit.Resp handle(StubKit.Req r) {
        List<String> parts = r.parts();
        if (!parts.isEmpty() && parts.get(0).equals("stub")) {
            return stub(r, parts);
        }
        if (!"POST".equals(r.method) || parts.isEmpty()) {
            return null;
        }
        String servico = parts.get(parts.size() - 1).replaceAll("(?i)\\.(asmx|svc)$", "");
        Element body;
        try {
            body = StubKit.Xml.soapBody(r.text());
        } catch (StubKit.HttpError e) {
            return StubKit.Xml.soapFault12(e.getMessage());
        }
        String resposta;
        switch (servico.toLowerCase()) {
            case "cterecepcaosincv4" -> {
                Element msg = StubKit.Xml.first(body, "cteDadosMsg");
                String xml = StubKit.gunzipBase64(msg.getTextContent());
                resposta = recepcao(StubKit.Xml.parse(xml).getDocumentElement());
            }
            case "ctestatusservicov4" -> resposta = status(documento(body, "consStatServCTe"));
            case "cteconsultav4" -> resposta = consulta(documento(body, "consSitCTe"));
            case "cterecepcaoeventov4" -> resposta = evento(documento(body, "eventoCTe"));
            case "ctedistribuicaodfe" -> {
                return StubKit.Resp.soap12("<cteDistDFeInteresseResponse xmlns=\"" + WSDL + "CTeDistribuicaoDFe\"><cteDistDFeInteresseResult>"
                        + distribuicao(documento(body, "distDFeInt")) + "</cteDistDFeInteresseResult></cteDistDFeInteresseResponse>");
            }
            default -> {
                return StubKit.Xml.soapFault12("Unknown service " + servico);
            }
        }
        return StubKit.Resp.soap12("<cteResultMsg xmlns=\"" + WSDL + servico + "\">" + resposta + "</cteResultMsg>");
    }

    private static Element documento(Element body, String nome) {
        Element e = StubKit.Xml.first(body, nome);
        if (e == null) {
            throw new StubKit.HttpError(400, "No " + nome + " in the request");
        }
        return StubKit.Xml.parse(StubKit.Xml.write(e)).getDocumentElement();
    }

    // ------------------------------------------------------------ authorization

    private String recepcao(Element cte) {
        Element inf = StubKit.Xml.child(cte, "infCte");
        String id = inf == null ? "" : inf.getAttribute("Id");
        String chave = id.startsWith("CTe") ? id.substring(3) : id;
        Element ide = StubKit.Xml.child(inf, "ide");
        Element emit = StubKit.Xml.child(inf, "emit");
        String tpAmb = StubKit.Xml.childText(ide, "tpAmb");
        String cUF = StubKit.Xml.childText(ide, "cUF");
        String emitDoc = emit == null ? null : StubKit.Xml.childText(emit, "CNPJ") != null ? StubKit.Xml.childText(emit, "CNPJ") : StubKit.Xml.childText(emit, "CPF");
        String tomaDoc = tomador(inf);
        // Only the rules in this chain are applied. The CT-e is not validated against its XML
        // schema, which the real SEFAZ does first, answering with 215 on failure.
        String rej = null;
        StubKit.SigCheck sig = inf == null ? null : StubKit.checkSignature(inf);
        if (inf == null || !StubKit.keyValid(chave)) {
            rej = "236|Rejeição: Chave de Acesso inválida";
        } else if (!sig.valid) {
            rej = "297|Rejeição: Assinatura difere do calculado (" + sig.problem + ")";
        } else if (!chave.equals(composicao(ide, emitDoc))) {
            rej = "502|Rejeição: Erro na Chave de Acesso - Campo Id não corresponde à concatenação dos campos correspondentes";
        } else if (emitDoc == null || !StubKit.cnpjValid(emitDoc) && !StubKit.cpfValid(emitDoc)) {
            rej = "207|Rejeição: CNPJ do emitente inválido";
        } else if (sig.holderDocument() != null && !raiz(sig.holderDocument()).equals(raiz(emitDoc))) {
            rej = "213|Rejeição: CNPJ-Base do Emitente difere do CNPJ-Base do Certificado Digital";
        } else if (tomaDoc == null) {
            rej = "215|Rejeição: Falha no schema XML (tomador do serviço não identificado)";
        } else if (ctes.containsKey(tpAmb + chave)) {
            rej = "204|Rejeição: Duplicidade de CT-e [nProt:" + ctes.get(tpAmb + chave).nProt + "]";
        } else if (OffsetDateTime.parse(StubKit.Xml.childText(ide, "dhEmi")).isAfter(OffsetDateTime.now().plusMinutes(5))) {
            rej = "212|Rejeição: Data de emissão CT-e posterior a data de recebimento";
        } else if (!componentesConferem(inf)) {
            rej = "531|Rejeição: Total da prestação difere do somatório dos componentes do valor da prestação";
        }
        String dh = StubKit.nowIso();
        String cab = "<retCTe xmlns=\"" + NS + "\" versao=\"4.00\"><tpAmb>" + StubKit.Xml.esc(tpAmb) + "</tpAmb><cUF>" + StubKit.Xml.esc(cUF)
                + "</cUF><verAplic>" + VER_APLIC + "</verAplic>";
        if (rej != null) {
            String[] x = rej.split("\\|", 2);
            return cab + "<cStat>" + x[0] + "</cStat><xMotivo>" + StubKit.Xml.esc(x[1]) + "</xMotivo></retCTe>";
        }
        Conhecimento c = new Conhecimento();
        c.chave = chave;
        c.tpAmb = tpAmb;
        c.cUF = cUF;
        c.emitDoc = emitDoc;
        c.tomaDoc = tomaDoc;
        c.nProt = protocolo(cUF);
        c.cteXml = StubKit.Xml.write(cte);
        String digVal = StubKit.Xml.text(StubKit.Xml.first(cte, "Signature"), "DigestValue");
        c.protXml = "<protCTe versao=\"4.00\"><infProt Id=\"CTe" + c.nProt + "\"><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER_APLIC
                + "</verAplic><chCTe>" + chave + "</chCTe><dhRecbto>" + dh + "</dhRecbto><nProt>" + c.nProt + "</nProt><digVal>" + digVal
                + "</digVal><cStat>100</cStat><xMotivo>Autorizado o uso do CT-e</xMotivo></infProt></protCTe>";
        // Only these parties and the taker get the CT-e through distribution. The real DF-e
        // distribution also delivers to each CNPJ/CPF listed in autXML, and this stub never reads
        // autXML.
        for (String grupo : new String[] {"rem", "dest", "exped", "receb"}) {
            String d = documentoDe(StubKit.Xml.child(inf, grupo));
            if (d != null) {
                c.partes.add(d);
            }
        }
        c.partes.add(tomaDoc);
        c.partes.remove(emitDoc);
        ctes.put(tpAmb + chave, c);
        String proc = "<cteProc xmlns=\"" + NS + "\" versao=\"4.00\">" + c.cteXml + c.protXml + "</cteProc>";
        for (String p : c.partes) {
            distribuir(tpAmb, p, "procCTe_v4.00.xsd", proc);
        }
        return cab + "<cStat>100</cStat><xMotivo>Autorizado o uso do CT-e</xMotivo>" + c.protXml + "</retCTe>";
    }

    /** Taker of the service: toma3 points to one of the parties (0 rem, 1 exped, 2 receb, 3 dest); toma4 names it. */
    private static String tomador(Element inf) {
        Element ide = StubKit.Xml.child(inf, "ide");
        Element toma4 = StubKit.Xml.child(ide, "toma4");
        if (toma4 != null) {
            return documentoDe(toma4);
        }
        Element toma3 = StubKit.Xml.child(ide, "toma3");
        String t = toma3 == null ? null : StubKit.Xml.childText(toma3, "toma");
        if (t == null) {
            return null;
        }
        String grupo = switch (t) {
            case "0" -> "rem";
            case "1" -> "exped";
            case "2" -> "receb";
            case "3" -> "dest";
            default -> "";
        };
        return documentoDe(StubKit.Xml.child(inf, grupo));
    }

    private static String documentoDe(Element e) {
        if (e == null) {
            return null;
        }
        String d = StubKit.Xml.childText(e, "CNPJ");
        return d != null ? d : StubKit.Xml.childText(e, "CPF");
    }

    private static String composicao(Element ide, String doc) {
        try {
            String dhEmi = StubKit.Xml.childText(ide, "dhEmi");
            String aamm = dhEmi.substring(2, 4) + dhEmi.substring(5, 7);
            String d = doc.length() == 11 ? "000" + doc : doc;
            String k43 = StubKit.Xml.childText(ide, "cUF") + aamm + d + StubKit.Xml.childText(ide, "mod")
                    + String.format("%03d", Integer.parseInt(StubKit.Xml.childText(ide, "serie")))
                    + String.format("%09d", Long.parseLong(StubKit.Xml.childText(ide, "nCT"))) + StubKit.Xml.childText(ide, "tpEmis")
                    + String.format("%08d", Long.parseLong(StubKit.Xml.childText(ide, "cCT")));
            return k43 + StubKit.keyDigit(k43);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static boolean componentesConferem(Element inf) {
        Element vPrest = StubKit.Xml.child(inf, "vPrest");
        List<Element> comps = StubKit.Xml.children(vPrest, "Comp");
        String total = StubKit.Xml.childText(vPrest, "vTPrest");
        if (comps.isEmpty() || total == null) {
            return true;
        }
        BigDecimal soma = BigDecimal.ZERO;
        for (Element c : comps) {
            soma = soma.add(new BigDecimal(StubKit.Xml.childText(c, "vComp")));
        }
        return soma.compareTo(new BigDecimal(total)) == 0;
    }

    // ------------------------------------------------------------ status and query

    private String status(Element cons) {
        String tpAmb = StubKit.Xml.childText(cons, "tpAmb");
        String cUF = StubKit.Xml.childText(cons, "cUF");
        boolean ok = "STATUS".equals(StubKit.Xml.childText(cons, "xServ")) && tpAmb != null && tpAmb.matches("[12]");
        return "<retConsStatServCTe xmlns=\"" + NS + "\" versao=\"4.00\"><tpAmb>" + StubKit.Xml.esc(tpAmb) + "</tpAmb><verAplic>" + VER_APLIC
                + "</verAplic><cStat>" + (ok ? "107" : "215") + "</cStat><xMotivo>"
                + (ok ? "Serviço em Operação" : "Rejeição: Falha no schema XML (xServ STATUS e tpAmb 1 ou 2 obrigatórios)") + "</xMotivo><cUF>"
                + StubKit.Xml.esc(cUF) + "</cUF><dhRecbto>" + StubKit.nowIso() + "</dhRecbto>" + (ok ? "<tMed>1</tMed>" : "")
                + "<xObs>" + ctes.size() + " CT-e autorizados nesta base</xObs></retConsStatServCTe>";
    }

    private String consulta(Element cons) {
        String tpAmb = StubKit.Xml.childText(cons, "tpAmb");
        String chave = StubKit.Xml.childText(cons, "chCTe");
        String cab = "<retConsSitCTe xmlns=\"" + NS + "\" versao=\"4.00\"><tpAmb>" + StubKit.Xml.esc(tpAmb) + "</tpAmb><verAplic>" + VER_APLIC + "</verAplic>";
        String cUF = chave != null && chave.length() >= 2 ? chave.substring(0, 2) : "";
        if (!StubKit.keyValid(chave)) {
            return cab + "<cStat>236</cStat><xMotivo>Rejeição: Chave de Acesso inválida</xMotivo><cUF>" + cUF + "</cUF></retConsSitCTe>";
        }
        Conhecimento c = ctes.get(tpAmb + chave);
        if (c == null) {
            return cab + "<cStat>217</cStat><xMotivo>Rejeição: CT-e não consta na base de dados da SEFAZ</xMotivo><cUF>" + cUF + "</cUF></retConsSitCTe>";
        }
        StringBuilder b = new StringBuilder(cab).append("<cStat>").append(c.cStat).append("</cStat><xMotivo>")
                .append(c.cStat == 101 ? "Cancelamento de CT-e homologado" : "Autorizado o uso do CT-e").append("</xMotivo><cUF>").append(cUF)
                .append("</cUF>").append(c.protXml);
        for (Evento e : c.eventos) {
            b.append(procEvento(e));
        }
        return b.append("</retConsSitCTe>").toString();
    }

    // ------------------------------------------------------------ events

    private String evento(Element ev) {
        Element inf = StubKit.Xml.child(ev, "infEvento");
        String tpAmb = StubKit.Xml.childText(inf, "tpAmb");
        String cOrgao = StubKit.Xml.childText(inf, "cOrgao");
        String chave = StubKit.Xml.childText(inf, "chCTe");
        String tp = StubKit.Xml.childText(inf, "tpEvento");
        String seqTxt = StubKit.Xml.childText(inf, "nSeqEvento");
        int seq = seqTxt == null ? 0 : Integer.parseInt(seqTxt);
        String autor = StubKit.Xml.childText(inf, "CNPJ") != null ? StubKit.Xml.childText(inf, "CNPJ") : StubKit.Xml.childText(inf, "CPF");
        Element det = StubKit.Xml.first(inf, "detEvento");
        Element dados = det == null ? null : StubKit.Xml.child(det, null);
        String desc = dados == null ? null : StubKit.Xml.childText(dados, "descEvento");
        Conhecimento c = chave == null ? null : ctes.get(tpAmb + chave);
        StubKit.SigCheck sig = StubKit.checkSignature(inf);
        String rej;
        if (!("ID" + tp + chave + String.format("%03d", seq)).equals(inf.getAttribute("Id"))) {
            rej = "215|Rejeição: Falha no schema XML (Id do evento difere de ID+tpEvento+chCTe+nSeqEvento)";
        } else if (!sig.valid) {
            rej = "297|Rejeição: Assinatura difere do calculado (" + sig.problem + ")";
        } else if (autor == null || sig.holderDocument() != null && !raiz(sig.holderDocument()).equals(raiz(autor))) {
            rej = "574|Rejeição: O autor do evento diverge do certificado digital";
        } else if (c == null) {
            rej = "217|Rejeição: CT-e não consta na base de dados da SEFAZ";
        } else if (c.eventos.stream().anyMatch(e -> e.tpEvento.equals(tp) && Integer.parseInt(e.nSeq) == seq)) {
            rej = "631|Rejeição: Duplicidade de evento";
        } else {
            rej = regra(c, tp, autor, dados);
        }
        String dh = StubKit.nowIso();
        String campos = "<tpAmb>" + StubKit.Xml.esc(tpAmb) + "</tpAmb><verAplic>" + VER_APLIC + "</verAplic><cOrgao>" + StubKit.Xml.esc(cOrgao) + "</cOrgao>";
        String ident = "<chCTe>" + StubKit.Xml.esc(chave) + "</chCTe><tpEvento>" + StubKit.Xml.esc(tp) + "</tpEvento><xEvento>" + StubKit.Xml.esc(desc)
                + "</xEvento><nSeqEvento>" + seq + "</nSeqEvento><dhRegEvento>" + dh + "</dhRegEvento>";
        if (rej != null) {
            String[] x = rej.split("\\|", 2);
            return "<retEventoCTe xmlns=\"" + NS + "\" versao=\"4.00\"><infEvento>" + campos + "<cStat>" + x[0] + "</cStat><xMotivo>"
                    + StubKit.Xml.esc(x[1]) + "</xMotivo>" + ident + "</infEvento></retEventoCTe>";
        }
        Evento e = new Evento();
        e.tpEvento = tp;
        e.nSeq = String.valueOf(seq);
        e.autor = autor;
        e.nProt = protocolo(chave.substring(0, 2));
        e.eventoXml = StubKit.Xml.write(ev);
        e.retXml = "<retEventoCTe xmlns=\"" + NS + "\" versao=\"4.00\"><infEvento Id=\"ID" + e.nProt + "\">" + campos
                + "<cStat>135</cStat><xMotivo>Evento registrado e vinculado ao CT-e</xMotivo>" + ident + "<nProt>" + e.nProt + "</nProt></infEvento></retEventoCTe>";
        switch (tp) {
            case "110111" -> c.cStat = 101;
            case "610111" -> {
                String p = StubKit.Xml.childText(dados, "nProtEvPrestDes");
                c.eventos.stream().filter(x -> x.nProt.equals(p)).forEach(x -> x.cancelado = true);
            }
            default -> {
            }
        }
        c.eventos.add(e);
        Set<String> interessados = new LinkedHashSet<>(c.partes);
        interessados.add(c.emitDoc);
        interessados.remove(autor);
        for (String p : interessados) {
            distribuir(c.tpAmb, p, "procEventoCTe_v4.00.xsd", procEvento(e));
        }
        return e.retXml;
    }

    private String regra(Conhecimento c, String tp, String autor, Element dados) {
        boolean emitente = autor.equals(c.emitDoc);
        switch (tp) {
            // Cancellation is accepted however long after authorization. The real SEFAZ refuses it
            // once the legal deadline after authorization has passed.
            case "110111" -> {
                if (!emitente) {
                    return "572|Rejeição: Autor do evento não é o emitente do CT-e";
                }
                if (c.cStat == 101) {
                    return "218|Rejeição: CT-e já está cancelado na base de dados da SEFAZ";
                }
                if (!c.nProt.equals(StubKit.Xml.childText(dados, "nProt"))) {
                    return "222|Rejeição: Protocolo de Autorização de Uso difere do cadastrado";
                }
                if (c.eventos.stream().anyMatch(e -> "610110".equals(e.tpEvento) && !e.cancelado)) {
                    return "220|Rejeição: CT-e com prestação em desacordo registrada não pode ser cancelado";
                }
                String j = StubKit.Xml.childText(dados, "xJust");
                return j == null || j.length() < 15 ? "215|Rejeição: Falha no schema XML (justificativa de 15 a 255 caracteres)" : null;
            }
            case "110110" -> {
                if (!emitente) {
                    return "572|Rejeição: Autor do evento não é o emitente do CT-e";
                }
                if (c.cStat == 101) {
                    return "218|Rejeição: CT-e já está cancelado na base de dados da SEFAZ";
                }
                return StubKit.Xml.first(dados, "infCorrecao") == null ? "215|Rejeição: Falha no schema XML (infCorrecao obrigatório)" : null;
            }
            case "610110" -> {
                if (!autor.equals(c.tomaDoc)) {
                    return "593|Rejeição: O autor do evento não é o tomador do serviço";
                }
                String o = StubKit.Xml.childText(dados, "xObs");
                return c.cStat == 101 ? "218|Rejeição: CT-e já está cancelado na base de dados da SEFAZ"
                        : o == null || o.length() < 15 ? "215|Rejeição: Falha no schema XML (xObs de 15 a 255 caracteres)" : null;
            }
            case "610111" -> {
                String p = StubKit.Xml.childText(dados, "nProtEvPrestDes");
                Evento alvo = c.eventos.stream().filter(e -> e.nProt.equals(p) && "610110".equals(e.tpEvento)).findFirst().orElse(null);
                if (alvo == null) {
                    return "613|Rejeição: Protocolo do evento de prestação em desacordo não encontrado";
                }
                return alvo.cancelado ? "614|Rejeição: Evento já cancelado" : alvo.autor.equals(autor) ? null
                        : "572|Rejeição: Autor do cancelamento difere do autor do evento";
            }
            default -> {
                return emitente ? null : "572|Rejeição: Autor do evento não é o emitente do CT-e";
            }
        }
    }

    private static String procEvento(Evento e) {
        return "<procEventoCTe xmlns=\"" + NS + "\" versao=\"4.00\">" + e.eventoXml + e.retXml + "</procEventoCTe>";
    }

    // ------------------------------------------------------------ distribution

    private void distribuir(String tpAmb, String interessado, String schema, String xml) {
        List<Doc> l = distribuicao.computeIfAbsent(tpAmb + interessado, k -> new ArrayList<>());
        l.add(new Doc(l.size() + 1, schema, xml));
    }

    /**
     * Queries are answered at any rate. The real distribution service rejects a party that polls
     * too often with a consumo indevido answer.
     */
    private String distribuicao(Element dist) {
        String tpAmb = StubKit.Xml.childText(dist, "tpAmb");
        String doc = StubKit.Xml.childText(dist, "CNPJ") != null ? StubKit.Xml.childText(dist, "CNPJ") : StubKit.Xml.childText(dist, "CPF");
        List<Doc> todos = distribuicao.getOrDefault(tpAmb + doc, List.of());
        long max = todos.size();
        List<Doc> lote = new ArrayList<>();
        long ult;
        Element distNsu = StubKit.Xml.child(dist, "distNSU");
        Element consNsu = StubKit.Xml.child(dist, "consNSU");
        if (doc == null || !(doc.length() == 14 ? StubKit.cnpjValid(doc) : StubKit.cpfValid(doc))) {
            return retDist(tpAmb, "215", "Rejeição: Falha no schema XML (CNPJ ou CPF do interessado inválido)", 0, max, lote);
        }
        if (distNsu != null) {
            long desde = Long.parseLong(StubKit.Xml.childText(distNsu, "ultNSU"));
            if (desde > max) {
                return retDist(tpAmb, "589", "Rejeição: Número do NSU informado superior ao maior NSU da base de dados", desde, max, lote);
            }
            for (Doc d : todos) {
                if (d.nsu() > desde && lote.size() < 50) {
                    lote.add(d);
                }
            }
            ult = lote.isEmpty() ? desde : lote.get(lote.size() - 1).nsu();
        } else if (consNsu != null) {
            long n = Long.parseLong(StubKit.Xml.childText(consNsu, "NSU"));
            todos.stream().filter(d -> d.nsu() == n).forEach(lote::add);
            ult = n;
        } else {
            return retDist(tpAmb, "215", "Rejeição: Falha no schema XML (distNSU ou consNSU)", 0, max, lote);
        }
        return lote.isEmpty() ? retDist(tpAmb, "137", "Nenhum documento localizado", ult, max, lote)
                : retDist(tpAmb, "138", "Documento localizado", ult, max, lote);
    }

    private static String retDist(String tpAmb, String cStat, String motivo, long ult, long max, List<Doc> lote) {
        StringBuilder b = new StringBuilder("<retDistDFeInt xmlns=\"" + NS + "\" versao=\"1.00\"><tpAmb>" + StubKit.Xml.esc(tpAmb) + "</tpAmb><verAplic>"
                + VER_APLIC + "</verAplic><cStat>" + cStat + "</cStat><xMotivo>" + StubKit.Xml.esc(motivo) + "</xMotivo><dhResp>" + StubKit.nowIso()
                + "</dhResp><ultNSU>" + String.format("%015d", ult) + "</ultNSU><maxNSU>" + String.format("%015d", max) + "</maxNSU>");
        if (!lote.isEmpty()) {
            b.append("<loteDistDFeInt>");
            for (Doc d : lote) {
                b.append("<docZip NSU=\"").append(String.format("%015d", d.nsu())).append("\" schema=\"").append(d.schema()).append("\">")
                        .append(StubKit.gzipBase64(d.xml())).append("</docZip>");
            }
            b.append("</loteDistDFeInt>");
        }
        return b.append("</retDistDFeInt>").toString();
    }

    // ------------------------------------------------------------ helpers

    private String protocolo(String cUF) {
        return "1" + (cUF == null || cUF.length() != 2 ? "91" : cUF) + String.valueOf(LocalDateTime.now().getYear()).substring(2)
                + String.format("%010d", ++sequencia);
    }

    private static String raiz(String doc) {
        return doc.length() == 14 ? doc.substring(0, 8) : doc;
    }

    private StubKit.Resp stub(StubKit.Req r, List<String> parts) {
        String acao = parts.size() > 1 ? parts.get(1) : "";
        if ("state".equals(acao)) {
            List<Object> l = new ArrayList<>();
            for (Conhecimento c : ctes.values()) {
                List<Object> evs = new ArrayList<>();
                for (Evento e : c.eventos) {
                    evs.add(StubKit.Json.map("tpEvento", e.tpEvento, "nSeqEvento", e.nSeq, "nProt", e.nProt, "autor", e.autor, "cancelado", e.cancelado));
                }
                l.add(StubKit.Json.map("chCTe", c.chave, "tpAmb", c.tpAmb, "cStat", c.cStat, "nProt", c.nProt, "emitente", c.emitDoc,
                        "tomador", c.tomaDoc, "partes", new ArrayList<>(c.partes), "eventos", evs));
            }
            Map<String, Object> dist = new LinkedHashMap<>();
            distribuicao.forEach((k, v) -> dist.put(k, v.size()));
            return StubKit.Resp.json(200, StubKit.Json.map("ctes", l, "distribuicao", dist));
        }
        if ("reset".equals(acao) && "POST".equals(r.method)) {
            ctes.clear();
            distribuicao.clear();
            return StubKit.Resp.json(200, StubKit.Json.map("reset", true));
        }
        return null;
    }
}
