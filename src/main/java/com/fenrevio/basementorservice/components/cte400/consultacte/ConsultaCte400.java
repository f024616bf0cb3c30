/*
 * Queries the state of one CT-e by its access key through the CT-e 4.00 query web service, then
 * updates local records to match the reply. consultarStatusCte builds a certificate configuration
 * for the company and environment and calls the service. It then composes a readable summary and
 * stores the returned XML. When the protocol reports authorization, it may also send the
 * averbacao. Last, atualizarCte copies protocol, cancellation and correction-letter data onto the
 * Cte and saves it, so the returned ConsultaCte carries the persisted Cte.
 */
package com.fenrevio.basementorservice.components.cte400.consultacte;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.cte.EnumConstCTeStatus;
import com.fenrevio.basementor.constants.enums.cte.sefaz.EnumConstCTeTipoEvento;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fenrevio.basementor.model.vo.EvtCTeCartaCorrecao;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfClienteWebservice;
import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.cte.cte400.consultacte400.impl.UtilConsultaCte;
import com.fenrevio.basementorclientwebservices.cte.cte400.consultacte400.model.ConsultaCte;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.cte400.cancelarcte.CancelarCte400;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.cte.ServiceCteImpl;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLoteContabil;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLCTe;
import com.fenrevio.basementorxml.model.XMLEventoCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLEventoCTe;

import java.util.ArrayList;

public class ConsultaCte400 {

    /**
     * Steps run in a fixed order: the reply XML is stored before the Cte is changed, and the Cte
     * is saved last. Exceptions from the certificate, the web service, the XML save or the update
     * reach the caller, but averbacao failures are only logged.
     */
    public ConsultaCte consultarStatusCte(OpcoesFaturamentoTransp opcoesFaturamentoTransp, Cte cte) throws Exception {
        ConsultaCte c = new UtilConsultaCte().consultarCte400(getCertificado(opcoesFaturamentoTransp), cte.getChaveCte());
        c.setMensagemProcessada(criarMensagemProcessada(c, cte));
        salvarXml(c, cte);
        // This checks the protocol status, not the top-level status, so a reply without a protocol
        // never triggers averbacao; Short.valueOf throws if the status text is not numeric.
        if (ToolMethods.isNotNull(c.getProtocolo()) && ToolMethods.isEquals(Short.valueOf(c.getProtocolo().getInfo().getStatus()), EnumConstCTeStatus.AUTORIZADO.getValueShort())) {
            try {
                // Averbacao is attempted only when user, password and code are all non-empty; if
                // any one is missing, it is skipped silently.
                if (ToolMethods.isStrWithData(opcoesFaturamentoTransp.getUsuarioAverbacao()) && ToolMethods.isStrWithData(opcoesFaturamentoTransp.getSenhaAverbacao()) && ToolMethods.isStrWithData(opcoesFaturamentoTransp.getCodAtmAverbacao())) {
                    ConfApplicationContext.getBean(ServiceCteImpl.class).enviarAverbacaoAprovadoSemSalvar(cte, opcoesFaturamentoTransp);
                }
            } catch (Exception ex) {
                // Logging instead of rethrowing lets the query finish and the Cte still be updated
                // when averbacao fails.
                TLogger.get(ex.getClass()).error(ex);
            }
        }
        c.setCte(atualizarCte(c, cte));
        return c;
    }

    /**
     * The company's certificate is checked before its parameters are built. The environment code
     * comes from tipoAmbiente through toString, and the UF IBGE code is read through the company's
     * address chain, so a null link anywhere in that chain throws.
     */
    private CertificadoConfigCTe getCertificado(OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws ExceptionCertificado {
        ConfiguracaoCertificado certificado = ConfApplicationContext.getBean(ServiceConfiguracaoCertificadoImpl.class).getByEmpresa(opcoesFaturamentoTransp.getEmpresa());
        new CertificadoConfClienteWebservice().checaCertificado(certificado);
        ParamsCertificado params = ConfApplicationContext.getBean(HelperConfiguracaoCertificado.class).build(certificado).getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamentoTransp.getTipoAmbiente().toString()));
        return new CertificadoConfigCTe(params, opcoesFaturamentoTransp.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
    }

