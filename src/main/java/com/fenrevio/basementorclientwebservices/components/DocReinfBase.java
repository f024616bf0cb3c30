/*
 * Builds, checks, signs, sends and queries EFD-Reinf event batches. validarXMLLoteEventos and
 * salvarXml write each event through gerarXml, which picks the closing or the taxpayer-information
 * layout from the pre-event. enviarLoteEventos signs each event on its own element, wraps the
 * events with montarXml and posts them through chamar. The ReinfLoteEventos object carries the
 * protocol from the send to consultaLoteEventosEsocial, so a query only works after an accepted
 * send. No state is kept in fields, and both calls pick their address through base().
 */
package com.fenrevio.basementorclientwebservices.components;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.R1000;
import com.fenrevio.basementor.model.vo.ReinfEvento;
import com.fenrevio.basementor.model.vo.ReinfLoteEventos;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.ReinfR2099;
import com.fenrevio.basementorclientwebservices.comum.AssinaturaXml;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorclientwebservices.comum.XmlUtil;
import com.fenrevio.basementorclientwebservices.reinf.modellote.v2_01_02.envioloteeventosassincrono.v1_00_00.Reinf2;
import com.fenrevio.basementorexceptions.exceptions.impl.assinaturaxml.ExceptionAssinaturaXML;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jaxb.ExceptionJaxb;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionInvalidXML;
import com.fenrevio.basementorexceptions.exceptions.impl.reinf.ExceptionReinf;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * EFD-Reinf events of the taxpayer (layout 2.01.02): writes the event documents from the
 * pre-events (R-1000 taxpayer information, R-2099 closing of the period), signs them with the
 * company's A1 certificate (RSA-SHA256 over the event element), sends the batch to the
 * asynchronous reception and reads its processing back into the events.
 * <p>
 * Address: setting {@code ws.reinf.url}; when set the batches are posted to
 * {@code <url>/recepcao/lotes} and read from {@code <url>/consulta/lotes/<protocol>}, when blank
 * to the official production or restricted-production addresses.
 */
@Component
public class DocReinfBase {

    /**
     * Configuration key read by base(); any non-null value it yields replaces the two built-in
     * addresses.
     */
    public static final String CHAVE_URL = "ws.reinf.url";
    /**
     * Thrown by enviarLoteEventos, with the answer's code and description, when cdResposta is not
     * LOTE_AGUARDANDO.
     */
    public static final String LOTE_RECUSADO = "E.EXC.REINF.010";
    /**
     * Thrown by gerarXml when the pre-event carries neither an R2099 nor an R1000.
     */
    public static final String EVENTO_SEM_LEIAUTE = "E.EXC.REINF.011";
    private static final String PRODUCAO = "https://reinf.receita.economia.gov.br";
    private static final String RESTRITA = "https://pre-reinf.receita.economia.gov.br";
    private static final String NS_LOTE = "http://www.reinf.esocial.gov.br/schemas/envioLoteEventosAssincrono/v1_00_00";
    private static final String NS_EVT = "http://www.reinf.esocial.gov.br/schemas/";
    /**
     * Appended to NS_EVT plus the event name, e.g. "evtFechamento/v2_01_02".
     */
    private static final String VERSAO = "v2_01_02";
    private static final String VERSAO_PROCESSO = "BASEMENTOR-1.0";
    /**
     * The only cdResposta that enviarLoteEventos accepts.
     */
    private static final String LOTE_AGUARDANDO = "1";

