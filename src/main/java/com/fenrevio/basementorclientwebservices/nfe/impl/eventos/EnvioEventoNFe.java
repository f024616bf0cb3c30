package com.fenrevio.basementorclientwebservices.nfe.impl.eventos;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.comum.AssinaturaXml;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.comum.XmlUtil;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFBase;
import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFDetEvento;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEnviaEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEventoTipoAutor;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFInfoEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.cancelamentoevento.NFEnviaEventoCancelamentoEvento;
import com.fincatto.documentofiscal.nfe400.classes.evento.cancelamentoevento.NFEventoCancelamentoEvento;
import com.fincatto.documentofiscal.nfe400.classes.evento.cancelamentoevento.NFInfoCancelamentoEvento;
import com.fincatto.documentofiscal.nfe400.classes.evento.cancelamentoevento.NFInfoEventoCancelamentoEvento;
import com.fincatto.documentofiscal.nfe400.utils.ChaveAcessoUtils;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Collections;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * What every NF-e event sender shares: the event id, the author data, the signature and the
 * trip to the event reception service, and the reading of its answer.
 */
public final class EnvioEventoNFe {

    public static final BigDecimal VERSAO_EVENTO = new BigDecimal("1.00");
    public static final String VERSAO_APLICATIVO = "BASEMENTOR-1.0";
    public static final String CODIGO_CANCELAMENTO_EVENTO = "110001";
    private static final String DESCRICAO_CANCELAMENTO_EVENTO = "Cancelamento de Evento";

    private EnvioEventoNFe() {
    }