    /**
     * For CT-e number 15 the text begins "Resultado da Consulta do CTe 15:", followed by status
     * and UF lines. A top-level status equal to CANCELADO swaps the service's motive for a fixed
     * cancellation text.
     */
    private String criarMensagemProcessada(ConsultaCte c, Cte cte) {
        String ret = "Resultado da Consulta do CTe " + cte.getNumero() + ":\n"
                + "Status: " + c.getStatus() + "\n"
                + "UF: " + c.getUf().getDescricao() + "\n";
        if (ToolMethods.isEquals(c.getStatus(), EnumConstCTeStatus.CANCELADO.getValue().toString())) {
            ret += "Motivo: Cancelamento de CT-e homologado";
        } else {
            ret += "Motivo: " + c.getMotivo();
        }
        return ret;
    }

    /**
     * With a protocol, status, protocol number and motive come from it, and each event is then
     * applied in order, so a later cancellation overrides them. Without one, only the top-level
     * status and motive are copied.
     */
    private Cte atualizarCte(ConsultaCte c, Cte cte) {
        LoteContabil loteContabil = null;
        if (ToolMethods.isNotNull(c.getProtocolo())) {
            cte.getCteInfo().setStatus(Short.valueOf(c.getProtocolo().getInfo().getStatus()));
            cte.getCteInfo().setNumProtocolo(c.getProtocolo().getInfo().getNumeroProtocolo());
            cte.getCteInfo().setMotivo(c.getProtocolo().getInfo().getMotivo());
            cte.setSituacaoDocumento(ConfApplicationContext.getBean(ServiceSituacaoDocumentoImpl.class).get(EnumConstSituacaoDocumento.REGULAR));
            // Every fiscal book is marked as not cancelled here, before the events are read; a
            // cancellation event further on may set other values.
            for (LivroFiscal l : cte.getLivrosFiscais()) {
                l.setCancelado(EnumConstantsMentorSimNao.NAO.getValue());
            }
            if (ToolMethods.isNotNull(c.getProtocoloEvento())) {
                for (ConsultaCte.CTeProtocoloEvento cTeProtocoloEvento : c.getProtocoloEvento()) {
                    // The event type text is parsed to Long and compared with the enum value;
                    // event types other than cancellation and correction letter are ignored.
                    if (ToolMethods.isEquals(Long.valueOf(cTeProtocoloEvento.getEventoRetorno().getInfoEventoRetorno().getTipoEvento()), EnumConstCTeTipoEvento.CANCELAMENTO.getValue())) {
                        cte.getCteInfo().setStatus(EnumConstCTeStatus.CANCELADO.getValueShort());
                        cte.getCteInfo().setNumProtocoloCancelamento(cTeProtocoloEvento.getEventoRetorno().getInfoEventoRetorno().getNumeroProtocolo());
                        cte.getCteInfo().setMotivo(EnumConstCTeStatus.CANCELADO.getDescricao());
                        cte.getEvtCTeCancelamento().setMotivo(cTeProtocoloEvento.getEventoRetorno().getInfoEventoRetorno().getMotivo());
                        cte.getEvtCTeCancelamento().setStatus(EnumConstCTeStatus.CANCELADO.getValueShort());
                        cte.getEvtCTeCancelamento().setNrProtocolo(cTeProtocoloEvento.getEventoRetorno().getInfoEventoRetorno().getNumeroProtocolo());
                        // The accounting batch is taken from the Cte before cte is reassigned to
                        // the object that atualizarCancelamentoCte returns, and it is deleted only
                        // after the final save.
                        loteContabil = cte.getLoteContabilFat();
                        cte = new CancelarCte400().atualizarCancelamentoCte(cte);
                        // The received event XML is stored under the identifier of the
                        // cancellation event on the updated Cte.
                        salvarXmlEventoCancelamento(cTeProtocoloEvento, cte.getEvtCTeCancelamento());
                    } else if (ToolMethods.isEquals(Long.valueOf(cTeProtocoloEvento.getEventoRetorno().getInfoEventoRetorno().getTipoEvento()), EnumConstCTeTipoEvento.CARTA_CORRECAO.getValue())) {
                        cte.getCteInfo().setNumProtocoloCartaCorrecao(cTeProtocoloEvento.getEventoRetorno().getInfoEventoRetorno().getNumeroProtocolo());
                        for (EvtCTeCartaCorrecao evtCTeCartaCorrecao : cte.getEvtCTeCartaCorrecao()) {
                            // A local correction letter is matched by sequence number, converted
                            // through intValue to Long. Letters with no matching number stay
                            // unchanged, and every matching letter is updated.
                            if (ToolMethods.isEquals(evtCTeCartaCorrecao.getNumSeqEvento(), Long.valueOf(cTeProtocoloEvento.getEventoRetorno().getInfoEventoRetorno().getNumeroSequencialEvento().intValue()))) {
                                evtCTeCartaCorrecao.setMotivo(cTeProtocoloEvento.getEventoRetorno().getInfoEventoRetorno().getMotivo());
                                evtCTeCartaCorrecao.setStatus(EnumConstCTeStatus.EVENTO_REGISTRADO_VINC_CTE.getValueShort());
                                evtCTeCartaCorrecao.setNrProtocolo(cTeProtocoloEvento.getEventoRetorno().getInfoEventoRetorno().getNumeroProtocolo());
                            }
                        }
                    }
                }
            }
        } else {
            // Short.valueOf throws here if the top-level status is not numeric.
            cte.getCteInfo().setStatus(Short.valueOf(c.getStatus()));
            cte.getCteInfo().setMotivo(c.getMotivo());
        }
        // For type code 3 with an authorized top-level status, the referenced original Cte gets an
        // empty titulos list and is saved first. The reference is then replaced with the saved
        // instance before the Cte itself is saved.
        if (ToolMethods.isEquals(cte.getTipoCte().getCodigo(), (short) 3) && ToolMethods.isEquals(Short.valueOf(c.getStatus()), EnumConstCTeStatus.AUTORIZADO.getValueShort())) {
            Cte cteSubstituicacao = cte.getCteSubstituicaoOriginal();
            cteSubstituicacao.setTitulos(new ArrayList<>());
            cte.setCteSubstituicaoOriginal(ConfApplicationContext.getBean(ServiceCteImpl.class).saveOrUpdate(cteSubstituicacao));
        }
        // The instance that saveOrUpdate returns replaces cte, and that instance is what the
        // caller receives.
        cte = ConfApplicationContext.getBean(ServiceCteImpl.class).saveOrUpdate(cte);
        if (ToolMethods.isNotNull(loteContabil)) {
            ConfApplicationContext.getBean(ServiceLoteContabil.class).delete(loteContabil);
        }
        return cte;
    }