    /**
     * Reads the processing of the batch by its protocol; each event gets its status (0 = success,
     * 1 = error, 2 = processing) and, when accepted, its receipt.
     */
    public void consultaLoteEventosEsocial(ReinfLoteEventos reinfLoteEventos, R1000 r1000) throws ExceptionReinf, ExceptionCertificado, ExceptionIO, ExceptionJaxb {
        // The certificate is loaded first, so a missing or unreadable PFX fails before any request
        // is made.
        CertificadoA1 cert = certificado(r1000);
        // Needs the protocol stored by enviarLoteEventos; base() derives the address from the same
        // first event as the send, so both reach the same environment.
        String url = base(reinfLoteEventos) + "/consulta/lotes/" + reinfLoteEventos.getNumeroProtEnvio();
        // A null body makes chamar issue a GET.
        Element ret = chamar(url, null, cert);
        reinfLoteEventos.setDescricaoEnvio(XmlUtil.texto(XmlUtil.primeiro(ret, "status"), "cdResposta") + " - "
                + XmlUtil.texto(XmlUtil.primeiro(ret, "status"), "descResposta"));
        // Answers are matched back by recomputing each event's Id with idEvento, so the match only
        // holds while the pre-event's registration time, the identifier and the CNPJ stay as they
        // were when sent. Every event with an equal Id is updated.
        for (Element evt : XmlUtil.todos(ret, "evento")) {
            String id = evt.getAttribute("Id");
            for (ReinfEvento e : reinfLoteEventos.getEventos()) {
                if (id.equals(idEvento(e, r1000))) {
                    String cd = XmlUtil.texto(XmlUtil.primeiro(evt, "ideStatus"), "cdRetorno");
                    // A missing cdRetorno clears the status to null.
                    e.setStatus(cd == null ? null : Long.valueOf(cd));
                    String recibo = XmlUtil.texto(evt, "nrRecArqBase");
                    // The receipt is written only when present, so an earlier receipt survives an
                    // answer without one.
                    if (recibo != null) {
                        e.setNrRecibo(recibo);
                    }
                }
            }
        }
    }

    /**
     * Writes, signs and sends the batch; the batch keeps the protocol. A batch not accepted for
     * processing throws with the answer.
     */
    public void enviarLoteEventos(ReinfLoteEventos reinfLoteEventos, R1000 r1000) throws ExceptionReinf, ExceptionCertificado, ExceptionAssinaturaXML, ExceptionIO, ExceptionJaxb {
        CertificadoA1 cert = certificado(r1000);
        // The batch carries inscription type 1 and the CNPJ root, e.g. "12.345.678/0001-99" gives
        // "12345678".
        Reinf2 lote = new Reinf2();
        lote.setTpInsc("1");
        lote.setNrInsc(cnpj(r1000.getEmpresa()).substring(0, 8));
        for (ReinfEvento e : reinfLoteEventos.getEventos()) {
            // The same Id goes into the event element and the batch's evento wrapper; the query
            // relies on it.
            String id = idEvento(e, r1000);
            String xml = gerarXml(e.getPreEvento(), r1000, id);
            Reinf2.Evento ev = new Reinf2.Evento();
            ev.setId(id);
            try {
                // elementoEvento names the root's first child (evtInfoContri or evtFechaEvPer), so
                // only that element is signed; true selects SHA-256.
                ev.setXml(AssinaturaXml.assinarElementos(xml, elementoEvento(xml), cert, true));
            } catch (IOException ex) {
                throw new ExceptionAssinaturaXML(ex);
            }
            lote.getEventos().add(ev);
        }
        // The body is sent as a POST to the reception path.
        Element ret = chamar(base(reinfLoteEventos) + "/recepcao/lotes", montarXml(lote), cert);
        Element status = XmlUtil.primeiro(ret, "status");
        String codigo = XmlUtil.textoFilho(status, "cdResposta");
        String descricao = XmlUtil.textoFilho(status, "descResposta");
        // The answer is stored before the code is checked, so it is kept even when the batch is
        // refused.
        reinfLoteEventos.setDescricaoEnvio(codigo + " - " + descricao);
        if (!LOTE_AGUARDANDO.equals(codigo)) {
            throw new ExceptionReinf(LOTE_RECUSADO, codigo, descricao);
        }
        // The protocol is stored only after acceptance; a refused batch leaves the earlier value
        // in place.
        reinfLoteEventos.setNumeroProtEnvio(XmlUtil.texto(ret, "protocoloEnvio"));
    }

    /**
     * The batch document (envioLoteEventosAssincrono) of the signed events.
     */
    public String montarXml(Reinf2 reinf2) {
        // Built by concatenation; tpInsc and nrInsc are digits only and go in unescaped.
        StringBuilder b = new StringBuilder("<Reinf xmlns=\"").append(NS_LOTE).append("\"><envioLoteEventos>")
                .append("<ideContribuinte><tpInsc>").append(reinf2.getTpInsc()).append("</tpInsc><nrInsc>")
                .append(reinf2.getNrInsc()).append("</nrInsc></ideContribuinte><eventos>");
        for (Reinf2.Evento e : reinf2.getEventos()) {
            // The XML declaration of each signed event is removed so it can sit inside the evento
            // element.
            b.append("<evento Id=\"").append(e.getId()).append("\">").append(XmlUtil.semDeclaracao(e.getXml())).append("</evento>");
        }
        return b.append("</eventos></envioLoteEventos></Reinf>").toString();
    }

