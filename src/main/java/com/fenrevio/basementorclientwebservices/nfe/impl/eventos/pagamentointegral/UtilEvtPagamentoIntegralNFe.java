/*
 * Sends the issuer's event stating that the note was paid in full, or the cancellation of an
 * earlier such event. enviarEvento either delegates to EnvioEventoNFe.cancelarEvento or builds a
 * detail, info block, event and one-event batch, then sends them with EnvioEventoNFe.enviar. The
 * class keeps no state between calls.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.pagamentointegral;

import com.fenrevio.basementor.model.vo.EvtPagamentoIntegral;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.EnvioEventoNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEventoTipoAutor;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import com.fincatto.documentofiscal.nfe400.classes.evento.infoefetivopagamento.NFDetEventoInfoEfetPagIntegral;
import com.fincatto.documentofiscal.nfe400.classes.evento.infoefetivopagamento.NFEnviaEventoInfoEfetPagIntegral;
import com.fincatto.documentofiscal.nfe400.classes.evento.infoefetivopagamento.NFEventoInfoEfetivoPagIntegral;
import com.fincatto.documentofiscal.nfe400.classes.evento.infoefetivopagamento.NFInfoEventoInfoEfetPagIntegral;
import java.util.Collections;

/**
 * The issuer informs that the note was paid in full, which frees the acquirer's presumed credit
 * (112110); an event that cancels an earlier one is sent as "Cancelamento de Evento" (110001).
 */
public class UtilEvtPagamentoIntegralNFe {

    /**
     * Shared by the cancellation call, the info block and the Id, so all three carry the same
     * code.
     */
    private static final String CODIGO_EVENTO = "112110";
    private static final String DESCRICAO_EVENTO = "Informação de efetivo pagamento integral para liberar crédito presumido do adquirente";
    /**
     * Discharge indicator set on every detail this class builds; no other value is ever sent from
     * here.
     */
    private static final int QUITADO = 1;

    public UtilEvtPagamentoIntegralNFe() {
    }

    /**
     * Returns whatever EnvioEventoNFe returns for this key. An event pointing to an earlier one
     * takes the cancellation path with that event's protocol and sends no payment detail.
     */
    public NFeEnviaEventoRet enviarEvento(EvtPagamentoIntegral evtPagamentoIntegral, ParamsCertificado paramsCertificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        String chave = evtPagamentoIntegral.getChaveNFe();
        if (evtPagamentoIntegral.getEventoCancelado() != null) {
            return EnvioEventoNFe.cancelarEvento(chave, CODIGO_EVENTO, EnvioEventoNFe.protocolo(evtPagamentoIntegral.getProtocoloEventoCancelado()),
                    evtPagamentoIntegral.getEmpresa(), NFEventoTipoAutor.EMPRESA_EMITENTE, paramsCertificado);
        }
        // The detail names the issuing company as author, matching the author type used in the
        // cancellation path.
        NFDetEventoInfoEfetPagIntegral det = EnvioEventoNFe.detalhe(new NFDetEventoInfoEfetPagIntegral(), DESCRICAO_EVENTO,
                evtPagamentoIntegral.getEmpresa(), NFEventoTipoAutor.EMPRESA_EMITENTE);
        det.setIndicadorQuitacao(QUITADO);

        NFInfoEventoInfoEfetPagIntegral info = new NFInfoEventoInfoEfetPagIntegral();
        // CPF or CNPJ is chosen by isCpf on the company document, and only one of the two fields
        // is filled.
        String doc = EnvioEventoNFe.documentoEmpresa(evtPagamentoIntegral.getEmpresa());
        if (EnvioEventoNFe.isCpf(doc)) {
            info.setCpf(doc);
        } else {
            info.setCnpj(doc);
        }
        info.setAmbiente(ComunicacaoSefazNFe.ambiente(paramsCertificado.getAmbiente()));
        info.setChave(chave);
        // The receiving body comes from the state inside the access key.
        info.setOrgao(ComunicacaoSefazNFe.ufDaChave(chave));
        info.setDataHoraEvento(ComunicacaoSefazNFe.agora());
        info.setCodigoEvento(CODIGO_EVENTO);
        // Sequence 1 is repeated in the Id, so both must change together.
        info.setNumeroSequencialEvento(1);
        info.setVersaoEvento(EnvioEventoNFe.VERSAO_EVENTO);
        info.setId(EnvioEventoNFe.id(CODIGO_EVENTO, chave, 1));
        info.setDetalhesEvento(det);

        NFEventoInfoEfetivoPagIntegral evento = new NFEventoInfoEfetivoPagIntegral();
        evento.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        evento.setInfoEvento(info);
        NFEnviaEventoInfoEfetPagIntegral envio = new NFEnviaEventoInfoEfetPagIntegral();
        envio.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        // The batch id comes from ComunicacaoSefazNFe.novoLote on each send, and the batch carries
        // only this event.
        envio.setIdLote(ComunicacaoSefazNFe.novoLote());
        envio.setEvento(Collections.singletonList(evento));
        return EnvioEventoNFe.enviar(envio, chave, paramsCertificado);
    }
}
