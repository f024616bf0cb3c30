/*
 * STAND-IN FOR: the SEFAZ NF-e 4.00 web services of the states and of the Ambiente Nacional, as the
 * clients in com.fenrevio.basementorclientwebservices.nfe reach them (SOAP 1.2, one path per
 * service):
 *   /NFeAutorizacao4 (enviNFe, sync or async), /NFeRetAutorizacao4 (consReciNFe),
 *   /NFeStatusServico4 (consStatServ), /NFeConsultaProtocolo4 (consSitNFe),
 *   /NFeRecepcaoEvento4 (envEvento: cancellation, CC-e, recipient's manifestation, delivery
 *   receipt and its cancellation, event cancellation, tax-reform events),
 *   /NFeInutilizacao4 (inutNFe), /CadConsultaCadastro4 (ConsCad), /NFeDistribuicaoDFe (distDFeInt).
 *
 * It is NOT the SEFAZ: plain HTTP on 127.0.0.1, one base for every state, kept in memory. It does the
 * work from the requests: checks the XML signatures (certificate from KeyInfo; when the certificate
 * CN ends in ":<CNPJ>" its CNPJ root must be the emitter's/author's), the access keys (check digit
 * and composition), duplicates, voided numbers and the event rules (who may send what, sequence,
 * protocol of the note/event referred to); numbers protocols (15 digits: type, UF, year, sequence);
 * answers queries and the registry from what it holds (registry = cadastro.csv next to this file
 * plus every emitter of an authorized note) and distributes to the recipient of each note its
 * summary (resNFe), after a ciência/confirmação the full note (procNFe), and the emitter's events
 * (procEventoNFe), with one NSU sequence per interested CNPJ/CPF.
 *
 * Test-only endpoints: GET /stub/state, POST /stub/reset, POST /stub/cadastro (JSON with
 * UF, CNPJ, IE, xNome, xFant, CNAE, cSit, xLgr, nro, xCpl, xBairro, cMun, xMun, CEP).
 *
 * Point the clients here with -Dws.sefaz.nfe.url=http://127.0.0.1:18101 and
 * -Dws.sefaz.nfe.an.url=http://127.0.0.1:18101. Port: first argument, else STUB_SEFAZ_NFE_PORT, else 18101.
 */

