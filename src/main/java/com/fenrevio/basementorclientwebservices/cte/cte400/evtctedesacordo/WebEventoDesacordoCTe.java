/*
 * Sends a CT-e taker's disagreement event or its cancellation. Each public method fills its event
 * detail with a fixed description and the caller's data. It then hands the event code, key,
 * sequence number, CPF/CNPJ, detail and a CertificadoConfigCTe (built from the certificate params
 * and the IBGE state code) to EnvioEventoCTe.enviar. The status, reason, protocol and sequence
 * from the event-info part of the answer are copied into a CTeEventoRet. Both methods share the
 * sequencia and retorno helpers.
 */
package com.fenrevio.basementorclientwebservices.cte.cte400.evtctedesacordo;

import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.cte.cte400.comum.EnvioEventoCTe;
import com.fenrevio.basementorclientwebservices.cte.model.ret.CTeEventoRet;
import com.fincatto.documentofiscal.cte400.classes.evento.CTeInfoEventoRetorno;
import com.fincatto.documentofiscal.cte400.classes.evento.desacordo.CTeEnviaEventoCancelamentoPrestacaoEmDesacordo;
import com.fincatto.documentofiscal.cte400.classes.evento.desacordo.CTeEnviaEventoPrestacaoEmDesacordo;
import lombok.Getter;
import lombok.Setter;

/**
 * Events of the CT-e service taker: "prestação do serviço em desacordo" (610110) and its
 * cancellation (610111), sent to the authorizer of the CT-e key's state.
 */
public class WebEventoDesacordoCTe {

    /**
     * Each code goes to EnvioEventoCTe.enviar as the event type, and the matching description goes
     * into the event detail; the codes and descriptions must stay paired.
     */
    private static final String CODIGO_DESACORDO = "610110";
    private static final String DESCRICAO_DESACORDO = "Prestacao do Servico em Desacordo";
    private static final String CODIGO_CANCELAMENTO = "610111";
    private static final String DESCRICAO_CANCELAMENTO = "Cancelamento Prestacao do Servico em Desacordo";

    public WebEventoDesacordoCTe() {
    }

    public CTeEventoRet cancelarEventoDesacordo(ParamsCertificado paramsCertificado, WebEventoDesacordoCTe.ParamsCancelaDesacordo paramsCancelaDesacordo) throws Exception {
        CTeEnviaEventoCancelamentoPrestacaoEmDesacordo det = new CTeEnviaEventoCancelamentoPrestacaoEmDesacordo();
        det.setDescricaoEvento(DESCRICAO_CANCELAMENTO);
        // The cancellation names the disagreement it undoes through the protocol the caller passes
        // in protocoloEvento.
        det.setProtocoloDesacordo(paramsCancelaDesacordo.getProtocoloEvento());
        EnvioEventoCTe.Resultado r = EnvioEventoCTe.enviar(CODIGO_CANCELAMENTO, paramsCancelaDesacordo.getChave(),
                sequencia(paramsCancelaDesacordo.getNrSeqEvento()), paramsCancelaDesacordo.getCpfCnpj(), det,
                new CertificadoConfigCTe(paramsCertificado, paramsCancelaDesacordo.getCodIBGEUF()));
        // Only the event-info part of the authority's answer reaches the caller.
        return retorno(r.getRetorno().getInfoEventoRetorno());
    }

    public CTeEventoRet enviarEventoDesacordo(ParamsCertificado paramsCertificado, WebEventoDesacordoCTe.ParamsDesacordo paramsDesacordo) throws Exception {
        CTeEnviaEventoPrestacaoEmDesacordo det = new CTeEnviaEventoPrestacaoEmDesacordo();
        det.setDescricaoEvento(DESCRICAO_DESACORDO);
        // The indicator is always sent as 1, whatever the caller passes; the observation is the
        // caller's text.
        det.setIndicadorPrestacaoEmDesacordo(1);
        det.setObservacao(paramsDesacordo.getObservacao());
        EnvioEventoCTe.Resultado r = EnvioEventoCTe.enviar(CODIGO_DESACORDO, paramsDesacordo.getChave(),
                sequencia(paramsDesacordo.getNrSeqEvento()), paramsDesacordo.getCpfCnpj(), det,
                new CertificadoConfigCTe(paramsCertificado, paramsDesacordo.getCodIBGEUF()));
        return retorno(r.getRetorno().getInfoEventoRetorno());
    }

    /**
     * Null, zero and negative sequences become 1, while any positive value passes unchanged: null
     * gives 1, 0 gives 1, -2 gives 1 and 3 gives 3.
     */
    private static int sequencia(Integer seq) {
        return seq == null || seq < 1 ? 1 : seq;
    }

    /**
     * Copies exactly four fields; anything else in the answer is dropped.
     */
    private static CTeEventoRet retorno(CTeInfoEventoRetorno info) {
        CTeEventoRet ret = new CTeEventoRet();
        ret.setCodigoStatus(info.getCodigoStatus());
        ret.setMotivo(info.getMotivo());
        ret.setNumeroProtocolo(info.getNumeroProtocolo());
        ret.setNumeroSequencialEvento(info.getNumeroSequencialEvento());
        return ret;
    }

    /**
     * The key, the IBGE state code (used with the certificate params to build the certificate
     * config), the CPF/CNPJ, the sequence and the disagreement's protocol.
     */
    @Getter
    @Setter
    public static class ParamsCancelaDesacordo {

        private String chave;
        private String codIBGEUF;
        private String cpfCnpj;
        private Integer nrSeqEvento;
        private String protocoloEvento;

        public ParamsCancelaDesacordo() {
        }
    }

    /**
     * Same fields as the cancellation, but with the observation sent in the event instead of a
     * protocol.
     */
    @Getter
    @Setter
    public static class ParamsDesacordo {

        private String chave;
        private String codIBGEUF;
        private String cpfCnpj;
        private Integer nrSeqEvento;
        private String observacao;

        public ParamsDesacordo() {
        }
    }
}