    /**
     * Each query overwrites conteudoAprovacao with the XML just received; the id is set again on
     * the fetched record before saving.
     */
    private void salvarXml(ConsultaCte c, Cte cte) {
        XMLCTe x = ConfApplicationContext.getBean(ServiceXMLCTe.class).getXmlCTeIdCTe(cte.getIdentificador());
        x.setIdCTe(cte.getIdentificador());
        x.setConteudoAprovacao(c.getXmlRecebido());
        ConfApplicationContext.getBean(ServiceXMLCTe.class).saveOrUpdate(x);
    }

    /**
     * getOrCreateXMLEventoCTe yields a record even on the first cancellation, and its received
     * content is replaced with the event XML's toString.
     */
    private void salvarXmlEventoCancelamento(ConsultaCte.CTeProtocoloEvento cTeProtocoloEvento, EvtCTeCancelamento cancelamentoCTe) {
        XMLEventoCTe x = ConfApplicationContext.getBean(ServiceXMLEventoCTe.class).getOrCreateXMLEventoCTe(cancelamentoCTe.getIdentificador());
        x.setIdEvento(cancelamentoCTe.getIdentificador());
        x.setConteudoRecebido(cTeProtocoloEvento.getXmlRecebido().toString());
        ConfApplicationContext.getBean(ServiceXMLEventoCTe.class).saveOrUpdate(x);
    }
}