import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.Year;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public final class SefazNfeStandIn {

    static final String NS = "http://www.portalfiscal.inf.br/nfe";
    static final String WSDL = "http://www.portalfiscal.inf.br/nfe/wsdl/";
    static final String VER_APLIC = "STANDIN-NFE-1.0";
    static final Set<String> UFS = Set.of("11", "12", "13", "14", "15", "16", "17", "21", "22", "23", "24", "25", "26", "27", "28", "29",
            "31", "32", "33", "35", "41", "42", "43", "50", "51", "52", "53");
    static final Map<String, String> SIGLAS = new LinkedHashMap<>();

    static {
        String[] s = {"11", "RO", "12", "AC", "13", "AM", "14", "RR", "15", "PA", "16", "AP", "17", "TO", "21", "MA", "22", "PI", "23", "CE",
            "24", "RN", "25", "PB", "26", "PE", "27", "AL", "28", "SE", "29", "BA", "31", "MG", "32", "ES", "33", "RJ", "35", "SP", "41", "PR",
            "42", "SC", "43", "RS", "50", "MS", "51", "MT", "52", "GO", "53", "DF", "91", "AN"};
        for (int k = 0; k < s.length; k += 2) {
            SIGLAS.put(s[k], s[k + 1]);
        }
    }

    /** An authorized (or cancelled) note. */
    static final class Nota {
        String chave, tpAmb, cUF, mod, serie, nNF, tpNF, dhEmi, vNF;
        String emitDoc, emitIE, emitNome, destDoc, destNome;
        String nProt, dhRecbto, digVal, nfeXml, protXml;
        int cStat = 100;
        boolean cienciaDestinatario;
        final List<Evento> eventos = new ArrayList<>();
    }

    static final class Evento {
        String chave, tpEvento, xEvento, nSeq, autorDoc, nProt, dhReg, eventoXml, retXml, nProtReferido;
        boolean cancelado;
    }

    static final class Doc {
        final long nsu;
        final String schema, xml, chave;

        Doc(long nsu, String schema, String xml, String chave) {
            this.nsu = nsu;
            this.schema = schema;
            this.xml = xml;
            this.chave = chave;
        }
    }

    record Inut(String tpAmb, String cnpj, String mod, String serie, long ini, long fim, String nProt) {
    }

    private final Map<String, Nota> notas = new LinkedHashMap<>();          // tpAmb + chave
    private final Map<String, List<Doc>> distribuicao = new LinkedHashMap<>(); // tpAmb + interested document
    private final Map<String, List<String>> recibos = new LinkedHashMap<>();   // nRec -> protNFe
    private final List<Inut> inutilizacoes = new ArrayList<>();
    private final Map<String, Map<String, String>> cadastro = new LinkedHashMap<>(); // UF|CNPJ|IE
    private long sequencia;
    private long tempoTotalMs;
    private long pedidos;

    public SefazNfeStandIn() {
        for (String[] l : StubKit.dataFile("sefaz-nfe", "cadastro.csv")) {
            String[] campos = {"UF", "CNPJ", "IE", "xNome", "xFant", "CNAE", "cSit", "xLgr", "nro", "xCpl", "xBairro", "cMun", "xMun", "CEP"};
            Map<String, String> c = new LinkedHashMap<>();
            for (int k = 0; k < campos.length && k < l.length; k++) {
                if (!l[k].isBlank()) {
                    c.put(campos[k], l[k].trim());
                }
            }
            registrar(c);
        }
    }

    public static HttpServer start(int port) throws Exception {
        SefazNfeStandIn s = new SefazNfeStandIn();
        return StubKit.serve("sefaz-nfe", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_SEFAZ_NFE_PORT", 18101));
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
        long t0 = System.currentTimeMillis();
        Element body;
        try {
            body = StubKit.Xml.soapBody(r.text());
        } catch (StubKit.HttpError e) {
            return StubKit.Xml.soapFault12(e.getMessage());
        }
        String resposta;
        switch (servico.toLowerCase()) {
            case "nfeautorizacao4" -> resposta = autorizacao(documento(body, "enviNFe"));
            case "nferetautorizacao4" -> resposta = retAutorizacao(documento(body, "consReciNFe"));
            case "nfestatusservico4" -> resposta = status(documento(body, "consStatServ"));
            case "nfeconsultaprotocolo4" -> resposta = consulta(documento(body, "consSitNFe"));
            case "nferecepcaoevento4", "recepcaoevento4" -> resposta = eventos(documento(body, "envEvento"));
            case "nfeinutilizacao4" -> resposta = inutilizacao(documento(body, "inutNFe"));
            case "cadconsultacadastro4" -> resposta = cadastro(documento(body, "ConsCad"));
            case "nfedistribuicaodfe" -> {
                String doc = distribuicao(documento(body, "distDFeInt"));
                return StubKit.Resp.soap12("<nfeDistDFeInteresseResponse xmlns=\"" + WSDL + "NFeDistribuicaoDFe\"><nfeDistDFeInteresseResult>"
                        + doc + "</nfeDistDFeInteresseResult></nfeDistDFeInteresseResponse>");
            }
            default -> {
                return StubKit.Xml.soapFault12("Unknown service " + servico);
            }
        }
        tempoTotalMs += System.currentTimeMillis() - t0;
        pedidos++;
        return StubKit.Resp.soap12("<nfeResultMsg xmlns=\"" + WSDL + servico + "\">" + resposta + "</nfeResultMsg>");
    }

    /** The request document, re-read on its own so its signatures are checked as the sender made them. */
    private static Element documento(Element body, String nome) {
        Element e = StubKit.Xml.first(body, nome);
        if (e == null) {
            throw new StubKit.HttpError(400, "No " + nome + " in the request");
        }
        return StubKit.Xml.parse(StubKit.Xml.write(e)).getDocumentElement();
    }

    // ------------------------------------------------------------ authorization

    private String autorizacao(Element envi) {
        String lote = StubKit.Xml.childText(envi, "idLote");
        boolean sinc = "1".equals(StubKit.Xml.childText(envi, "indSinc"));
        List<Element> nfes = StubKit.Xml.children(envi, "NFe");
        String tpAmb = nfes.isEmpty() ? "2" : StubKit.Xml.text(nfes.get(0), "tpAmb");
        String cUF = nfes.isEmpty() ? "" : StubKit.Xml.text(nfes.get(0), "cUF");
        String cab = "<tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER_APLIC + "</verAplic>";
        if (nfes.isEmpty() || nfes.size() > 50 || sinc && nfes.size() > 1) {
            String motivo = nfes.isEmpty() ? "Rejeição: Lote sem NF-e" : sinc ? "Rejeição: Solicitada resposta síncrona para Lote com mais de uma NF-e"
                    : "Rejeição: Lote com mais de 50 NF-e";
            String cs = nfes.isEmpty() ? "225" : sinc ? "452" : "103";
            return "<retEnviNFe xmlns=\"" + NS + "\" versao=\"4.00\">" + cab + "<cStat>" + cs + "</cStat><xMotivo>" + motivo
                    + "</xMotivo><cUF>" + cUF + "</cUF><dhRecbto>" + StubKit.nowIso() + "</dhRecbto></retEnviNFe>";
        }
        List<String> prots = new ArrayList<>();
        for (Element nfe : nfes) {
            prots.add(autorizarNota(nfe));
        }
        if (sinc) {
            return "<retEnviNFe xmlns=\"" + NS + "\" versao=\"4.00\">" + cab + "<cStat>104</cStat><xMotivo>Lote processado</xMotivo><cUF>" + cUF
                    + "</cUF><dhRecbto>" + StubKit.nowIso() + "</dhRecbto>" + prots.get(0) + "</retEnviNFe>";
        }
        String nRec = String.format("%s%013d", cUF.isEmpty() ? "91" : cUF, ++sequencia);
        recibos.put(nRec, prots);
        return "<retEnviNFe xmlns=\"" + NS + "\" versao=\"4.00\">" + cab + "<cStat>103</cStat><xMotivo>Lote recebido com sucesso</xMotivo><cUF>"
                + cUF + "</cUF><dhRecbto>" + StubKit.nowIso() + "</dhRecbto><infRec><nRec>" + nRec + "</nRec><tMed>" + tMed()
                + "</tMed></infRec></retEnviNFe>" + (lote == null ? "" : "");
    }

    private String autorizarNota(Element nfe) {
        Element inf = StubKit.Xml.child(nfe, "infNFe");
        String id = inf == null ? "" : inf.getAttribute("Id");
        String chave = id.startsWith("NFe") ? id.substring(3) : id;
        String tpAmb = StubKit.Xml.text(inf, "tpAmb");
        Element ide = StubKit.Xml.child(inf, "ide");
        Element emit = StubKit.Xml.child(inf, "emit");
        Element dest = StubKit.Xml.child(inf, "dest");
        String cUF = StubKit.Xml.childText(ide, "cUF");
        String mod = StubKit.Xml.childText(ide, "mod");
        String serie = StubKit.Xml.childText(ide, "serie");
        String nNF = StubKit.Xml.childText(ide, "nNF");
        String dhEmi = StubKit.Xml.childText(ide, "dhEmi");
        String tpEmis = StubKit.Xml.childText(ide, "tpEmis");
        String cNF = StubKit.Xml.childText(ide, "cNF");
        String emitDoc = StubKit.Xml.childText(emit, "CNPJ") != null ? StubKit.Xml.childText(emit, "CNPJ") : StubKit.Xml.childText(emit, "CPF");
        String destDoc = dest == null ? null : StubKit.Xml.childText(dest, "CNPJ") != null ? StubKit.Xml.childText(dest, "CNPJ")
                : StubKit.Xml.childText(dest, "CPF");
        // Only the rules in this chain are applied. The note is not validated against the NF-e XML
        // schema, which the real SEFAZ does before any of these rules, answering with 215 on
        // failure.
        String rejeicao = null;
        StubKit.SigCheck sig = inf == null ? null : StubKit.checkSignature(inf);
        if (inf == null || !StubKit.keyValid(chave)) {
            rejeicao = "236|Rejeição: Chave de Acesso inválida";
        } else if (!sig.valid) {
            rejeicao = "297|Rejeição: Assinatura difere do calculado (" + sig.problem + ")";
        } else if (!chave.equals(composicao(cUF, dhEmi, emitDoc, mod, serie, nNF, tpEmis, cNF))) {
            rejeicao = "502|Rejeição: Erro na Chave de Acesso - Campo Id não corresponde à concatenação dos campos correspondentes";
        } else if (emitDoc == null || !(StubKit.cnpjValid(emitDoc) || StubKit.cpfValid(emitDoc))) {
            rejeicao = "207|Rejeição: CNPJ do emitente inválido";
        } else if (sig.holderDocument() != null && !raiz(sig.holderDocument()).equals(raiz(emitDoc))) {
            rejeicao = "213|Rejeição: CNPJ-Base do Emitente difere do CNPJ-Base do Certificado Digital";
        } else if (destDoc != null && !(destDoc.length() == 14 ? StubKit.cnpjValid(destDoc) : StubKit.cpfValid(destDoc))) {
            rejeicao = destDoc.length() == 14 ? "208|Rejeição: CNPJ do destinatário inválido" : "237|Rejeição: CPF do destinatário inválido";
        } else if (notas.containsKey(tpAmb + chave)) {
            rejeicao = "204|Rejeição: Duplicidade de NF-e [nProt:" + notas.get(tpAmb + chave).nProt + "]";
        } else if (inutilizado(tpAmb, emitDoc, mod, serie, Long.parseLong(nNF))) {
            rejeicao = "206|Rejeição: NF-e já está inutilizada na Base de dados da SEFAZ";
        } else if (OffsetDateTime.parse(dhEmi).isAfter(OffsetDateTime.now().plusMinutes(5))) {
            rejeicao = "703|Rejeição: Data-Hora de Emissão posterior ao horário de recebimento";
        } else if (!totalConfere(inf)) {
            rejeicao = "564|Rejeição: Total do Produto / Serviço difere do somatório dos itens";
        }
        String dh = StubKit.nowIso();
        if (rejeicao != null) {
            String[] r = rejeicao.split("\\|", 2);
            return "<protNFe versao=\"4.00\"><infProt><tpAmb>" + (tpAmb == null ? "2" : tpAmb) + "</tpAmb><verAplic>" + VER_APLIC
                    + "</verAplic><chNFe>" + StubKit.Xml.esc(chave) + "</chNFe><dhRecbto>" + dh + "</dhRecbto><cStat>" + r[0]
                    + "</cStat><xMotivo>" + StubKit.Xml.esc(r[1]) + "</xMotivo></infProt></protNFe>";
        }
        Nota n = new Nota();
        n.chave = chave;
        n.tpAmb = tpAmb;
        n.cUF = cUF;
        n.mod = mod;
        n.serie = serie;
        n.nNF = nNF;
        n.tpNF = StubKit.Xml.childText(ide, "tpNF");
        n.dhEmi = dhEmi;
        n.vNF = StubKit.Xml.text(StubKit.Xml.first(inf, "ICMSTot"), "vNF");
        n.emitDoc = emitDoc;
        n.emitIE = StubKit.Xml.childText(emit, "IE");
        n.emitNome = StubKit.Xml.childText(emit, "xNome");
        n.destDoc = destDoc;
        n.destNome = dest == null ? null : StubKit.Xml.childText(dest, "xNome");
        n.nProt = protocolo(cUF);
        n.dhRecbto = dh;
        n.digVal = StubKit.Xml.text(StubKit.Xml.first(nfe, "Signature"), "DigestValue");
        n.nfeXml = StubKit.Xml.write(nfe);
        n.protXml = "<protNFe versao=\"4.00\"><infProt Id=\"ID" + n.nProt + "\"><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER_APLIC
                + "</verAplic><chNFe>" + chave + "</chNFe><dhRecbto>" + dh + "</dhRecbto><nProt>" + n.nProt + "</nProt><digVal>" + n.digVal
                + "</digVal><cStat>100</cStat><xMotivo>Autorizado o uso da NF-e</xMotivo></infProt></protNFe>";
        notas.put(tpAmb + chave, n);
        Element ender = StubKit.Xml.child(emit, "enderEmit");
        Map<String, String> c = new LinkedHashMap<>();
        c.put("UF", ender == null ? SIGLAS.get(cUF) : StubKit.Xml.childText(ender, "UF"));
        c.put(emitDoc.length() == 14 ? "CNPJ" : "CPF", emitDoc);
        c.put("IE", n.emitIE);
        c.put("xNome", n.emitNome);
        c.put("xFant", StubKit.Xml.childText(emit, "xFant"));
        c.put("CNAE", StubKit.Xml.childText(emit, "CNAE"));
        c.put("cSit", "1");
        for (String campo : new String[] {"xLgr", "nro", "xCpl", "xBairro", "cMun", "xMun", "CEP"}) {
            c.put(campo, ender == null ? null : StubKit.Xml.childText(ender, campo));
        }
        c.values().removeIf(v -> v == null);
        registrar(c);
        // Only the recipient gets the summary and, later, the note through distribution. The real
        // Ambiente Nacional also distributes to the carrier and to each CNPJ/CPF listed in autXML,
        // and this stub reads neither.
        if (destDoc != null) {
            distribuir(tpAmb, destDoc, "resNFe_v1.01.xsd", resumo(n), chave);
        }
        return n.protXml;
    }

    private static String composicao(String cUF, String dhEmi, String doc, String mod, String serie, String nNF, String tpEmis, String cNF) {
        try {
            String aamm = dhEmi.substring(2, 4) + dhEmi.substring(5, 7);
            String d = doc.length() == 11 ? "000" + doc : doc;
            String k43 = cUF + aamm + d + String.format("%02d", Integer.parseInt(mod)) + String.format("%03d", Integer.parseInt(serie))
                    + String.format("%09d", Long.parseLong(nNF)) + tpEmis + String.format("%08d", Long.parseLong(cNF));
            return k43 + StubKit.keyDigit(k43);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** ICMSTot/vProd must be the sum of the items' vProd (items with indTot 1). */
    private static boolean totalConfere(Element inf) {
        // Only vProd is compared with the items. The real SEFAZ also checks the other ICMSTot
        // totals, such as vNF, against the note.
        String vProd = StubKit.Xml.text(StubKit.Xml.first(inf, "ICMSTot"), "vProd");
        if (vProd == null) {
            return true;
        }
        BigDecimal soma = BigDecimal.ZERO;
        for (Element det : StubKit.Xml.children(inf, "det")) {
            Element prod = StubKit.Xml.child(det, "prod");
            if (prod != null && !"0".equals(StubKit.Xml.childText(prod, "indTot")) && StubKit.Xml.childText(prod, "vProd") != null) {
                soma = soma.add(new BigDecimal(StubKit.Xml.childText(prod, "vProd")));
            }
        }
        return soma.compareTo(new BigDecimal(vProd)) == 0;
    }

    private String retAutorizacao(Element cons) {
        String nRec = StubKit.Xml.childText(cons, "nRec");
        String tpAmb = StubKit.Xml.childText(cons, "tpAmb");
        List<String> prots = recibos.get(nRec);
        String cab = "<retConsReciNFe xmlns=\"" + NS + "\" versao=\"4.00\"><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER_APLIC
                + "</verAplic><nRec>" + StubKit.Xml.esc(nRec) + "</nRec>";
        if (prots == null) {
            return cab + "<cStat>106</cStat><xMotivo>Lote não localizado</xMotivo><cUF>" + (nRec == null || nRec.length() < 2 ? "" : nRec.substring(0, 2))
                    + "</cUF><dhRecbto>" + StubKit.nowIso() + "</dhRecbto></retConsReciNFe>";
        }
        return cab + "<cStat>104</cStat><xMotivo>Lote processado</xMotivo><cUF>" + nRec.substring(0, 2) + "</cUF><dhRecbto>" + StubKit.nowIso()
                + "</dhRecbto>" + String.join("", prots) + "</retConsReciNFe>";
    }

    // ------------------------------------------------------------ status and query

    private String status(Element cons) {
        String tpAmb = StubKit.Xml.childText(cons, "tpAmb");
        String cUF = StubKit.Xml.childText(cons, "cUF");
        String cStat;
        String motivo;
        if (!"STATUS".equals(StubKit.Xml.childText(cons, "xServ")) || tpAmb == null || !tpAmb.matches("[12]")) {
            cStat = "215";
            motivo = "Rejeição: Falha no schema XML (xServ STATUS e tpAmb 1 ou 2 obrigatórios)";
        } else if (cUF == null || !UFS.contains(cUF)) {
            cStat = "226";
            motivo = "Rejeição: Código da UF do Emitente diverge da UF autorizadora";
        } else {
            cStat = "107";
            motivo = "Serviço em Operação";
        }
        return "<retConsStatServ xmlns=\"" + NS + "\" versao=\"4.00\"><tpAmb>" + StubKit.Xml.esc(tpAmb) + "</tpAmb><verAplic>" + VER_APLIC
                + "</verAplic><cStat>" + cStat + "</cStat><xMotivo>" + motivo + "</xMotivo><cUF>" + StubKit.Xml.esc(cUF) + "</cUF><dhRecbto>"
                + StubKit.nowIso() + "</dhRecbto>" + ("107".equals(cStat) ? "<tMed>" + tMed() + "</tMed>" : "")
                + "<xObs>" + notas.size() + " NF-e autorizadas nesta base</xObs></retConsStatServ>";
    }

    private String consulta(Element cons) {
        String tpAmb = StubKit.Xml.childText(cons, "tpAmb");
        String chave = StubKit.Xml.childText(cons, "chNFe");
        String cab = "<retConsSitNFe xmlns=\"" + NS + "\" versao=\"4.00\"><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER_APLIC + "</verAplic>";
        String cUF = chave != null && chave.length() >= 2 ? chave.substring(0, 2) : "";
        String fim = "<cUF>" + cUF + "</cUF><dhRecbto>" + StubKit.nowIso() + "</dhRecbto><chNFe>" + StubKit.Xml.esc(chave) + "</chNFe>";
        if (!StubKit.keyValid(chave)) {
            return cab + "<cStat>236</cStat><xMotivo>Rejeição: Chave de Acesso inválida</xMotivo>" + fim + "</retConsSitNFe>";
        }
        Nota n = notas.get(tpAmb + chave);
        if (n == null) {
            return cab + "<cStat>217</cStat><xMotivo>Rejeição: NF-e não consta na base de dados da SEFAZ</xMotivo>" + fim + "</retConsSitNFe>";
        }
        StringBuilder b = new StringBuilder(cab);
        b.append("<cStat>").append(n.cStat).append("</cStat><xMotivo>")
                .append(n.cStat == 101 ? "Cancelamento de NF-e homologado" : "Autorizado o uso da NF-e").append("</xMotivo>").append(fim);
        b.append(n.protXml);
        for (Evento e : n.eventos) {
            b.append(procEvento(e));
        }
        return b.append("</retConsSitNFe>").toString();
    }

    // ------------------------------------------------------------ events

    private String eventos(Element env) {
        String idLote = StubKit.Xml.childText(env, "idLote");
        List<Element> evs = StubKit.Xml.children(env, "evento");
        String tpAmb = evs.isEmpty() ? "2" : StubKit.Xml.text(evs.get(0), "tpAmb");
        String cOrgao = evs.isEmpty() ? "91" : StubKit.Xml.text(evs.get(0), "cOrgao");
        StringBuilder b = new StringBuilder("<retEnvEvento xmlns=\"" + NS + "\" versao=\"1.00\"><idLote>" + StubKit.Xml.esc(idLote)
                + "</idLote><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER_APLIC + "</verAplic><cOrgao>" + cOrgao + "</cOrgao>");
        if (evs.isEmpty() || evs.size() > 20) {
            return b.append(evs.isEmpty() ? "<cStat>215</cStat><xMotivo>Rejeição: Falha no schema XML (lote sem evento)</xMotivo>"
                    : "<cStat>491</cStat><xMotivo>Rejeição: Lote com mais de 20 eventos</xMotivo>").append("</retEnvEvento>").toString();
        }
        b.append("<cStat>128</cStat><xMotivo>Lote de Evento Processado</xMotivo>");
        for (Element ev : evs) {
            b.append(evento(ev));
        }
        return b.append("</retEnvEvento>").toString();
    }

    private String evento(Element ev) {
        Element inf = StubKit.Xml.child(ev, "infEvento");
        String tpAmb = StubKit.Xml.childText(inf, "tpAmb");
        String cOrgao = StubKit.Xml.childText(inf, "cOrgao");
        String chave = StubKit.Xml.childText(inf, "chNFe");
        String tp = StubKit.Xml.childText(inf, "tpEvento");
        String seqTxt = StubKit.Xml.childText(inf, "nSeqEvento");
        String autor = StubKit.Xml.childText(inf, "CNPJ") != null ? StubKit.Xml.childText(inf, "CNPJ") : StubKit.Xml.childText(inf, "CPF");
        Element det = StubKit.Xml.child(inf, "detEvento");
        String desc = StubKit.Xml.childText(det, "descEvento");
        int seq = seqTxt == null ? 0 : Integer.parseInt(seqTxt);
        Nota n = chave == null ? null : notas.get(tpAmb + chave);
        String rej = null;
        StubKit.SigCheck sig = StubKit.checkSignature(inf);
        String idEsperado = "ID" + tp + chave + String.format("%02d", seq);
        if (!idEsperado.equals(inf.getAttribute("Id"))) {
            rej = "215|Rejeição: Falha no schema XML (Id do evento difere de ID+tpEvento+chNFe+nSeqEvento)";
        } else if (!sig.valid) {
            rej = "297|Rejeição: Assinatura difere do calculado (" + sig.problem + ")";
        } else if (!StubKit.keyValid(chave)) {
            rej = "236|Rejeição: Chave de Acesso inválida";
        } else if (autor == null || sig.holderDocument() != null && !raiz(sig.holderDocument()).equals(raiz(autor))) {
            rej = "574|Rejeição: O autor do evento diverge do certificado digital";
        } else if (n == null) {
            rej = "494|Rejeição: Chave de Acesso inexistente";
        } else if (n.eventos.stream().anyMatch(e -> e.tpEvento.equals(tp) && Integer.parseInt(e.nSeq) == seq)) {
            rej = "573|Rejeição: Duplicidade de Evento";
        } else {
            rej = regra(n, tp, cOrgao, autor, det);
        }
        String dh = StubKit.nowIso();
        String cab = "<tpAmb>" + StubKit.Xml.esc(tpAmb) + "</tpAmb><verAplic>" + VER_APLIC + "</verAplic><cOrgao>" + StubKit.Xml.esc(cOrgao)
                + "</cOrgao>";
        String ident = "<chNFe>" + StubKit.Xml.esc(chave) + "</chNFe><tpEvento>" + StubKit.Xml.esc(tp) + "</tpEvento><xEvento>"
                + StubKit.Xml.esc(desc) + "</xEvento><nSeqEvento>" + seq + "</nSeqEvento>";
        if (rej != null) {
            String[] r = rej.split("\\|", 2);
            return "<retEvento versao=\"1.00\"><infEvento>" + cab + "<cStat>" + r[0] + "</cStat><xMotivo>" + StubKit.Xml.esc(r[1])
                    + "</xMotivo>" + ident + "<dhRegEvento>" + dh + "</dhRegEvento></infEvento></retEvento>";
        }
        Evento e = new Evento();
        e.chave = chave;
        e.tpEvento = tp;
        e.xEvento = desc;
        e.nSeq = String.valueOf(seq);
        e.autorDoc = autor;
        e.nProt = protocolo("91".equals(cOrgao) ? "91" : chave.substring(0, 2));
        e.dhReg = dh;
        e.eventoXml = StubKit.Xml.write(ev);
        String dest = n.destDoc == null ? "" : n.destDoc.length() == 14 ? "<CNPJDest>" + n.destDoc + "</CNPJDest>" : "<CPFDest>" + n.destDoc + "</CPFDest>";
        e.retXml = "<retEvento versao=\"1.00\"><infEvento Id=\"ID" + e.nProt + "\">" + cab + "<cStat>135</cStat><xMotivo>Evento registrado e vinculado a NF-e</xMotivo>"
                + ident + dest + "<dhRegEvento>" + dh + "</dhRegEvento><nProt>" + e.nProt + "</nProt></infEvento></retEvento>";
        aplicar(n, e, det);
        n.eventos.add(e);
        if (n.destDoc != null && !autor.equals(n.destDoc) && (tp.startsWith("11"))) {
            distribuir(n.tpAmb, n.destDoc, "procEventoNFe_v1.00.xsd", procEvento(e), chave);
        }
        if (n.destDoc != null && autor.equals(n.destDoc) && ("210200".equals(tp) || "210210".equals(tp)) && !n.cienciaDestinatario) {
            n.cienciaDestinatario = true;
            distribuir(n.tpAmb, n.destDoc, "procNFe_v4.00.xsd", procNFe(n), chave);
        }
        return e.retXml;
    }

    /** Rules of each event type; null when the event may be registered. */
    private String regra(Nota n, String tp, String cOrgao, String autor, Element det) {
        boolean emitente = autor.equals(n.emitDoc);
        boolean destinatario = autor.equals(n.destDoc);
        switch (tp) {
            // Cancellation is accepted however long after authorization. The real SEFAZ refuses it
            // once the state's cancellation deadline has passed.
            case "110111", "110112" -> {
                if (!emitente) {
                    return "572|Rejeição: Autor do evento não é o emitente da NF-e";
                }
                if (n.cStat == 101) {
                    return "218|Rejeição: NF-e já está cancelada na base de dados da SEFAZ";
                }
                if (!n.nProt.equals(StubKit.Xml.childText(det, "nProt"))) {
                    return "222|Rejeição: Protocolo de Autorização de Uso difere do cadastrado";
                }
                return justificativa(StubKit.Xml.childText(det, "xJust"));
            }
            // The number of corrections per note is not limited here. The real service accepts at
            // most 20 CC-e sequence numbers for one NF-e.
            case "110110" -> {
                if (!emitente) {
                    return "572|Rejeição: Autor do evento não é o emitente da NF-e";
                }
                if (n.cStat == 101) {
                    return "218|Rejeição: NF-e já está cancelada na base de dados da SEFAZ";
                }
                String c = StubKit.Xml.childText(det, "xCorrecao");
                return c == null || c.length() < 15 || c.length() > 1000 ? "215|Rejeição: Falha no schema XML (xCorrecao de 15 a 1000 caracteres)" : null;
            }
            case "210200", "210210", "210220", "210240" -> {
                if (!"91".equals(cOrgao)) {
                    return "250|Rejeição: Evento de manifestação deve ser enviado ao Ambiente Nacional (cOrgao 91)";
                }
                if (!destinatario) {
                    return "593|Rejeição: O autor do evento não é o destinatário da NF-e";
                }
                boolean conclusivo = n.eventos.stream().anyMatch(e -> !e.cancelado && Set.of("210200", "210220", "210240").contains(e.tpEvento));
                if (!"210210".equals(tp) && conclusivo) {
                    return "596|Rejeição: Já existe manifestação conclusiva do destinatário para esta NF-e";
                }
                return "210240".equals(tp) ? justificativa(StubKit.Xml.childText(det, "xJust")) : null;
            }
            case "110001" -> {
                String prot = StubKit.Xml.childText(det, "nProtEvento");
                String tpAut = StubKit.Xml.childText(det, "tpEventoAut");
                Evento alvo = n.eventos.stream().filter(e -> e.nProt.equals(prot)).findFirst().orElse(null);
                if (alvo == null || tpAut != null && !tpAut.equals(alvo.tpEvento)) {
                    return "613|Rejeição: Protocolo do evento a cancelar não encontrado para esta NF-e";
                }
                if (alvo.cancelado) {
                    return "614|Rejeição: Evento já cancelado";
                }
                return alvo.autorDoc.equals(autor) ? null : "572|Rejeição: Autor do cancelamento difere do autor do evento";
            }
            case "110130" -> {
                return emitente ? null : "572|Rejeição: Autor do evento não é o emitente da NF-e";
            }
            case "110131" -> {
                String prot = StubKit.Xml.childText(det, "nProtEvento");
                Evento alvo = n.eventos.stream().filter(e -> e.nProt.equals(prot) && "110130".equals(e.tpEvento)).findFirst().orElse(null);
                if (alvo == null) {
                    return "613|Rejeição: Comprovante de Entrega referenciado não encontrado para esta NF-e";
                }
                return alvo.cancelado ? "614|Rejeição: Comprovante de Entrega já cancelado" : emitente ? null
                        : "572|Rejeição: Autor do evento não é o emitente da NF-e";
            }
            default -> {
                if (n.cStat == 101) {
                    return "218|Rejeição: NF-e já está cancelada na base de dados da SEFAZ";
                }
                return emitente || destinatario ? null : "572|Rejeição: Autor do evento não é emitente nem destinatário da NF-e";
            }
        }
    }

    private static String justificativa(String j) {
        return j == null || j.length() < 15 || j.length() > 255 ? "215|Rejeição: Falha no schema XML (justificativa de 15 a 255 caracteres)" : null;
    }

    private void aplicar(Nota n, Evento e, Element det) {
        switch (e.tpEvento) {
            case "110111", "110112" -> n.cStat = 101;
            case "110001", "110131" -> {
                String prot = StubKit.Xml.childText(det, "nProtEvento");
                n.eventos.stream().filter(x -> x.nProt.equals(prot)).forEach(x -> x.cancelado = true);
                e.nProtReferido = prot;
            }
            default -> {
            }
        }
    }

    private static String procEvento(Evento e) {
        return "<procEventoNFe xmlns=\"" + NS + "\" versao=\"1.00\">" + e.eventoXml + e.retXml + "</procEventoNFe>";
    }

    private static String procNFe(Nota n) {
        return "<nfeProc xmlns=\"" + NS + "\" versao=\"4.00\">" + n.nfeXml + n.protXml + "</nfeProc>";
    }

    private static String resumo(Nota n) {
        String emit = n.emitDoc.length() == 14 ? "<CNPJ>" + n.emitDoc + "</CNPJ>" : "<CPF>" + n.emitDoc + "</CPF>";
        return "<resNFe xmlns=\"" + NS + "\" versao=\"1.01\"><chNFe>" + n.chave + "</chNFe>" + emit + "<xNome>" + StubKit.Xml.esc(n.emitNome)
                + "</xNome>" + StubKit.Xml.tag("IE", n.emitIE) + "<dhEmi>" + n.dhEmi + "</dhEmi><tpNF>" + n.tpNF + "</tpNF><vNF>" + n.vNF
                + "</vNF><digVal>" + StubKit.Xml.esc(n.digVal) + "</digVal><dhRecbto>" + n.dhRecbto + "</dhRecbto><nProt>" + n.nProt
                + "</nProt><cSitNFe>" + (n.cStat == 101 ? "3" : "1") + "</cSitNFe></resNFe>";
    }

    // ------------------------------------------------------------ voiding

    private String inutilizacao(Element inut) {
        Element inf = StubKit.Xml.child(inut, "infInut");
        String tpAmb = StubKit.Xml.childText(inf, "tpAmb");
        String cUF = StubKit.Xml.childText(inf, "cUF");
        String ano = StubKit.Xml.childText(inf, "ano");
        String cnpj = StubKit.Xml.childText(inf, "CNPJ");
        String mod = StubKit.Xml.childText(inf, "mod");
        String serie = StubKit.Xml.childText(inf, "serie");
        String ini = StubKit.Xml.childText(inf, "nNFIni");
        String fim = StubKit.Xml.childText(inf, "nNFFin");
        String rej = null;
        StubKit.SigCheck sig = StubKit.checkSignature(inf);
        long a = 0;
        long b = 0;
        try {
            a = Long.parseLong(ini);
            b = Long.parseLong(fim);
        } catch (RuntimeException e) {
            rej = "215|Rejeição: Falha no schema XML (nNFIni/nNFFin)";
        }
        String idEsperado = rej != null ? "" : "ID" + cUF + ano + cnpj + String.format("%02d", Integer.parseInt(mod)) + String.format("%03d", Integer.parseInt(serie))
                + String.format("%09d", a) + String.format("%09d", b);
        if (rej != null) {
            // kept
        } else if (!idEsperado.equals(inf.getAttribute("Id"))) {
            rej = "215|Rejeição: Falha no schema XML (Id do pedido de inutilização não corresponde aos campos)";
        } else if (!sig.valid) {
            rej = "297|Rejeição: Assinatura difere do calculado (" + sig.problem + ")";
        } else if (!StubKit.cnpjValid(cnpj)) {
            rej = "207|Rejeição: CNPJ do emitente inválido";
        } else if (sig.holderDocument() != null && !raiz(sig.holderDocument()).equals(raiz(cnpj))) {
            rej = "213|Rejeição: CNPJ-Base do Emitente difere do CNPJ-Base do Certificado Digital";
        } else if (a <= 0 || b < a) {
            rej = "220|Rejeição: Faixa de numeração inválida (nNFIni maior que nNFFin)";
        } else if (!"INUTILIZAR".equals(StubKit.Xml.childText(inf, "xServ")) || justificativa(StubKit.Xml.childText(inf, "xJust")) != null) {
            rej = "215|Rejeição: Falha no schema XML (xServ INUTILIZAR e justificativa de 15 a 255 caracteres)";
        } else if (!ano.equals(Year.now().toString().substring(2)) && !ano.equals(String.valueOf(Year.now().getValue() - 1).substring(2))) {
            rej = "561|Rejeição: Ano de inutilização não pode ser superior ao Ano atual ou inferior ao ano anterior";
        } else {
            for (Nota n : notas.values()) {
                if (n.tpAmb.equals(tpAmb) && n.emitDoc.equals(cnpj) && Integer.parseInt(n.mod) == Integer.parseInt(mod)
                        && Integer.parseInt(n.serie) == Integer.parseInt(serie) && Long.parseLong(n.nNF) >= a && Long.parseLong(n.nNF) <= b) {
                    rej = "241|Rejeição: Um número da faixa já foi utilizado (nNF " + n.nNF + ")";
                    break;
                }
            }
            for (long k = a; rej == null && k <= b; k++) {
                if (inutilizado(tpAmb, cnpj, mod, serie, k)) {
                    rej = "256|Rejeição: Uma NF-e da faixa já está inutilizada na Base de dados da SEFAZ";
                }
            }
        }
        String dh = StubKit.nowIso();
        String campos = "<cUF>" + StubKit.Xml.esc(cUF) + "</cUF><ano>" + StubKit.Xml.esc(ano) + "</ano><CNPJ>" + StubKit.Xml.esc(cnpj)
                + "</CNPJ><mod>" + StubKit.Xml.esc(mod) + "</mod><serie>" + StubKit.Xml.esc(serie) + "</serie><nNFIni>" + StubKit.Xml.esc(ini)
                + "</nNFIni><nNFFin>" + StubKit.Xml.esc(fim) + "</nNFFin><dhRecbto>" + dh + "</dhRecbto>";
        String cab = "<retInutNFe xmlns=\"" + NS + "\" versao=\"4.00\">";
        if (rej != null) {
            String[] r = rej.split("\\|", 2);
            return cab + "<infInut><tpAmb>" + StubKit.Xml.esc(tpAmb) + "</tpAmb><verAplic>" + VER_APLIC + "</verAplic><cStat>" + r[0]
                    + "</cStat><xMotivo>" + StubKit.Xml.esc(r[1]) + "</xMotivo>" + campos + "</infInut></retInutNFe>";
        }
        String nProt = protocolo(cUF);
        inutilizacoes.add(new Inut(tpAmb, cnpj, mod, serie, a, b, nProt));
        return cab + "<infInut Id=\"ID" + nProt + "\"><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER_APLIC
                + "</verAplic><cStat>102</cStat><xMotivo>Inutilização de número homologado</xMotivo>" + campos + "<nProt>" + nProt
                + "</nProt></infInut></retInutNFe>";
    }

    private boolean inutilizado(String tpAmb, String cnpj, String mod, String serie, long n) {
        for (Inut i : inutilizacoes) {
            if (i.tpAmb().equals(tpAmb) && i.cnpj().equals(cnpj) && Integer.parseInt(i.mod()) == Integer.parseInt(mod)
                    && Integer.parseInt(i.serie()) == Integer.parseInt(serie) && n >= i.ini() && n <= i.fim()) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------ registry

    private void registrar(Map<String, String> c) {
        String uf = c.get("UF");
        if (uf == null) {
            return;
        }
        String doc = c.containsKey("CNPJ") ? c.get("CNPJ") : c.get("CPF");
        cadastro.put(uf + "|" + doc + "|" + c.getOrDefault("IE", ""), c);
    }

    private String cadastro(Element cons) {
        Element inf = StubKit.Xml.child(cons, "infCons");
        String uf = StubKit.Xml.childText(inf, "UF");
        String ie = StubKit.Xml.childText(inf, "IE");
        String cnpj = StubKit.Xml.childText(inf, "CNPJ");
        String cpf = StubKit.Xml.childText(inf, "CPF");
        String filtro = ie != null ? "<IE>" + ie + "</IE>" : cnpj != null ? "<CNPJ>" + cnpj + "</CNPJ>" : "<CPF>" + StubKit.Xml.esc(cpf) + "</CPF>";
        String cStat;
        String motivo;
        List<Map<String, String>> achados = new ArrayList<>();
        if (!"CONS-CAD".equals(StubKit.Xml.childText(inf, "xServ")) || uf == null || (ie == null && cnpj == null && cpf == null)) {
            cStat = "215";
            motivo = "Rejeição: Falha no schema XML (xServ CONS-CAD, UF e um de IE, CNPJ ou CPF)";
        } else if (cnpj != null && !StubKit.cnpjValid(cnpj) || cpf != null && !StubKit.cpfValid(cpf)) {
            cStat = cnpj != null ? "260" : "262";
            motivo = cnpj != null ? "Rejeição: CNPJ da consulta inválido" : "Rejeição: CPF da consulta inválido";
        } else {
            for (Map<String, String> c : cadastro.values()) {
                if (!uf.equals(c.get("UF"))) {
                    continue;
                }
                if (ie != null && ie.equals(c.get("IE")) || cnpj != null && cnpj.equals(c.get("CNPJ")) || cpf != null && cpf.equals(c.get("CPF"))) {
                    achados.add(c);
                }
            }
            if (achados.isEmpty()) {
                cStat = ie != null ? "258" : cnpj != null ? "259" : "264";
                motivo = "Rejeição: " + (ie != null ? "IE" : cnpj != null ? "CNPJ" : "CPF") + " da consulta não cadastrado como contribuinte na UF";
            } else {
                cStat = achados.size() == 1 ? "111" : "112";
                motivo = achados.size() == 1 ? "Consulta cadastro com uma ocorrência" : "Consulta cadastro com mais de uma ocorrência";
            }
        }
        StringBuilder b = new StringBuilder("<retConsCad xmlns=\"" + NS + "\" versao=\"2.00\"><infCons><verAplic>" + VER_APLIC + "</verAplic><cStat>"
                + cStat + "</cStat><xMotivo>" + motivo + "</xMotivo><UF>" + StubKit.Xml.esc(uf) + "</UF>" + filtro + "<dhCons>" + StubKit.nowIso()
                + "</dhCons><cUF>" + SIGLAS.entrySet().stream().filter(e -> e.getValue().equals(uf)).map(Map.Entry::getKey).findFirst().orElse("")
                + "</cUF>");
        for (Map<String, String> c : achados) {
            // indCredNFe and indCredCTe get the same fixed values for every entry, whatever the
            // registry row holds. The real registry reports each taxpayer's own credentialing for
            // NF-e and CT-e.
            b.append("<infCad>").append(StubKit.Xml.tag("IE", c.get("IE"))).append(StubKit.Xml.tag("CNPJ", c.get("CNPJ")))
                    .append(StubKit.Xml.tag("CPF", c.get("CPF"))).append("<UF>").append(c.get("UF")).append("</UF><cSit>")
                    .append(c.getOrDefault("cSit", "1")).append("</cSit><indCredNFe>1</indCredNFe><indCredCTe>4</indCredCTe>")
                    .append(StubKit.Xml.tag("xNome", c.get("xNome"))).append(StubKit.Xml.tag("xFant", c.get("xFant")))
                    .append(StubKit.Xml.tag("CNAE", c.get("CNAE")));
            if (c.containsKey("xLgr")) {
                b.append("<ender>");
                for (String campo : new String[] {"xLgr", "nro", "xCpl", "xBairro", "cMun", "xMun", "CEP"}) {
                    b.append(StubKit.Xml.tag(campo, c.get(campo)));
                }
                b.append("</ender>");
            }
            b.append("</infCad>");
        }
        return b.append("</infCons></retConsCad>").toString();
    }

    // ------------------------------------------------------------ distribution

    private void distribuir(String tpAmb, String interessado, String schema, String xml, String chave) {
        List<Doc> l = distribuicao.computeIfAbsent(tpAmb + interessado, k -> new ArrayList<>());
        l.add(new Doc(l.size() + 1, schema, xml, chave));
    }

    /**
     * Queries are answered at any rate. The real Ambiente Nacional rejects a party that polls too
     * often with a consumo indevido answer.
     */
    private String distribuicao(Element dist) {
        String tpAmb = StubKit.Xml.childText(dist, "tpAmb");
        String doc = StubKit.Xml.childText(dist, "CNPJ") != null ? StubKit.Xml.childText(dist, "CNPJ") : StubKit.Xml.childText(dist, "CPF");
        List<Doc> todos = distribuicao.getOrDefault(tpAmb + doc, List.of());
        long max = todos.size();
        List<Doc> lote = new ArrayList<>();
        String cStat;
        String motivo;
        long ult;
        Element distNsu = StubKit.Xml.child(dist, "distNSU");
        Element consNsu = StubKit.Xml.child(dist, "consNSU");
        Element consCh = StubKit.Xml.child(dist, "consChNFe");
        if (doc == null || !(doc.length() == 14 ? StubKit.cnpjValid(doc) : StubKit.cpfValid(doc))) {
            return retDist(tpAmb, "215", "Rejeição: Falha no schema XML (CNPJ ou CPF do interessado inválido)", 0, max, lote);
        }
        if (distNsu != null) {
            long desde = Long.parseLong(StubKit.Xml.childText(distNsu, "ultNSU"));
            if (desde > max) {
                return retDist(tpAmb, "589", "Rejeição: Número do NSU informado superior ao maior NSU da base de dados do Ambiente Nacional", desde, max, lote);
            }
            for (Doc d : todos) {
                if (d.nsu > desde && lote.size() < 50) {
                    lote.add(d);
                }
            }
            ult = lote.isEmpty() ? desde : lote.get(lote.size() - 1).nsu;
        } else if (consNsu != null) {
            long n = Long.parseLong(StubKit.Xml.childText(consNsu, "NSU"));
            todos.stream().filter(d -> d.nsu == n).forEach(lote::add);
            ult = n;
        } else if (consCh != null) {
            String chave = StubKit.Xml.childText(consCh, "chNFe");
            Nota n = notas.get(tpAmb + chave);
            if (n == null) {
                return retDist(tpAmb, "217", "Rejeição: NF-e não consta na base de dados da SEFAZ", 0, max, lote);
            }
            if (!doc.equals(n.emitDoc) && !doc.equals(n.destDoc)) {
                return retDist(tpAmb, "640", "Rejeição: CNPJ/CPF do interessado não possui permissão para consultar esta NF-e", 0, max, lote);
            }
            Doc ultimo = null;
            for (Doc d : todos) {
                if (chave.equals(d.chave) && !d.schema.startsWith("procEvento")) {
                    ultimo = d;
                }
            }
            if (doc.equals(n.emitDoc) && (ultimo == null || !ultimo.schema.startsWith("procNFe"))) {
                ultimo = new Doc(0, "procNFe_v4.00.xsd", procNFe(n), chave);
            }
            if (ultimo != null) {
                lote.add(ultimo);
            }
            ult = max;
        } else {
            return retDist(tpAmb, "215", "Rejeição: Falha no schema XML (distNSU, consNSU ou consChNFe)", 0, max, lote);
        }
        if (lote.isEmpty()) {
            return retDist(tpAmb, "137", "Nenhum documento localizado", ult, max, lote);
        }
        cStat = "138";
        motivo = "Documento localizado";
        return retDist(tpAmb, cStat, motivo, ult, max, lote);
    }

    private static String retDist(String tpAmb, String cStat, String motivo, long ult, long max, List<Doc> lote) {
        StringBuilder b = new StringBuilder("<retDistDFeInt xmlns=\"" + NS + "\" versao=\"1.01\"><tpAmb>" + StubKit.Xml.esc(tpAmb) + "</tpAmb><verAplic>"
                + VER_APLIC + "</verAplic><cStat>" + cStat + "</cStat><xMotivo>" + StubKit.Xml.esc(motivo) + "</xMotivo><dhResp>" + StubKit.nowIso()
                + "</dhResp><ultNSU>" + String.format("%015d", ult) + "</ultNSU><maxNSU>" + String.format("%015d", max) + "</maxNSU>");
        if (!lote.isEmpty()) {
            b.append("<loteDistDFeInt>");
            for (Doc d : lote) {
                b.append("<docZip NSU=\"").append(String.format("%015d", d.nsu)).append("\" schema=\"").append(d.schema).append("\">")
                        .append(StubKit.gzipBase64(d.xml)).append("</docZip>");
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

    private long tMed() {
        return Math.max(1, pedidos == 0 ? 1 : tempoTotalMs / pedidos / 1000);
    }

    private static String raiz(String doc) {
        return doc.length() == 14 ? doc.substring(0, 8) : doc;
    }

    private StubKit.Resp stub(StubKit.Req r, List<String> parts) {
        String acao = parts.size() > 1 ? parts.get(1) : "";
        if ("state".equals(acao)) {
            List<Object> ns = new ArrayList<>();
            for (Nota n : notas.values()) {
                List<Object> evs = new ArrayList<>();
                for (Evento e : n.eventos) {
                    evs.add(StubKit.Json.map("tpEvento", e.tpEvento, "nSeqEvento", e.nSeq, "nProt", e.nProt, "autor", e.autorDoc, "cancelado", e.cancelado));
                }
                ns.add(StubKit.Json.map("chNFe", n.chave, "tpAmb", n.tpAmb, "cStat", n.cStat, "nProt", n.nProt, "emitente", n.emitDoc,
                        "destinatario", n.destDoc, "vNF", n.vNF, "eventos", evs));
            }
            List<Object> inuts = new ArrayList<>();
            for (Inut i : inutilizacoes) {
                inuts.add(StubKit.Json.map("CNPJ", i.cnpj(), "mod", i.mod(), "serie", i.serie(), "nNFIni", i.ini(), "nNFFin", i.fim(), "nProt", i.nProt()));
            }
            Map<String, Object> dist = new LinkedHashMap<>();
            distribuicao.forEach((k, v) -> dist.put(k, v.size()));
            return StubKit.Resp.json(200, StubKit.Json.map("notas", ns, "inutilizacoes", inuts, "distribuicao", dist, "cadastro", new ArrayList<>(cadastro.values())));
        }
        if ("reset".equals(acao) && "POST".equals(r.method)) {
            notas.clear();
            distribuicao.clear();
            recibos.clear();
            inutilizacoes.clear();
            return StubKit.Resp.json(200, StubKit.Json.map("reset", true));
        }
        if ("cadastro".equals(acao) && "POST".equals(r.method)) {
            Map<String, String> c = new LinkedHashMap<>();
            r.jsonObject().forEach((k, v) -> {
                if (v != null) {
                    c.put(k, String.valueOf(v));
                }
            });
            if (c.get("UF") == null || c.get("CNPJ") == null && c.get("CPF") == null) {
                throw new StubKit.HttpError(400, "UF and CNPJ or CPF are required");
            }
            registrar(c);
            return StubKit.Resp.json(201, c);
        }
        return null;
    }

}
