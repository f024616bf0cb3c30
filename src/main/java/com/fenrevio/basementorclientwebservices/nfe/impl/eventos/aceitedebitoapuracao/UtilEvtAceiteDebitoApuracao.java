/*
 * Sends the recipient's acceptance of the assessment debit for one NF-e key, or the cancellation
 * of an earlier such event. The normal path builds four nested layers (detail, event info, event
 * and batch), each with EnvioEventoNFe.VERSAO_EVENTO. It hands the batch to EnvioEventoNFe.enviar,
 * which signs infEvento and sends it to the state taken from the key. The cancellation path is
 * wholly delegated to EnvioEventoNFe.cancelarEvento.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.aceitedebitoapuracao;

import com.fenrevio.basementor.model.vo.EvtAceiteDebitoApuracao;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.fincatto.documentofiscal.nfe400.classes.evento.aceitedebitoapuracao.NFEnviaEventoAceiteDebitoApuracao;
import com.fincatto.documentofiscal.nfe400.classes.evento.aceitedebitoapuracao.NFEventoAceiteDebitoApuracao;
import com.fincatto.documentofiscal.nfe400.classes.evento.aceitedebitoapuracao.NFInfoAceiteDebitoApuracao;
import com.fincatto.documentofiscal.nfe400.classes.evento.aceitedebitoapuracao.NFInfoEventoAceiteDebitoApuracao;

/**
 * Acceptance by the recipient of the debit in the assessment for a credit note (211128); an
 * event that cancels an earlier one is sent as "Cancelamento de Evento" (110001).
 */
public class UtilEvtAceiteDebitoApuracao {

    private static final String CODIGO_EVENTO = "211128";
    private static final String DESCRICAO_EVENTO = "Aceite de débito na apuração por emissão de nota de crédito";
    /**
     * The only acceptance indicator this class sends, so every event here that does not cancel is
     * an acceptance.
     */
    private static final int ACEITE = 1;

    public UtilEvtAceiteDebitoApuracao() {
    }

    public NFeEnviaEventoRet enviarEvento(EvtAceiteDebitoApuracao evtAceiteDebitoApuracao, ParamsCertificado paramsCertificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        String chave = evtAceiteDebitoApuracao.getChaveNFe();
        // A set cancelled event switches to cancellation and nothing below runs. This event's code
        // is passed as the type being cancelled, and the stored protocol is passed as text (null
        // stays null).
        if (evtAceiteDebitoApuracao.getEventoCancelado() != null) {
            return EnvioEventoNFe.cancelarEvento(chave, CODIGO_EVENTO, EnvioEventoNFe.protocolo(evtAceiteDebitoApuracao.getProtocoloEventoCancelado()),
                    evtAceiteDebitoApuracao.getEmpresa(), NFEventoTipoAutor.EMPRESA_DESTINADA, paramsCertificado);
        }
        NFInfoAceiteDebitoApuracao det = new NFInfoAceiteDebitoApuracao();
        det.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        det.setDescricaoEvento(DESCRICAO_EVENTO);
        // The author's state comes from the company's address, while the receiving body set below
        // comes from the key.
        det.setUfEmitenteEvento(EnvioEventoNFe.ufEmpresa(evtAceiteDebitoApuracao.getEmpresa()));
        det.setTipoAutor(NFEventoTipoAutor.EMPRESA_DESTINADA);
        det.setVersaoAplicativo(EnvioEventoNFe.VERSAO_APLICATIVO);
        det.setIndAceitacao(ACEITE);

        NFInfoEventoAceiteDebitoApuracao info = new NFInfoEventoAceiteDebitoApuracao();
        // An 11-digit document is sent as CPF; any other length, or null, goes to the CNPJ field.
        String doc = EnvioEventoNFe.documentoEmpresa(evtAceiteDebitoApuracao.getEmpresa());
        if (EnvioEventoNFe.isCpf(doc)) {
            info.setCpf(doc);
        } else {
            info.setCnpj(doc);
        }
        info.setAmbiente(ComunicacaoSefazNFe.ambiente(paramsCertificado.getAmbiente()));
        info.setChave(chave);
        info.setOrgao(ComunicacaoSefazNFe.ufDaChave(chave));
        info.setDataHoraEvento(ComunicacaoSefazNFe.agora());
        info.setCodigoEvento(CODIGO_EVENTO);
        // Sequence 1 is fixed, and the id below uses the same 1, so the two stay equal. Example:
        // "ID" + "211128" + 44-digit key + "01" gives a 54-character id.
        info.setNumeroSequencialEvento(1);
        info.setVersaoEvento(EnvioEventoNFe.VERSAO_EVENTO);
        info.setId(EnvioEventoNFe.id(CODIGO_EVENTO, chave, 1));
        info.setAceiteDebitoApuracao(det);

        NFEventoAceiteDebitoApuracao evento = new NFEventoAceiteDebitoApuracao();
        evento.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        evento.setInfoEvento(info);
        NFEnviaEventoAceiteDebitoApuracao envio = new NFEnviaEventoAceiteDebitoApuracao();
        envio.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        // Each call asks ComunicacaoSefazNFe for a fresh batch id.
        envio.setIdLote(ComunicacaoSefazNFe.novoLote());
        // One event per batch, so the converted answer holds one detail for this key.
        envio.setEvento(Collections.singletonList(evento));
        return EnvioEventoNFe.enviar(envio, chave, paramsCertificado);
    }
}
