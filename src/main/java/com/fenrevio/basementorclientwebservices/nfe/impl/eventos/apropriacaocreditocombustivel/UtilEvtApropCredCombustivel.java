/*
 * Builds and sends the acquirer's request to appropriate IBS/CBS credit on fuel for one NF-e key.
 * When the event cancels an earlier one, the whole job goes to EnvioEventoNFe.cancelarEvento
 * instead. On the normal path each item becomes a consumption group holding its IBS and CBS values
 * and a nested stock-control group with quantity and unit. The detail, event info, event and
 * one-event batch are then layered and passed to EnvioEventoNFe.enviar, which signs infEvento and
 * sends it to the state in the key.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.apropriacaocreditocombustivel;

import com.fenrevio.basementor.model.vo.EvtApropCredCombustivel;
import com.fenrevio.basementor.model.vo.ItemEvtApropCredCombustivel;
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
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaocomb.NFEnviaEventoSolicitacaoApropriacaoCreditoCombustivel;
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaocomb.NFEventoSolicitacaoApropriacaoCreditoCombustivel;
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaocomb.NFInfoEventoSolicitacaoApropriacaoCreditoCombustivel;
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaocomb.NFDetEventoSolicitacaoApropriacaoCreditoCombustivel;
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaocomb.NFDetGrupoConsumoCombustivel;
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaocomb.NFDetGrupoControleEstoque;

/**
 * Request by the acquirer to appropriate the IBS/CBS credit of fuel bought (211140).
 */
public class UtilEvtApropCredCombustivel {

    /**
     * Also passed to cancelarEvento as the type of the event being cancelled.
     */
    private static final String CODIGO_EVENTO = "211140";
    private static final String DESCRICAO_EVENTO = "Solicitação de Apropriação de Crédito de Combustível";

    public UtilEvtApropCredCombustivel() {
    }

    /**
     * One group per item of the event, in its order; an event that cancels an earlier one is
     * sent as "Cancelamento de Evento" (110001) with the protocol of the cancelled event.
     */
    public NFeEnviaEventoRet enviarEvento(EvtApropCredCombustivel evento, ParamsCertificado paramsCertificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        String chave = evento.getChaveNFe();
        // Only the presence of a cancelled event is tested. Its protocol is sent as text, or null
        // when none is stored, and the groups below are never built.
        if (evento.getEventoCancelado() != null) {
            return EnvioEventoNFe.cancelarEvento(chave, CODIGO_EVENTO, EnvioEventoNFe.protocolo(evento.getProtocoloEventoCancelado()),
                    evento.getEmpresa(), NFEventoTipoAutor.EMPRESA_DESTINADA, paramsCertificado);
        }
        // detalhe fills the common fields, including the author's state from the company's
        // address.
        NFDetEventoSolicitacaoApropriacaoCreditoCombustivel det = EnvioEventoNFe.detalhe(new NFDetEventoSolicitacaoApropriacaoCreditoCombustivel(), DESCRICAO_EVENTO, evento.getEmpresa(), NFEventoTipoAutor.EMPRESA_DESTINADA);
        List<NFDetGrupoConsumoCombustivel> grupos = new ArrayList<>();
        // Null items give an empty group list rather than null.
        if (evento.getItens() != null) {
            for (ItemEvtApropCredCombustivel item : evento.getItens()) {
                NFDetGrupoConsumoCombustivel g = new NFDetGrupoConsumoCombustivel();
                g.setNumeroItem(item.getNumeroItem());
                // Two decimals, half to even: 10.015 gives 10.02 and 10.025 gives 10.02; null
                // stays null.
                g.setValorIBS(EnvioEventoNFe.valor(item.getValorIBS()));
                g.setValorCBS(EnvioEventoNFe.valor(item.getValorCBS()));
                // Every item gets a stock-control group, even when both its quantity and unit are
                // null.
                NFDetGrupoControleEstoque estoque = new NFDetGrupoControleEstoque();
                // Four decimals, half to even: 3.25 gives 3.2500 and 1.00005 gives 1.0000; null
                // stays null.
                estoque.setQuantidadeCombustivel(EnvioEventoNFe.quantidade(item.getQuantidade()));
                estoque.setUnidadeCombustivel(item.getUnidadeMedida());
                g.setGrupoControleEstoque(estoque);
                grupos.add(g);
            }
        }
        det.setGruposConsumoCombustivel(grupos);

        NFInfoEventoSolicitacaoApropriacaoCreditoCombustivel info = new NFInfoEventoSolicitacaoApropriacaoCreditoCombustivel();
        // Eleven digits mean CPF; any other length, or null, goes to the CNPJ field.
        String doc = EnvioEventoNFe.documentoEmpresa(evento.getEmpresa());
        if (EnvioEventoNFe.isCpf(doc)) {
            info.setCpf(doc);
        } else {
            info.setCnpj(doc);
        }
        info.setAmbiente(ComunicacaoSefazNFe.ambiente(paramsCertificado.getAmbiente()));
        info.setChave(chave);
        // The receiving state comes from the key, and enviar uses the same key to choose where to
        // send.
        info.setOrgao(ComunicacaoSefazNFe.ufDaChave(chave));
        info.setDataHoraEvento(ComunicacaoSefazNFe.agora());
        info.setCodigoEvento(CODIGO_EVENTO);
        // Sequence 1 is fixed and repeated in the id: "ID" + "211140" + key + "01".
        info.setNumeroSequencialEvento(1);
        info.setVersaoEvento(EnvioEventoNFe.VERSAO_EVENTO);
        info.setId(EnvioEventoNFe.id(CODIGO_EVENTO, chave, 1));
        info.setDetalhesEvento(det);

        NFEventoSolicitacaoApropriacaoCreditoCombustivel evt = new NFEventoSolicitacaoApropriacaoCreditoCombustivel();
        evt.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        evt.setInfoEvento(info);
        NFEnviaEventoSolicitacaoApropriacaoCreditoCombustivel envio = new NFEnviaEventoSolicitacaoApropriacaoCreditoCombustivel();
        envio.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        // A fresh batch id is taken per call, and the batch holds only this event, so the answer
        // gives one detail.
        envio.setIdLote(ComunicacaoSefazNFe.novoLote());
        envio.setEvento(Collections.singletonList(evt));
        return EnvioEventoNFe.enviar(envio, chave, paramsCertificado);
    }
}