    /**
     * The document of one event (not signed).
     */
    public String salvarXml(ReinfEvento reinfEvento, R1000 r1000) throws ExceptionReinf {
        // Uses the same Id that sending would use, so the saved document matches the sent one
        // apart from the signature.
        return gerarXml(reinfEvento.getPreEvento(), r1000, idEvento(reinfEvento, r1000));
    }

    /**
     * Writes every event of the batch and checks it before sending: 1 to 50 events, each with a
     * layout and a well-formed document.
     */
    public void validarXMLLoteEventos(ReinfLoteEventos reinfLoteEventos, R1000 r1000) throws ExceptionInvalidXML, ExceptionReinf {
        // A null list counts as zero events.
        int n = reinfLoteEventos.getEventos() == null ? 0 : reinfLoteEventos.getEventos().size();
        // E.g. 51 events, or none, fail with that count before any document is written.
        if (n == 0 || n > 50) {
            throw new ExceptionInvalidXML("E.EXC.XML.REINF.001", n);
        }
        for (ReinfEvento e : reinfLoteEventos.getEventos()) {
            try {
                // Parsing checks only well-formedness; an event without a layout fails earlier
                // with ExceptionReinf from gerarXml.
                XmlUtil.ler(salvarXml(e, r1000));
            } catch (IOException ex) {
                throw new ExceptionInvalidXML(ex, idEvento(e, r1000));
            }
        }
    }

    /**
     * Id of an event: "ID", 1 (CNPJ), the CNPJ root followed by six zeros, the registration time
     * of its pre-event and the event's number in five digits; stable between sending and query.
     */
    String idEvento(ReinfEvento e, R1000 r1000) {
        // Without a pre-event or registration date the epoch is used; the time is formatted in the
        // JVM's default time zone.
        Date data = e.getPreEvento() != null && e.getPreEvento().getDataCadastro() != null ? e.getPreEvento().getDataCadastro() : new Date(0);
        // The remainder keeps five digits: 123456 gives 23456, and a null identifier gives 00001.
        long seq = e.getIdentificador() == null ? 1 : e.getIdentificador() % 100000;
        // Fixed 36 characters: "ID" and "1" (3), root (8), zeros (6), timestamp (14), sequence
        // (5).
        return "ID1" + cnpj(r1000.getEmpresa()).substring(0, 8) + "000000" + new SimpleDateFormat("yyyyMMddHHmmss").format(data)
                + String.format("%05d", seq);
    }

    String gerarXml(ReinfPreEvento pre, R1000 r1000, String id) throws ExceptionReinf {
        // The closing is checked first, so a pre-event with both parts produces a closing.
        if (pre.getR2099() != null) {
            return fechamento(pre, pre.getR2099(), r1000, id);
        }
        if (pre.getR1000() != null) {
            return infoContribuinte(pre, pre.getR1000(), id);
        }
        // The exception carries the type code, or null when the pre-event has no type.
        throw new ExceptionReinf(EVENTO_SEM_LEIAUTE, pre.getTipoEventoReinf() == null ? null : pre.getTipoEventoReinf().getCodigo());
    }

