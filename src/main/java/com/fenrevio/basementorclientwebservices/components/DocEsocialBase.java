/*
 * Turns pre-events into eSocial event documents, signs them and drives the two web services.
 * enviarLoteEventos wraps the signed events in a batch envelope and stores the returned protocol.
 * consultaLoteEventosEsocial later sends that protocol and copies each event's result back by
 * matching the Id attribute. gerarXml is the single builder behind sending, validating, saving and
 * hashing. Both calls go through enviarSoap, which opens a mutual-TLS client per call and re-reads
 * the expected answer element as its own document. The batch environment, production or
 * restricted, is taken from the first event's pre-event.
 */
package com.fenrevio.basementorclientwebservices.components;

import com.fenrevio.basementor.constants.enums.EnumEsocialTipoEvento;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EsocEvento;
import com.fenrevio.basementor.model.vo.EsocLoteEventos;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.ExclusaoEventosEsocial;
import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementorclientwebservices.comum.AssinaturaXml;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorclientwebservices.comum.XmlUtil;
import com.fenrevio.basementorclientwebservices.esocial.tools.ToolEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.assinaturaxml.ExceptionAssinaturaXML;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jaxb.ExceptionJaxb;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionInvalidXML;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import org.springframework.stereotype.Component;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * eSocial events of the employer: writes the event documents from the pre-events (S-1000 from
 * the company's HR data, S-3000 for the exclusion of an event), signs them with the company's
 * A1 certificate (RSA-SHA256 over the whole event), sends the batches and reads the batch
 * processing back into the events.
 * <p>
 * Address: setting {@code ws.esocial.url}; when set the batches go to
 * {@code <url>/WsEnviarLoteEventos.svc} and the queries to {@code <url>/WsConsultarLoteEventos.svc},
 * when blank to the official addresses of the production or restricted-production environment.
 */
@Component
public class DocEsocialBase {

    /**
     * This is an optional base address; when it is absent, url() falls back to the official
     * production or restricted addresses below.
     */
    public static final String CHAVE_URL = "ws.esocial.url";
    /**
     * The layout version is appended to each event namespace, e.g. NS_SCHEMA + "evtExclusao/" +
     * this value.
     */
    public static final String VERSAO_LEIAUTE = "v_S_01_02_00";
    /**
     * Written as verProc in every ideEvento.
     */
    public static final String VERSAO_PROCESSO = "BASEMENTOR-1.0";
    private static final String NS_SCHEMA = "http://www.esocial.gov.br/schema/evt/";
    /**
     * This namespace belongs to the eSocial element inside the sent batch. The query uses
     * NS_CONSULTA, and the SOAP operations use the NS_SERVICO_* namespaces, which also prefix the
     * SOAPAction.
     */
    private static final String NS_LOTE = "http://www.esocial.gov.br/schema/lote/eventos/envio/v1_1_1";
    private static final String NS_CONSULTA = "http://www.esocial.gov.br/schema/lote/eventos/envio/consulta/retornoProcessamento/v1_0_0";
    private static final String NS_SERVICO_ENVIO = "http://www.esocial.gov.br/servicos/empregador/lote/eventos/envio/v1_1_0";
    private static final String NS_SERVICO_CONSULTA = "http://www.esocial.gov.br/servicos/empregador/lote/eventos/envio/consulta/retornoProcessamento/v1_1_0";
    /**
     * These official addresses are used only when the configured base is null, and producao
     * chooses between them.
     */
    private static final String ENVIO_PRODUCAO = "https://webservices.envio.esocial.gov.br/servicos/empregador/enviarloteeventos/WsEnviarLoteEventos.svc";
    private static final String CONSULTA_PRODUCAO = "https://webservices.consulta.esocial.gov.br/servicos/empregador/consultarloteeventos/WsConsultarLoteEventos.svc";
    private static final String ENVIO_RESTRITA = "https://webservices.producaorestrita.esocial.gov.br/servicos/empregador/enviarloteeventos/WsEnviarLoteEventos.svc";
    private static final String CONSULTA_RESTRITA = "https://webservices.producaorestrita.esocial.gov.br/servicos/empregador/consultarloteeventos/WsConsultarLoteEventos.svc";
    /**
     * The answer code is compared as a number after Long.parseLong, so "0201" also counts as
     * received.
     */
    private static final long CODIGO_LOTE_RECEBIDO = 201L;
    /**
     * The batch was refused by eSocial (details: answer code and description).
     */
    public static final String LOTE_RECUSADO = "E.EXC.ESOC.007";

    /**
     * Reads the processing of a batch already sent (by its protocol) and writes each event's
     * answer code, description, occurrences and receipt number back to the event.
     */
    public void consultaLoteEventosEsocial(EsocLoteEventos esocLoteEventos, OpcoesESocial opcoesESocial, ConfiguracaoCertificado configuracaoCertificado)
            throws ExceptionEsocial, ExceptionCertificado, ExceptionIO, ExceptionJaxb {
        // The protocol is escaped so that characters such as & or < keep the query XML
        // well-formed.
        String corpo = "<v1:ConsultarLoteEventos xmlns:v1=\"" + NS_SERVICO_CONSULTA + "\"><v1:consulta>"
                + "<eSocial xmlns=\"" + NS_CONSULTA + "\"><consultaLoteEventos><protocoloEnvio>"
                + XmlUtil.escapar(esocLoteEventos.getNumeroProtEnvio())
                + "</protocoloEnvio></consultaLoteEventos></eSocial></v1:consulta></v1:ConsultarLoteEventos>";
        // The environment is decided by the batch's first event, so a batch sent to restricted
        // production is queried there too.
        String url = url(false, producao(esocLoteEventos));
        Element ret = enviarSoap(url, NS_SERVICO_CONSULTA + "/ServicoConsultarLoteEventos/ConsultarLoteEventos", corpo,
                configuracaoCertificado, "retornoProcessamentoLoteEventos");
        // The batch-level status is stored as "code - description", read from the first status
        // element found.
        esocLoteEventos.setDescricaoEnvio(XmlUtil.texto(XmlUtil.primeiro(ret, "status"), "cdResposta") + " - "
                + XmlUtil.texto(XmlUtil.primeiro(ret, "status"), "descResposta"));
        // Answers are matched to local events by the Id attribute. An answer whose Id matches no
        // event of the batch is skipped, and events without an answer keep their previous values.
        for (Element evt : XmlUtil.todos(ret, "evento")) {
            String id = evt.getAttribute("Id");
            // If two events share an Id, findFirst takes the first one in the batch's list.
            EsocEvento evento = esocLoteEventos.getEventos().stream()
                    .filter(e -> id.equals(ToolEsocial.idTexto(e.getIdTagEventoEsocial())))
                    .findFirst().orElse(null);
            if (evento == null) {
                continue;
            }
            Element proc = XmlUtil.primeiro(evt, "processamento");
            if (proc != null) {
                // Long.valueOf needs a numeric cdResposta; a missing or non-numeric code raises
                // NumberFormatException.
                evento.setStatus(Long.valueOf(XmlUtil.textoFilho(proc, "cdResposta")));
                evento.setDescricaoStatus(XmlUtil.textoFilho(proc, "descResposta"));
                List<String> ocorrencias = new ArrayList<>();
                for (Element o : XmlUtil.todos(proc, "ocorrencia")) {
                    ocorrencias.add(XmlUtil.textoFilho(o, "codigo") + " - " + XmlUtil.textoFilho(o, "descricao"));
                }
                // Occurrences are joined one per line as "codigo - descricao". When there are
                // none, the detailed description is set to null rather than left as before.
                evento.setDescricaoStatusDetalhada(ocorrencias.isEmpty() ? null : String.join("\n", ocorrencias));
            }
            Element recibo = XmlUtil.primeiro(evt, "recibo");
            if (recibo != null) {
                evento.setNrRecibo(XmlUtil.textoFilho(recibo, "nrRecibo"));
            }
        }
    }

    /**
     * Writes and signs every event of the batch and sends it; the batch keeps the protocol and
     * the answer. A refused batch (answer other than 201) throws with the answer's description.
     */
    public void enviarLoteEventos(EsocLoteEventos esocLoteEventos, OpcoesESocial opcoesESocial, ConfiguracaoCertificado configuracaoCertificado)
            throws ExceptionEsocial, ExceptionCertificado, ExceptionAssinaturaXML, ExceptionIO, ExceptionJaxb {
        // The certificate is opened once and reused both to sign every event and to open the TLS
        // connection.
        CertificadoA1 certificado = certificado(configuracaoCertificado);
        // The employer CNPJ comes from the HR company of the options, not from the events
        // themselves.
        String cnpj = cnpj(opcoesESocial.getEmpresaRh().getEmpresa());
        StringBuilder eventos = new StringBuilder();
        for (EsocEvento e : esocLoteEventos.getEventos()) {
            // The same Id goes into the event's Id attribute and into the wrapping evento element,
            // which is what the query matches answers against.
            String xml = gerarXml(e.getPreEvento(), opcoesESocial, ToolEsocial.idTexto(e.getIdTagEventoEsocial()));
            String assinado;
            try {
                // Signs the whole event document. The XML declaration is then stripped, because a
                // declaration may only start a document, not appear inside the batch.
                assinado = AssinaturaXml.assinarDocumento(xml, certificado, true);
            } catch (IOException ex) {
                throw new ExceptionAssinaturaXML(ex);
            }
            eventos.append("<evento Id=\"").append(ToolEsocial.idTexto(e.getIdTagEventoEsocial())).append("\">")
                    .append(XmlUtil.semDeclaracao(assinado)).append("</evento>");
        }
        // The transmitter is the certificate holder's document when known, else the employer CNPJ.
        // An 11-digit value is a CPF and gets tpInsc 2; any other length gets 1 (CNPJ).
        String transmissor = certificado.getDocumentoTitular() != null ? certificado.getDocumentoTitular() : cnpj;
        // The group is 1 only when every event is an S-1000 built from HR data, otherwise 2. The
        // employer nrInsc is the CNPJ root, as in ideEmpregador.
        String corpo = "<v1:EnviarLoteEventos xmlns:v1=\"" + NS_SERVICO_ENVIO + "\"><v1:loteEventos>"
                + "<eSocial xmlns=\"" + NS_LOTE + "\"><envioLoteEventos grupo=\"" + grupo(esocLoteEventos) + "\">"
                + "<ideEmpregador><tpInsc>1</tpInsc><nrInsc>" + cnpj.substring(0, 8) + "</nrInsc></ideEmpregador>"
                + "<ideTransmissor><tpInsc>" + (transmissor.length() == 11 ? "2" : "1") + "</tpInsc><nrInsc>" + transmissor + "</nrInsc></ideTransmissor>"
                + "<eventos>" + eventos + "</eventos></envioLoteEventos></eSocial></v1:loteEventos></v1:EnviarLoteEventos>";
        Element ret = enviarSoap(url(true, producao(esocLoteEventos)), NS_SERVICO_ENVIO + "/ServicoEnviarLoteEventos/EnviarLoteEventos",
                corpo, certificado, "retornoEnvioLoteEventos");
        Element status = XmlUtil.primeiro(ret, "status");
        String codigo = XmlUtil.textoFilho(status, "cdResposta");
        String descricao = XmlUtil.textoFilho(status, "descResposta");
        esocLoteEventos.setDescricaoEnvio(codigo + " - " + descricao);
        // A missing code counts as refused. The description is stored on the batch before the
        // throw, so a refused batch still records why.
        if (codigo == null || Long.parseLong(codigo) != CODIGO_LOTE_RECEBIDO) {
            throw new ExceptionEsocial(LOTE_RECUSADO, codigo, descricao);
        }
        // The protocol is stored only for an accepted batch, and it is what
        // consultaLoteEventosEsocial later sends.
        esocLoteEventos.setNumeroProtEnvio(XmlUtil.texto(ret, "protocoloEnvio"));
    }

    /**
     * SHA-256 (hex) of the event the pre-event would produce, written with a fixed Id so that
     * only a change of content changes the hash.
     */
    public String gerarHashXMLEvento(EsocPreEvento esocPreEvento, OpcoesESocial opcoesESocial) throws ExceptionEsocial, ExceptionJaxb {
        // The fixed Id is "ID" followed by 34 zeros, 36 characters in all like a real Id. The hash
        // covers the unsigned text, not the signed one.
        String xml = gerarXml(esocPreEvento, opcoesESocial, "ID" + "0".repeat(34));
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(md.digest(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException ex) {
            // Every Java platform must support SHA-256, so this branch is not expected to run.
            throw new ExceptionJaxb(ex);
        }
    }

    /**
     * The document of one event (not signed), as it goes in the batch.
     */
    public String salvarXml(EsocEvento esocEvento, OpcoesESocial opcoesESocial) throws ExceptionEsocial, ExceptionJaxb {
        return gerarXml(esocEvento.getPreEvento(), opcoesESocial, ToolEsocial.idTexto(esocEvento.getIdTagEventoEsocial()));
    }

    /**
     * Writes every event of the batch and checks what the layout demands before sending: an Id of
     * 36 characters, one per event, and well-formed documents.
     */
    public void validarXMLLoteEventos(EsocLoteEventos esocLoteEventos, OpcoesESocial opcoesESocial) throws ExceptionInvalidXML, ExceptionEsocial, ExceptionJaxb {
        // A batch must hold 1 to 50 events, and a null list is reported with a count of 0.
        if (esocLoteEventos.getEventos() == null || esocLoteEventos.getEventos().isEmpty() || esocLoteEventos.getEventos().size() > 50) {
            throw new ExceptionInvalidXML("E.EXC.XML.ESOC.001", esocLoteEventos.getEventos() == null ? 0 : esocLoteEventos.getEventos().size());
        }
        List<String> ids = new ArrayList<>();
        for (EsocEvento e : esocLoteEventos.getEventos()) {
            String id = ToolEsocial.idTexto(e.getIdTagEventoEsocial());
            // A null Id also fails, and the first bad or repeated Id is the one reported.
            if (id == null || id.length() != 36 || ids.contains(id)) {
                throw new ExceptionInvalidXML("E.EXC.XML.ESOC.002", id);
            }
            ids.add(id);
            try {
                // Parsing only checks that the document is well-formed, not that it matches the
                // eSocial schema; the document is built with the event's real Id.
                XmlUtil.ler(gerarXml(e.getPreEvento(), opcoesESocial, id));
            } catch (IOException ex) {
                throw new ExceptionInvalidXML(ex, id);
            }
        }
    }

    /**
     * Event document of the pre-event: exclusion (S-3000) or employer information (S-1000).
     */
    String gerarXml(EsocPreEvento pre, OpcoesESocial opcoes, String id) throws ExceptionEsocial {
        // Exclusion is checked first, so a pre-event with both an exclusion and HR data produces
        // an S-3000.
        if (pre.getExclusaoEventos() != null) {
            return exclusao(pre, opcoes, id);
        }
        if (pre.getEmpresaRH() != null) {
            return infoEmpregador(pre, pre.getEmpresaRH(), opcoes, id);
        }
        // Any other kind of pre-event has no builder here and fails with its entity class.
        throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, pre.getClasseEntidade());
    }

    private String infoEmpregador(EsocPreEvento pre, EmpresaRh rh, OpcoesESocial opcoes, String id) {
        String cnpj = cnpj(rh.getEmpresa());
        // The validity start is the pre-event's start, else the options' start, else the current
        // date, written as year and month only (yyyy-MM).
        String periodo = new SimpleDateFormat("yyyy-MM").format(pre.getDataInicioVal() != null ? pre.getDataInicioVal()
                : (opcoes.getDataInicio() != null ? opcoes.getDataInicio() : new Date()));
        Short tipo = pre.getTipoEvento();
        StringBuilder op = new StringBuilder();
        // fimValid is written only when an end date is set.
        String idePeriodo = "<idePeriodo><iniValid>" + periodo + "</iniValid>"
                + (pre.getDataFimVal() != null ? "<fimValid>" + new SimpleDateFormat("yyyy-MM").format(pre.getDataFimVal()) + "</fimValid>" : "")
                + "</idePeriodo>";
        // The cooperative, construction and electronic-register flags are fixed. The
        // payroll-relief flag is 1 only when possuiDesoneracao equals 1, and null gives 0.
        String infoCadastro = "<infoCadastro><classTrib>" + classTrib(rh.getEmpresa()) + "</classTrib>"
                + "<indCoop>0</indCoop><indConstr>0</indConstr>"
                + "<indDesFolha>" + (rh.getPossuiDesoneracao() != null && rh.getPossuiDesoneracao() == 1 ? "1" : "0") + "</indDesFolha>"
                + "<indOptRegEletron>1</indOptRegEletron></infoCadastro>";
        // Exclusion carries only the period, while alteration and inclusion also carry
        // infoCadastro. A null or unmatched type is written as an inclusion.
        if (tipo != null && tipo == EnumEsocialTipoEvento.TIPO_EVENTO_EXLUSAO.value) {
            op.append("<exclusao>").append(idePeriodo).append("</exclusao>");
        } else if (tipo != null && tipo == EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value) {
            op.append("<alteracao>").append(idePeriodo).append(infoCadastro).append("</alteracao>");
        } else {
            op.append("<inclusao>").append(idePeriodo).append(infoCadastro).append("</inclusao>");
        }
        return "<eSocial xmlns=\"" + NS_SCHEMA + "evtInfoEmpregador/" + VERSAO_LEIAUTE + "\">"
                + "<evtInfoEmpregador Id=\"" + id + "\">" + ideEvento(pre, false)
                + ideEmpregador(cnpj)
                + "<infoEmpregador>" + op + "</infoEmpregador></evtInfoEmpregador></eSocial>";
    }

    private String exclusao(EsocPreEvento pre, OpcoesESocial opcoes, String id) {
        ExclusaoEventosEsocial ex = pre.getExclusaoEventos();
        // The CNPJ comes from the exclusion's own company, falling back to the options' HR
        // company.
        String cnpj = cnpj(ex.getEmpresa() != null ? ex.getEmpresa() : opcoes.getEmpresaRh().getEmpresa());
        // The receipt to exclude is the explicit number when given, otherwise the receipt saved on
        // the linked event, else null.
        String recibo = ex.getNumeroRecibo() != null ? ex.getNumeroRecibo()
                : (ex.getEsocEventoAExcluir() != null ? ex.getEsocEventoAExcluir().getNrRecibo() : null);
        StringBuilder info = new StringBuilder("<infoExclusao><tpEvento>")
                .append(XmlUtil.escapar(ex.getTipoEventoEsocial() == null ? null : ex.getTipoEventoEsocial().getCodigo()))
                .append("</tpEvento><nrRecEvt>").append(XmlUtil.escapar(recibo)).append("</nrRecEvt>");
        if (ex.getCpf() != null) {
            // The worker CPF is reduced to digits, e.g. "111.222.333-44" becomes "11122233344";
            // the whole ideTrabalhador group is omitted when no CPF is set.
            info.append("<ideTrabalhador><cpfTrab>").append(ex.getCpf().replaceAll("\\D", "")).append("</cpfTrab></ideTrabalhador>");
        }
        if (ex.getPeriodoApuracao() != null) {
            // The payroll period, when set, is written as yyyy-MM inside ideFolhaPagto.
            info.append("<ideFolhaPagto><perApur>").append(new SimpleDateFormat("yyyy-MM").format(ex.getPeriodoApuracao()))
                    .append("</perApur></ideFolhaPagto>");
        }
        info.append("</infoExclusao>");
        return "<eSocial xmlns=\"" + NS_SCHEMA + "evtExclusao/" + VERSAO_LEIAUTE + "\">"
                + "<evtExclusao Id=\"" + id + "\">" + ideEvento(pre, false) + ideEmpregador(cnpj) + info
                + "</evtExclusao></eSocial>";
    }

    private String ideEvento(EsocPreEvento pre, boolean retificacao) {
        // tpAmb is 1 for production and 2 for restricted production, and indRetif appears only
        // when retificacao is true.
        return "<ideEvento>" + (retificacao ? "<indRetif>2</indRetif>" : "")
                + "<tpAmb>" + (producao(pre) ? "1" : "2") + "</tpAmb><procEmi>1</procEmi><verProc>" + VERSAO_PROCESSO + "</verProc></ideEvento>";
    }

    private String ideEmpregador(String cnpj) {
        // Only the CNPJ root, its first 8 digits, identifies the employer, e.g. 12345678000195
        // gives 12345678; a value shorter than 8 digits makes substring throw.
        return "<ideEmpregador><tpInsc>1</tpInsc><nrInsc>" + cnpj.substring(0, 8) + "</nrInsc></ideEmpregador>";
    }

    /**
     * Simples Nacional companies are class 01; the others class 99 (other legal entities).
     */
    private String classTrib(Empresa empresa) {
        // Only regime code 1 counts as Simples Nacional, and any missing company data or regime
        // gives 99.
        boolean simples = empresa.getEmpresaDados() != null && empresa.getEmpresaDados().getRegimeTributario() != null
                && Short.valueOf((short) 1).equals(empresa.getEmpresaDados().getRegimeTributario().getCodigo());
        return simples ? "01" : "99";
    }

    private static boolean producao(EsocPreEvento pre) {
        // Only a flag equal to 1 means production; null or any other value means restricted
        // production.
        return pre != null && pre.getEventoProdRestritaProducao() != null && pre.getEventoProdRestritaProducao() == 1;
    }

    private static boolean producao(EsocLoteEventos lote) {
        // The first event decides the environment for the whole batch, and an empty list is
        // treated as restricted. The event list itself must not be null.
        return !lote.getEventos().isEmpty() && producao(lote.getEventos().get(0).getPreEvento());
    }

    /**
     * Group of the batch: 1 for table events (S-1000 to S-1080), 2 for the others.
     */
    private static String grupo(EsocLoteEventos lote) {
        // Only events built from HR data count as table events. allMatch on an empty batch returns
        // true, which gives group 1.
        return lote.getEventos().stream().allMatch(e -> e.getPreEvento() != null && e.getPreEvento().getEmpresaRH() != null) ? "1" : "2";
    }

    static String cnpj(Empresa empresa) {
        // Punctuation is stripped, e.g. "12.345.678/0001-95" becomes "12345678000195". A null
        // anywhere in the company-person-complement chain throws NullPointerException.
        return empresa.getPessoa().getComplemento().getCnpj().replaceAll("\\D", "");
    }

    private static String url(boolean envio, boolean producao) {
        // A configured base overrides both environments. The production flag chooses between the
        // official addresses only when the base is null.
        String base = ConfigWebServices.getUrl(CHAVE_URL, null);
        if (base != null) {
            return base + (envio ? "/WsEnviarLoteEventos.svc" : "/WsConsultarLoteEventos.svc");
        }
        if (producao) {
            return envio ? ENVIO_PRODUCAO : CONSULTA_PRODUCAO;
        }
        return envio ? ENVIO_RESTRITA : CONSULTA_RESTRITA;
    }

    /**
     * Keystore, algorithm and key-recovery errors raised while opening the certificate are
     * rewrapped as ExceptionCertificado.
     */
    private static CertificadoA1 certificado(ConfiguracaoCertificado conf) throws ExceptionCertificado {
        try {
            return new CertificadoA1(conf);
        } catch (GeneralSecurityException ex) {
            throw new ExceptionCertificado(ex);
        }
    }

    private Element enviarSoap(String url, String acao, String corpo, ConfiguracaoCertificado conf, String retorno)
            throws ExceptionCertificado, ExceptionIO, ExceptionJaxb {
        // The query path opens the certificate afresh here; the send path passes the one it
        // already used for signing.
        return enviarSoap(url, acao, corpo, certificado(conf), retorno);
    }

    /**
     * One SOAP 1.1 call with the certificate for mutual TLS; returns the answer document.
     */
    private Element enviarSoap(String url, String acao, String corpo, CertificadoA1 certificado, String retorno)
            throws ExceptionCertificado, ExceptionIO, ExceptionJaxb {
        String envelope = "<soapenv:Envelope xmlns:soapenv=\"" + XmlUtil.SOAP11_NS + "\"><soapenv:Body>" + corpo
                + "</soapenv:Body></soapenv:Envelope>";
        ClienteHttp http;
        try {
            // A new client is built for each call, and failures while building the TLS context for
            // this URL become ExceptionCertificado.
            http = new ClienteHttp(certificado.getSSLContext(url));
        } catch (GeneralSecurityException ex) {
            throw new ExceptionCertificado(ex);
        }
        String resposta;
        try {
            // The action goes in a quoted SOAPAction header, made of the service namespace plus
            // the operation path.
            resposta = http.cabecalho("SOAPAction", "\"" + acao + "\"").post(url, "text/xml; charset=utf-8", envelope).getCorpo();
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
        try {
            // The expected answer element is searched within the SOAP body; if it is absent, the
            // whole answer goes into the error text.
            Element r = XmlUtil.primeiro(XmlUtil.corpoSoap(resposta), retorno);
            if (r == null) {
                throw new IOException("Answer without " + retorno + ": " + resposta);
            }
            // Writing the element out and reading it back yields a standalone document whose root
            // is the answer element, which is what callers search.
            Document d = XmlUtil.ler(XmlUtil.escrever(r));
            return d.getDocumentElement();
        } catch (IOException ex) {
            throw new ExceptionJaxb(ex);
        }
    }
}
