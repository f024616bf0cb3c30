/*
 * Cancels a CT-e through the 4.00 web service and brings the local records in line with the reply.
 * cancelarCte builds the certificate settings for the company, stores the request XML, sends the
 * cancellation, stores the reply XML and builds a readable summary. Only a reply of cancelled or
 * event-registered-linked marks the CT-e, its fiscal books, trip programming, situation and
 * accounting batch as cancelled and saves the event. Averbação cancellation is sent only when
 * user, password and ATM code are all filled in.
 */
package com.fenrevio.basementorservice.components.cte400.cancelarcte;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.cte.EnumConstCTeStatus;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfClienteWebservice;
import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.cte.cte400.cancelarcte400.impl.UtilCancelarCte;
import com.fenrevio.basementorclientwebservices.cte.cte400.cancelarcte400.model.CancelarCte;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.cte.ServiceCteImpl;
import com.fenrevio.basementorservice.service.impl.evtctecancelamento.ServiceEvtCTeCancelamentoImpl;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLoteContabil;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLEventoCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLEventoCTe;

import java.util.ArrayList;

public class CancelarCte400 {

    public CancelarCte cancelarCte(OpcoesFaturamentoTransp opcoesFaturamentoTransp, EvtCTeCancelamento cancelamentoCTe) throws Exception {
        // The request XML is saved before the service call, so the sent content is recorded under
        // the event identifier even if cancelarCte400 throws. getCertificado runs again for each
        // call, so the certificate lookup and check are repeated.
        salvarXml(new UtilCancelarCte().xmlCancelamentoCte400(getCertificado(opcoesFaturamentoTransp), cancelamentoCTe), cancelamentoCTe);
        CancelarCte c = new UtilCancelarCte().cancelarCte400(getCertificado(opcoesFaturamentoTransp), cancelamentoCTe, opcoesFaturamentoTransp);
        c.setMensagemProcessada(criarMensagemProcessada(c));
        salvarXml(c, cancelamentoCTe);
        // Any status other than these two leaves the CT-e and event unsaved. The event is only
        // attached to the result so the caller can still see it.
        if (!ToolMethods.isEquals(c.getCodigoStatus(), EnumConstCTeStatus.CANCELADO.getValue())
                && !ToolMethods.isEquals(c.getCodigoStatus(), EnumConstCTeStatus.EVENTO_REGISTRADO_VINC_CTE.getValue())) {
            c.setEvtCTeCancelamento(cancelamentoCTe);
        } else {
            // The event is linked back to its CT-e first, so the CT-e passed to
            // enviarAverbacaoCancelado already carries it.
            cancelamentoCTe.getCte().setEvtCTeCancelamento(cancelamentoCTe);
            if (ToolMethods.isStrWithData(opcoesFaturamentoTransp.getUsuarioAverbacao())
                    && ToolMethods.isStrWithData(opcoesFaturamentoTransp.getSenhaAverbacao())
                    && ToolMethods.isStrWithData(opcoesFaturamentoTransp.getCodAtmAverbacao())) {
                // The CT-e returned by the averbação call replaces the event's CT-e, so
                // atualizarEvento works on that returned object.
                cancelamentoCTe.setCte(ConfApplicationContext.getBean(ServiceCteImpl.class).enviarAverbacaoCancelado(cancelamentoCTe.getCte(), opcoesFaturamentoTransp));
            }
            c.setEvtCTeCancelamento(atualizarEvento(c, cancelamentoCTe));
        }
        return c;
    }

    /**
     * Loads the company's certificate settings and checks them. It picks the parameters for the
     * environment named by the string form of tipoAmbiente and pairs them with the IBGE code of
     * the company's state. A null anywhere in the pessoa, endereco, cidade, uf chain throws
     * NullPointerException.
     */
    private CertificadoConfigCTe getCertificado(OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws ExceptionCertificado {
        ConfiguracaoCertificado certificado = ConfApplicationContext.getBean(ServiceConfiguracaoCertificadoImpl.class)
                .getByEmpresa(opcoesFaturamentoTransp.getEmpresa());
        new CertificadoConfClienteWebservice().checaCertificado(certificado);
        ParamsCertificado params = ConfApplicationContext.getBean(HelperConfiguracaoCertificado.class).build(certificado)
                .getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamentoTransp.getTipoAmbiente().toString()));
        return new CertificadoConfigCTe(params, opcoesFaturamentoTransp.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
    }