    private String infoContribuinte(ReinfPreEvento pre, R1000 r, String id) {
        // Start of validity as yyyy-MM; the current month when missing.
        String periodo = new SimpleDateFormat("yyyy-MM").format(r.getInicioValidade() != null ? r.getInicioValidade() : new Date());
        // Type 1 is an alteration, 2 an exclusion; null becomes "0", and any other value is an
        // inclusion.
        String tipo = pre.getTipoEvento() == null ? "0" : String.valueOf(pre.getTipoEvento());
        String idePeriodo = "<idePeriodo><iniValid>" + periodo + "</iniValid></idePeriodo>";
        // the legal-entity situation rows are keyed by their layout code (0 normal, 1 extinction, 2 merger, 3 split, 4 incorporation)
        String cadastro = "<infoCadastro><classTrib>" + classTrib(r.getEmpresa()) + "</classTrib><indEscrituracao>1</indEscrituracao>"
                + "<indDesoneracao>0</indDesoneracao><indAcordoIsenMulta>0</indAcordoIsenMulta>"
                + "<indSitPJ>" + (r.getSituacaoPessoaJuridica() == null || r.getSituacaoPessoaJuridica().getIdentificador() == null ? 0
                        : r.getSituacaoPessoaJuridica().getIdentificador()) + "</indSitPJ>"
                + contato(r) + "</infoCadastro>";
        // Exclusion carries only the period; inclusion and alteration also carry the registration
        // data.
        String op = switch (tipo) {
            case "2" -> "<exclusao>" + idePeriodo + "</exclusao>";
            case "1" -> "<alteracao>" + idePeriodo + cadastro + "</alteracao>";
            default -> "<inclusao>" + idePeriodo + cadastro + "</inclusao>";
        };
        // The namespace is NS_EVT plus "evtInfoContribuinte/" and VERSAO; ideEvento gets no period
        // here, so perApur is left out.
        return "<Reinf xmlns=\"" + NS_EVT + "evtInfoContribuinte/" + VERSAO + "\"><evtInfoContri id=\"" + id + "\">"
                + ideEvento(pre, null) + ideContri(r.getEmpresa()) + "<infoContri>" + op + "</infoContri></evtInfoContri></Reinf>";
    }

    private String contato(R1000 r) {
        // Without a contact person the contato group is left out entirely.
        if (r.getPessoaContato() == null) {
            return "";
        }
        // The CPF is read from the complement's CNPJ field with non-digits removed, or left empty
        // when missing.
        String cpf = r.getPessoaContato().getComplemento() == null || r.getPessoaContato().getComplemento().getCnpj() == null ? ""
                : r.getPessoaContato().getComplemento().getCnpj().replaceAll("\\D", "");
        // Only the name is escaped; the CPF holds digits only.
        return "<contato><nmCtt>" + XmlUtil.escapar(r.getPessoaContato().getNome()) + "</nmCtt><cpfCtt>" + cpf + "</cpfCtt></contato>";
    }

    /**
     * Closing of the period: which groups of events the period had is read from the pre-events
     * the closing gathers.
     */
    private String fechamento(ReinfPreEvento pre, ReinfR2099 f, R1000 r1000, String id) {
        // Each flag becomes S when at least one gathered pre-event carries that item; an empty
        // list gives N everywhere.
        boolean servTm = f.getPreEventosReinf().stream().anyMatch(p -> p.getItemReinf2010() != null);
        boolean servPr = f.getPreEventosReinf().stream().anyMatch(p -> p.getItemReinf2020() != null);
        boolean cprb = f.getPreEventosReinf().stream().anyMatch(p -> p.getR2060() != null);
        boolean comProd = f.getPreEventosReinf().stream().anyMatch(p -> p.getReinfComercializacaoRural() != null);
        boolean aquis = f.getPreEventosReinf().stream().anyMatch(p -> p.getAquisicaoCliente() != null || p.getAquisicaoFornecedor() != null);
        // The responsible-person group is left out when none is set.
        String resp = f.getPessoaRespInf() == null ? "" : "<ideRespInf><nmResp>" + XmlUtil.escapar(f.getPessoaRespInf().getNome()) + "</nmResp>"
                + "<cpfResp>" + (f.getPessoaRespInf().getComplemento() == null || f.getPessoaRespInf().getComplemento().getCnpj() == null ? ""
                        : f.getPessoaRespInf().getComplemento().getCnpj().replaceAll("\\D", ""))
                + "</cpfResp></ideRespInf>";
        // The closing's own company wins over the R1000 company.
        Empresa empresa = f.getEmpresa() != null ? f.getEmpresa() : r1000.getEmpresa();
        // perApur is the closing's period as yyyy-MM.
        return "<Reinf xmlns=\"" + NS_EVT + "evtFechamento/" + VERSAO + "\"><evtFechaEvPer id=\"" + id + "\">"
                + ideEvento(pre, new SimpleDateFormat("yyyy-MM").format(f.getPeriodo())) + ideContri(empresa) + resp
                + "<infoFech><evtServTm>" + simNao(servTm) + "</evtServTm><evtServPr>" + simNao(servPr) + "</evtServPr>"
                + "<evtAssDespRec>N</evtAssDespRec><evtAssDespRep>N</evtAssDespRep><evtComProd>" + simNao(comProd) + "</evtComProd>"
                + "<evtCPRB>" + simNao(cprb) + "</evtCPRB><evtAquis>" + simNao(aquis) + "</evtAquis></infoFech></evtFechaEvPer></Reinf>";
    }

