/*
 * Builds and signs the CT-e cancellation event from the event code, a fixed sequence and the
 * authorization protocol of the CT-e, then either sends it through EnvioEventoCTe and copies the
 * authority's answer into CancelarCte, or only returns the signed document. Both public methods go
 * through montar, so the sent and the stored documents are built the same way.
 */
package com.fenrevio.basementorclientwebservices.cte.cte400.cancelarcte400.impl;

import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.cte.cte400.cancelarcte400.model.CancelarCte;
import com.fenrevio.basementorclientwebservices.cte.cte400.comum.EnvioEventoCTe;
import com.fincatto.documentofiscal.cte400.classes.evento.CTeInfoEventoRetorno;
import com.fincatto.documentofiscal.cte400.classes.evento.cancelamento.CTeEnviaEventoCancelamento;

/**
 * Cancellation event (110111) of an authorized CT-e.
 */
public class UtilCancelarCte {

    private static final String CODIGO_EVENTO = "110111";
    private static final String DESCRICAO_EVENTO = "Cancelamento";
    /**
     * Sequence number of the event; every cancellation built here carries 1.
     */
    private static final int SEQUENCIA = 1;

    public UtilCancelarCte() {
    }

    /**
     * Sends the cancellation and returns the authority's answer with both documents.
     */
    public CancelarCte cancelarCte400(CertificadoConfigCTe certificadoConfigCTe, EvtCTeCancelamento evtCTeCancelamento, OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws Exception {
        // montar runs before enviar, so a failure while building or signing throws before anything
        // is sent.
        CertificadoA1 certificado = certificadoConfigCTe.getCertificado();
        String chave = evtCTeCancelamento.getCte().getChaveCte();
        String assinado = montar(certificadoConfigCTe, evtCTeCancelamento, certificado);
        // enviar receives the already signed text, the CT-e key, the certificate parameters and
        // the certificate itself.
        EnvioEventoCTe.Resultado r = EnvioEventoCTe.enviar(assinado, chave, certificadoConfigCTe.getParamsCertificado(), certificado);

        CancelarCte c = new CancelarCte();
        c.setXmlEnvio(r.getXmlEnvio());
        c.setXmlRecebido(r.getXmlRecebido());
        CTeInfoEventoRetorno info = r.getRetorno().getInfoEventoRetorno();
        c.setAmbiente(info.getAmbiente());
        // Falls back to the key read from the event's CT-e when the answer carries none.
        c.setChave(info.getChave() != null ? info.getChave() : chave);
        c.setCodigoStatus(info.getCodigoStatus());
        c.setMotivo(info.getMotivo());
        c.setNumeroProtocolo(info.getNumeroProtocolo());
        c.setEvtCTeCancelamento(evtCTeCancelamento);
        return c;
    }

    /**
     * Only builds and signs the cancellation, so it can be stored before it is sent.
     */
    public CancelarCte xmlCancelamentoCte400(CertificadoConfigCTe certificadoConfigCTe, EvtCTeCancelamento evtCTeCancelamento) throws Exception {
        // No request is made: ambiente, codigoStatus, motivo, numeroProtocolo and xmlRecebido stay
        // null.
        CancelarCte c = new CancelarCte();
        c.setChave(evtCTeCancelamento.getCte().getChaveCte());
        c.setXmlEnvio(montar(certificadoConfigCTe, evtCTeCancelamento, certificadoConfigCTe.getCertificado()));
        c.setEvtCTeCancelamento(evtCTeCancelamento);
        return c;
    }

    private String montar(CertificadoConfigCTe config, EvtCTeCancelamento evt, CertificadoA1 certificado) throws Exception {
        CTeEnviaEventoCancelamento det = new CTeEnviaEventoCancelamento();
        det.setDescricaoEvento(DESCRICAO_EVENTO);
        // Taken from the CT-e's cteInfo; the justification comes from the event.
        det.setProtocoloAutorizacao(evt.getCte().getCteInfo().getNumProtocolo());
        det.setJustificativa(evt.getJustificativa());
        // The issuing company's CNPJ, read through empresa, pessoa and complemento, goes with the
        // key and sequence into montarAssinado.
        return EnvioEventoCTe.montarAssinado(CODIGO_EVENTO, evt.getCte().getChaveCte(), SEQUENCIA,
                evt.getCte().getEmpresa().getPessoa().getComplemento().getCnpj(), det, config.getParamsCertificado(), certificado);
    }
}