    /**
     * For an accepted cancellation, status and motivo come from the CANCELADO constant rather than
     * the reply, so an event-registered reply still reads as cancelled. Any other reply shows its
     * raw status and motivo.
     */
    private String criarMensagemProcessada(CancelarCte c) {
        String ret = "Resultado do Processamento:\n";
        if (!ToolMethods.isEquals(c.getCodigoStatus(), EnumConstCTeStatus.CANCELADO.getValue())
                && !ToolMethods.isEquals(c.getCodigoStatus(), EnumConstCTeStatus.EVENTO_REGISTRADO_VINC_CTE.getValue())) {
            ret += "Status: " + c.getCodigoStatus() + "\n"
                    + "Chave CTe: " + c.getChave() + "\n"
                    + "Protocolo: " + c.getNumeroProtocolo() + "\n"
                    + "Tipo de Ambiente (1 - Producao, 2 - Homologacao): " + c.getAmbiente().getCodigo() + "\n"
                    + "Motivo: " + c.getMotivo();
        } else {
            ret += "Status: " + EnumConstCTeStatus.CANCELADO.getValueShort() + "\n"
                    + "Chave CTe: " + c.getChave() + "\n"
                    + "Protocolo: " + c.getNumeroProtocolo() + "\n"
                    + "Tipo de Ambiente (1 - Producao, 2 - Homologacao): " + c.getAmbiente().getCodigo() + "\n"
                    + "Motivo: " + EnumConstCTeStatus.CANCELADO.getDescricao();
        }
        return ret;
    }

    /**
     * Fetches or creates the XML record keyed by the event identifier and overwrites both sent and
     * received content. Because of this, the record keeps the contents of the last object passed
     * in.
     */
    private void salvarXml(CancelarCte c, EvtCTeCancelamento cancelamentoCTe) {
        XMLEventoCTe x = ConfApplicationContext.getBean(ServiceXMLEventoCTe.class)
                .getOrCreateXMLEventoCTe(cancelamentoCTe.getIdentificador());
        x.setIdEvento(cancelamentoCTe.getIdentificador());
        x.setConteudoEnviado(c.getXmlEnvio());
        x.setConteudoRecebido(c.getXmlRecebido());
        ConfApplicationContext.getBean(ServiceXMLEventoCTe.class).saveOrUpdate(x);
    }

    /**
     * Copies the reply onto the event and marks the CT-e info as cancelled with the reply's
     * protocol. The accounting batch is read before atualizarCancelamentoCte clears it from the
     * CT-e. It is deleted only after the event is saved, when the CT-e held by the event no longer
     * refers to it.
     */
    private EvtCTeCancelamento atualizarEvento(CancelarCte c, EvtCTeCancelamento cancelamentoCTe) {
        cancelamentoCTe.setMotivo(c.getMotivo());
        // The status goes through its string form, so a non-numeric or out-of-short-range code
        // throws NumberFormatException. For example, 135 becomes "135" and then 135.
        cancelamentoCTe.setStatus(Short.valueOf(String.valueOf(c.getCodigoStatus())));
        cancelamentoCTe.setNrProtocolo(c.getNumeroProtocolo());
        cancelamentoCTe.getCte().getCteInfo().setMotivo(EnumConstCTeStatus.CANCELADO.getDescricao());
        cancelamentoCTe.getCte().getCteInfo().setStatus(EnumConstCTeStatus.CANCELADO.getValueShort());
        cancelamentoCTe.getCte().getCteInfo().setNumProtocoloCancelamento(c.getNumeroProtocolo());
        LoteContabil loteContabil = cancelamentoCTe.getCte().getLoteContabilFat();
        cancelamentoCTe.setCte(atualizarCancelamentoCte(cancelamentoCTe.getCte()));
        cancelamentoCTe = ConfApplicationContext.getBean(ServiceEvtCTeCancelamentoImpl.class).saveOrUpdate(cancelamentoCTe);
        ConfApplicationContext.getBean(ServiceLoteContabil.class).delete(loteContabil);
        return cancelamentoCTe;
    }

    /**
     * Changes the CT-e in place and returns the same object; nothing is saved here. Every fiscal
     * book is flagged cancelled, the situation is set to CANCELADO, and the accounting batch and
     * titles are dropped.
     */
    public Cte atualizarCancelamentoCte(Cte cte) {
        for (LivroFiscal l : cte.getLivrosFiscais()) {
            l.setCancelado(EnumConstantsMentorSimNao.SIM.getValue());
        }
        if (ToolMethods.isNotNull(cte.getProgramacaoViagens())) {
            // The quantity is zeroed on the programming object itself before the CT-e lets go of
            // it, so the detached object carries no quantity.
            cte.getProgramacaoViagens().setQuantidade(0.0);
            cte.setProgramacaoViagens(null);
        }
        cte.setSituacaoDocumento(ConfApplicationContext.getBean(ServiceSituacaoDocumentoImpl.class)
                .get(EnumConstSituacaoDocumento.CANCELADO));
        cte.setLoteContabilFat(null);
        // Titles become a new empty list rather than null, so later code iterating them still
        // works.
        cte.setTitulos(new ArrayList<>());
        return cte;
    }
}
