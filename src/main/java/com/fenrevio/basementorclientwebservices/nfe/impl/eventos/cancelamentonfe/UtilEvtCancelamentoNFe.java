/*
 * Builds the cancellation event for one NF-e and sends it as a one-event batch through
 * EnvioEventoNFe.enviar. The key and the authorization protocol come from the event's own note,
 * and the justification and sequence come from the event. The cancellation data, the info block
 * with author document, environment, state and Id, and the event wrapper are nested in that order
 * before sending.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.cancelamentonfe;

import com.fenrevio.basementor.model.vo.EvtNFeCancelamento;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.EnvioEventoNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fincatto.documentofiscal.nfe400.classes.evento.cancelamento.NFEnviaEventoCancelamento;
import com.fincatto.documentofiscal.nfe400.classes.evento.cancelamento.NFEventoCancelamento;
import com.fincatto.documentofiscal.nfe400.classes.evento.cancelamento.NFInfoCancelamento;
import com.fincatto.documentofiscal.nfe400.classes.evento.cancelamento.NFInfoEventoCancelamento;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Collections;

/**
 * Sends the cancellation event (110111) of an authorized NF-e to the state that authorized it.
 */
public class UtilEvtCancelamentoNFe {

    private static final String CODIGO_EVENTO = "110111";
    private static final String DESCRICAO_EVENTO = "Cancelamento";

    public UtilEvtCancelamentoNFe() {
    }

    /**
     * The justification of the event and the authorization protocol of the note go in the
     * event; the sequence is the event's, 1 when it has none.
     */
    public NFeEnviaEventoRet enviarEvento(EvtNFeCancelamento evtNFeCancelamento, ParamsCertificado paramsCertificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        // The own note's key wins only when both the note and its key are non-null. Otherwise, for
        // example for a note with a null key, the event's own key is used.
        String chave = evtNFeCancelamento.getNotaFiscalPropria() != null && evtNFeCancelamento.getNotaFiscalPropria().getChaveNFE() != null
                ? evtNFeCancelamento.getNotaFiscalPropria().getChaveNFE()
                : evtNFeCancelamento.getChave();
        // A missing sequence becomes 1; a present one is narrowed with intValue and then feeds
        // both the sequence field and the Id.
        int sequencia = evtNFeCancelamento.getNumSeqEvento() == null ? 1 : evtNFeCancelamento.getNumSeqEvento().intValue();

        NFInfoCancelamento cancelamento = new NFInfoCancelamento();
        cancelamento.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        cancelamento.setDescricaoEvento(DESCRICAO_EVENTO);
        // The protocol is read from the own note, not from the event.
        cancelamento.setProtocoloAutorizacao(evtNFeCancelamento.getNotaFiscalPropria().getNrProtocolo());
        cancelamento.setJustificativa(evtNFeCancelamento.getJustificativaEvento());

        NFInfoEventoCancelamento info = new NFInfoEventoCancelamento();
        String doc = EnvioEventoNFe.documentoEmpresa(evtNFeCancelamento.getEmpresa());
        // Only one of the two setters runs, chosen by isCpf on the company document.
        if (EnvioEventoNFe.isCpf(doc)) {
            info.setCpf(doc);
        } else {
            info.setCnpj(doc);
        }
        info.setAmbiente(ComunicacaoSefazNFe.ambiente(paramsCertificado.getAmbiente()));
        info.setChave(chave);
        // The receiving state is derived from the chosen key.
        info.setOrgao(ComunicacaoSefazNFe.ufDaChave(chave));
        info.setDataHoraEvento(ComunicacaoSefazNFe.agora());
        info.setCodigoEvento(CODIGO_EVENTO);
        info.setNumeroSequencialEvento(sequencia);
        info.setVersaoEvento(EnvioEventoNFe.VERSAO_EVENTO);
        // The Id uses the same sequence as the field above, so the two stay in step.
        info.setId(EnvioEventoNFe.id(CODIGO_EVENTO, chave, sequencia));
        info.setCancelamento(cancelamento);

        NFEventoCancelamento evento = new NFEventoCancelamento();
        evento.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        evento.setInfoEvento(info);

        NFEnviaEventoCancelamento envio = new NFEnviaEventoCancelamento();
        envio.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        // Each call gets a new batch number for this single event.
        envio.setIdLote(ComunicacaoSefazNFe.novoLote());
        envio.setEvento(Collections.singletonList(evento));
        return EnvioEventoNFe.enviar(envio, chave, paramsCertificado);
    }
}