    /**
     * Signs the infEvento elements of the batch and sends it to the event reception of the state
     * that authorized the NF-e (first two digits of the key).
     */
    public static NFeEnviaEventoRet enviar(DFBase envEvento, String chave, ParamsCertificado params)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        return enviar(envEvento, ComunicacaoSefazNFe.ufDaChave(chave), ComunicacaoSefazNFe.Servico.RECEPCAO_EVENTO, params);
    }

    /**
     * Same, for the event reception of the Ambiente Nacional (recipient's manifestation).
     */
    public static NFeEnviaEventoRet enviarNacional(DFBase envEvento, ParamsCertificado params)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        return enviar(envEvento, DFUnidadeFederativa.RFB, ComunicacaoSefazNFe.Servico.RECEPCAO_EVENTO_AN, params);
    }

    private static NFeEnviaEventoRet enviar(DFBase envEvento, DFUnidadeFederativa uf, ComunicacaoSefazNFe.Servico servico, ParamsCertificado params)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        String[] xml = enviarAssinado(envEvento, uf, servico, params);
        NFeEnviaEventoRet ret = converter(ComunicacaoSefazNFe.ler(NFEnviaEventoRetorno.class, xml[1]), envEvento);
        // Each detail keeps the signed event it answers and its retEvento, as stored for export.
        Document enviado = XmlUtil.ler(xml[0]);
        Document recebido = XmlUtil.ler(xml[1]);
        for (NFeEnviaEventoRet.NFEEnviaEventoRetDet det : ret.getDetEventos()) {
            det.setXmlEnviado(elementoDaChave(enviado, "evento", det.getChave()));
            det.setXmlRecebido(elementoDaChave(recebido, "retEvento", det.getChave()));
        }
        return ret;
    }

    /**
     * Sends the batch and returns the library's reading of retEnvEvento.
     */
    public static NFEnviaEventoRetorno enviarLote(DFBase envEvento, DFUnidadeFederativa uf, ComunicacaoSefazNFe.Servico servico, ParamsCertificado params)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        return ComunicacaoSefazNFe.ler(NFEnviaEventoRetorno.class, enviarAssinado(envEvento, uf, servico, params)[1]);
    }

    /**
     * Signs and sends the batch; returns the signed batch and the answer document.
     */
    private static String[] enviarAssinado(DFBase envEvento, DFUnidadeFederativa uf, ComunicacaoSefazNFe.Servico servico, ParamsCertificado params)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        CertificadoA1 certificado = new CertificadoA1(params);
        DFAmbiente ambiente = ComunicacaoSefazNFe.ambiente(params.getAmbiente());
        String url = ComunicacaoSefazNFe.url(servico, uf, ambiente, DFModelo.NFE);
        String assinado = AssinaturaXml.assinarElementos(envEvento.toString(), "infEvento", certificado, false);
        return new String[]{assinado, ComunicacaoSefazNFe.enviar(servico, url, assinado, certificado)};
    }

    /**
     * The first element of that name whose chNFe is the key, as text; null when there is none.
     */
    private static String elementoDaChave(Document d, String nome, String chave) {
        for (Element e : XmlUtil.todos(d, nome)) {
            if (chave != null && chave.equals(XmlUtil.texto(e, "chNFe"))) {
                return XmlUtil.escrever(e);
            }
        }
        return null;
    }

    /**
     * One detail per returned event. When the batch itself was refused the answer has no event,
     * and the batch status and reason are given as the single detail so the caller records the
     * refusal on its event.
     */
    static NFeEnviaEventoRet converter(NFEnviaEventoRetorno retorno, DFBase envEvento) {
        NFeEnviaEventoRet ret = new NFeEnviaEventoRet();
        if (retorno.getEventoRetorno() != null && !retorno.getEventoRetorno().isEmpty()) {
            for (NFEventoRetorno e : retorno.getEventoRetorno()) {
                ret.getDetEventos().add(detalhe(e.getInfoEventoRetorno()));
            }
        } else {
            NFeEnviaEventoRet.NFEEnviaEventoRetDet det = new NFeEnviaEventoRet.NFEEnviaEventoRetDet();
            det.setChave(chaveEnviada(envEvento));
            det.setCodigoStatus(retorno.getCodigoStatusReposta());
            det.setMotivo(retorno.getMotivo());
            ret.getDetEventos().add(det);
        }
        return ret;
    }

    static NFeEnviaEventoRet.NFEEnviaEventoRetDet detalhe(NFInfoEventoRetorno info) {
        NFeEnviaEventoRet.NFEEnviaEventoRetDet det = new NFeEnviaEventoRet.NFEEnviaEventoRetDet();
        det.setChave(info.getChave());
        det.setCodigoStatus(info.getCodigoStatus());
        det.setMotivo(info.getMotivo());
        det.setDescricaoEvento(info.getDescricaoEvento());
        det.setNumeroProtocolo(info.getNumeroProtocolo());
        det.setDataHoraRegistro(ComunicacaoSefazNFe.data(info.getDataHoraRegistro()));
        return det;
    }

    private static String chaveEnviada(DFBase envEvento) {
        String xml = envEvento.toString();
        int i = xml.indexOf("<chNFe>");
        return i < 0 ? null : xml.substring(i + 7, xml.indexOf("</chNFe>", i));
    }

    /**
     * Id of the event: "ID" + event code + key + sequence in two digits.
     */
    public static String id(String codigoEvento, String chave, int sequencia) {
        return ChaveAcessoUtils.geraIDevento(chave, codigoEvento, sequencia);
    }

    /**
     * CNPJ (or CPF) of the company, digits only.
     */
    public static String documentoEmpresa(Empresa empresa) {
        return ComunicacaoSefazNFe.digitos(empresa.getPessoa().getComplemento().getCnpj());
    }

    public static boolean isCpf(String documento) {
        return documento != null && documento.length() == 11;
    }

    /**
     * State of the company's address.
     */
    public static DFUnidadeFederativa ufEmpresa(Empresa empresa) {
        return ComunicacaoSefazNFe.uf(empresa.getPessoa().getEndereco().getCidade().getUf().getCodIbge());
    }

    /**
     * Money value with two decimals; null stays null.
     */
    public static BigDecimal valor(Double v) {
        return v == null ? null : BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_EVEN);
    }

    /**
     * Quantity with four decimals; null stays null.
     */
    public static BigDecimal quantidade(Double v) {
        return v == null ? null : BigDecimal.valueOf(v).setScale(4, RoundingMode.HALF_EVEN);
    }

    /**
     * Fills the common part of a tax-reform event detail: layout version, description, author
     * type, author's state and application version.
     */
    public static <T extends NFDetEvento> T detalhe(T det, String descricao, Empresa empresa, NFEventoTipoAutor autor) {
        det.setVersao(VERSAO_EVENTO);
        det.setDescricaoEvento(descricao);
        det.setTipoAutor(autor);
        det.setUfAutorEvento(ufEmpresa(empresa));
        det.setVersaoAplicativo(VERSAO_APLICATIVO);
        return det;
    }

    /**
     * Protocol of the event being cancelled, as text (null stays null).
     */
    public static String protocolo(Object protocolo) {
        return protocolo == null ? null : protocolo.toString();
    }

    /**
     * Sends the "Cancelamento de Evento" (110001) of a tax-reform event already registered
     * under the given protocol.
     */
    public static NFeEnviaEventoRet cancelarEvento(String chave, String codigoEventoCancelado, String protocoloEvento,
                                                   Empresa empresa, NFEventoTipoAutor autor, ParamsCertificado params)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        NFInfoCancelamentoEvento det = new NFInfoCancelamentoEvento();
        det.setVersao(VERSAO_EVENTO);
        det.setDescricaoEvento(DESCRICAO_CANCELAMENTO_EVENTO);
        det.setUfEmitenteEvento(ufEmpresa(empresa));
        det.setVersaoAplicativo(VERSAO_APLICATIVO);
        det.setNumeroProtocoloEvento(protocoloEvento);
        det.setTipoEventoAutorizado(codigoEventoCancelado);

        NFInfoEventoCancelamentoEvento info = new NFInfoEventoCancelamentoEvento();
        preencherAutor(info, empresa);
        info.setAmbiente(ComunicacaoSefazNFe.ambiente(params.getAmbiente()));
        info.setChave(chave);
        info.setOrgao(ComunicacaoSefazNFe.ufDaChave(chave));
        info.setDataHoraEvento(ComunicacaoSefazNFe.agora());
        info.setCodigoEvento(CODIGO_CANCELAMENTO_EVENTO);
        info.setNumeroSequencialEvento(1);
        info.setVersaoEvento(VERSAO_EVENTO);
        info.setId(id(CODIGO_CANCELAMENTO_EVENTO, chave, 1));
        info.setCancelamentoEvento(det);

        NFEventoCancelamentoEvento evento = new NFEventoCancelamentoEvento();
        evento.setVersao(VERSAO_EVENTO);
        evento.setInfoEvento(info);

        NFEnviaEventoCancelamentoEvento envio = new NFEnviaEventoCancelamentoEvento();
        envio.setVersao(VERSAO_EVENTO);
        envio.setIdLote(ComunicacaoSefazNFe.novoLote());
        envio.setEvento(Collections.singletonList(evento));
        return enviar(envio, chave, params);
    }

    private static void preencherAutor(NFInfoEventoCancelamentoEvento info, Empresa empresa) {
        String doc = documentoEmpresa(empresa);
        if (isCpf(doc)) {
            info.setCpf(doc);
        } else {
            info.setCnpj(doc);
        }
    }
}