    private String ideEvento(ReinfPreEvento pre, String perApur) {
        // tpAmb is 1 only when the pre-event's environment code is 1, otherwise 2.
        return "<ideEvento>" + (perApur == null ? "" : "<perApur>" + perApur + "</perApur>")
                + "<tpAmb>" + (producao(pre) ? "1" : "2") + "</tpAmb><procEmi>1</procEmi><verProc>" + VERSAO_PROCESSO + "</verProc></ideEvento>";
    }

    private String ideContri(Empresa empresa) {
        return "<ideContri><tpInsc>1</tpInsc><nrInsc>" + cnpj(empresa).substring(0, 8) + "</nrInsc></ideContri>";
    }

    private static String simNao(boolean b) {
        return b ? "S" : "N";
    }

    private String classTrib(Empresa empresa) {
        // Tax regime code 1 gives "01"; any other code, or missing data, gives "99".
        boolean simples = empresa.getEmpresaDados() != null && empresa.getEmpresaDados().getRegimeTributario() != null
                && Short.valueOf((short) 1).equals(empresa.getEmpresaDados().getRegimeTributario().getCodigo());
        return simples ? "01" : "99";
    }

    private static String elementoEvento(String xml) throws IOException {
        // The local name of the root's first child is what the signer then looks up.
        return XmlUtil.filhos(XmlUtil.ler(xml).getDocumentElement(), null).get(0).getLocalName();
    }

    private static boolean producao(ReinfPreEvento pre) {
        // Null-safe at each step; the code is compared as a Short.
        return pre != null && pre.getTipoAmbiente() != null && Short.valueOf((short) 1).equals(pre.getTipoAmbiente().getCodigo());
    }

    private static String base(ReinfLoteEventos lote) {
        // A configured address wins over the environment of the events.
        String base = ConfigWebServices.getUrl(CHAVE_URL, null);
        if (base != null) {
            return base;
        }
        // Only the first event decides; an empty list means the restricted environment.
        boolean producao = !lote.getEventos().isEmpty() && producao(lote.getEventos().get(0).getPreEvento());
        return producao ? PRODUCAO : RESTRITA;
    }

    private static String cnpj(Empresa empresa) {
        // Digits only; no null checks, so the company must have a person, a complement and a CNPJ.
        return empresa.getPessoa().getComplemento().getCnpj().replaceAll("\\D", "");
    }

    /**
     * Key store, algorithm and key-recovery failures from the constructor are all
     * GeneralSecurityExceptions.
     */
    private static CertificadoA1 certificado(R1000 r1000) throws ExceptionCertificado {
        try {
            return new CertificadoA1(r1000.getConfiguracaoCertificado());
        } catch (GeneralSecurityException ex) {
            throw new ExceptionCertificado(ex);
        }
    }

    /**
     * POST of a batch (body given) or GET of a query (no body), with mutual TLS; returns the
     * root of the answer document.
     */
    private Element chamar(String url, String corpo, CertificadoA1 cert) throws ExceptionCertificado, ExceptionIO, ExceptionJaxb {
        // For a non-https address getSSLContext returns null, so no client certificate is
        // presented.
        ClienteHttp http;
        try {
            http = new ClienteHttp(cert.getSSLContext(url));
        } catch (GeneralSecurityException ex) {
            throw new ExceptionCertificado(ex);
        }
        ClienteHttp.RespostaHttp resp;
        try {
            resp = corpo == null ? http.get(url) : http.post(url, "application/xml", corpo);
            // A non-2xx status becomes an IOException with status and body, surfaced as
            // ExceptionIO.
            resp.exigirSucesso("EFD-Reinf");
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
        try {
            // An answer that is not XML surfaces as ExceptionJaxb.
            return XmlUtil.ler(resp.getCorpo()).getDocumentElement();
        } catch (IOException ex) {
            throw new ExceptionJaxb(ex);
        }
    }
}
