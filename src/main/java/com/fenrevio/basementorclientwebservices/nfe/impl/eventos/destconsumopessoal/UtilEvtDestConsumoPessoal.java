/*
 * Builds and sends the acquirer's statement that bought items went to personal consumption. When
 * the event cancels an earlier one, it hands off to EnvioEventoNFe.cancelarEvento instead. Each
 * item becomes a consumption group with IBS and CBS values and a stock group of quantity and unit.
 * A referenced-document group is added only when the item names a document key. The groups go into
 * the detail, then the info block, the event and a one-event batch sent through
 * EnvioEventoNFe.enviar.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.destconsumopessoal;

import com.fenrevio.basementor.model.vo.EvtDestConsumoPessoal;
import com.fenrevio.basementor.model.vo.ItemEvtDestConsumoPessoal;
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
import com.fincatto.documentofiscal.nfe400.classes.evento.consumopessoal.NFEnviaEventoDestinacaoItemConsumoPessoal;
import com.fincatto.documentofiscal.nfe400.classes.evento.consumopessoal.NFEventoDestinacaoItemConsumoPessoal;
import com.fincatto.documentofiscal.nfe400.classes.evento.consumopessoal.NFInfoEventoDestinacaoItemConsumoPessoal;
import com.fincatto.documentofiscal.nfe400.classes.evento.consumopessoal.NFDetEventoDestinacaoItemConsumoPessoal;
import com.fincatto.documentofiscal.nfe400.classes.evento.consumopessoal.NFDetGrupoConsumo;
import com.fincatto.documentofiscal.nfe400.classes.evento.consumopessoal.NFDetGrupoControleEstoqueConsumo;
import com.fincatto.documentofiscal.nfe400.classes.evento.consumopessoal.NFDetGrupoDfeReferenciado;

/**
 * The acquirer informs items bought that went to personal consumption (211120), with the document each one left by.
 */
public class UtilEvtDestConsumoPessoal {

    private static final String CODIGO_EVENTO = "211120";
    private static final String DESCRICAO_EVENTO = "Destinação de item para consumo pessoal";

    public UtilEvtDestConsumoPessoal() {
    }

    /**
     * One group per item of the event, in its order; an event that cancels an earlier one is
     * sent as "Cancelamento de Evento" (110001) with the protocol of the cancelled event.
     */
    public NFeEnviaEventoRet enviarEvento(EvtDestConsumoPessoal evento, ParamsCertificado paramsCertificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        String chave = evento.getChaveNFe();
        // A non-null cancelled event returns here with the earlier protocol, and the items are
        // never read.
        if (evento.getEventoCancelado() != null) {
            return EnvioEventoNFe.cancelarEvento(chave, CODIGO_EVENTO, EnvioEventoNFe.protocolo(evento.getProtocoloEventoCancelado()),
                    evento.getEmpresa(), NFEventoTipoAutor.EMPRESA_DESTINADA, paramsCertificado);
        }
        // The author is the recipient company, matching the author type given to cancelarEvento.
        NFDetEventoDestinacaoItemConsumoPessoal det = EnvioEventoNFe.detalhe(new NFDetEventoDestinacaoItemConsumoPessoal(), DESCRICAO_EVENTO, evento.getEmpresa(), NFEventoTipoAutor.EMPRESA_DESTINADA);
        List<NFDetGrupoConsumo> grupos = new ArrayList<>();
        // Null items leave an empty list, which is still set on the detail.
        if (evento.getItens() != null) {
            for (ItemEvtDestConsumoPessoal item : evento.getItens()) {
                NFDetGrupoConsumo g = new NFDetGrupoConsumo();
                g.setNumeroItem(item.getNumeroItem());
                g.setValorIBS(EnvioEventoNFe.valor(item.getValorIBS()));
                g.setValorCBS(EnvioEventoNFe.valor(item.getValorCBS()));
                // Every group gets a stock group, even when quantity and unit are null. The
                // quantity goes through EnvioEventoNFe.quantidade, and the unit is passed as
                // given.
                NFDetGrupoControleEstoqueConsumo estoque = new NFDetGrupoControleEstoqueConsumo();
                estoque.setQuantidade(EnvioEventoNFe.quantidade(item.getQuantidade()));
                estoque.setUnidadeMedida(item.getUnidadeMedida());
                g.setControleEstoque(estoque);
                // Items without a key get no referenced-document group. With a key, the group's
                // item number repeats the item's own, so item 3 sends 3 in both places.
                if (item.getChaveDocumentoReferenciado() != null) {
                    NFDetGrupoDfeReferenciado ref = new NFDetGrupoDfeReferenciado();
                    ref.setChaveAcesso(item.getChaveDocumentoReferenciado());
                    ref.setNItem(item.getNumeroItem());
                    g.setDfeReferenciado(ref);
                }
                grupos.add(g);
            }
        }
        det.setGruposConsumo(grupos);

        NFInfoEventoDestinacaoItemConsumoPessoal info = new NFInfoEventoDestinacaoItemConsumoPessoal();
        String doc = EnvioEventoNFe.documentoEmpresa(evento.getEmpresa());
        // Only one of the two setters runs, chosen by isCpf on the company document.
        if (EnvioEventoNFe.isCpf(doc)) {
            info.setCpf(doc);
        } else {
            info.setCnpj(doc);
        }
        info.setAmbiente(ComunicacaoSefazNFe.ambiente(paramsCertificado.getAmbiente()));
        info.setChave(chave);
        // The receiving state is taken from the access key.
        info.setOrgao(ComunicacaoSefazNFe.ufDaChave(chave));
        info.setDataHoraEvento(ComunicacaoSefazNFe.agora());
        info.setCodigoEvento(CODIGO_EVENTO);
        // Item events go out with sequence 1, and the Id below uses the same 1.
        info.setNumeroSequencialEvento(1);
        info.setVersaoEvento(EnvioEventoNFe.VERSAO_EVENTO);
        info.setId(EnvioEventoNFe.id(CODIGO_EVENTO, chave, 1));
        info.setDetalhesEvento(det);

        NFEventoDestinacaoItemConsumoPessoal evt = new NFEventoDestinacaoItemConsumoPessoal();
        evt.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        evt.setInfoEvento(info);
        NFEnviaEventoDestinacaoItemConsumoPessoal envio = new NFEnviaEventoDestinacaoItemConsumoPessoal();
        envio.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        // Each call gets a new batch number, and the batch holds only this event.
        envio.setIdLote(ComunicacaoSefazNFe.novoLote());
        envio.setEvento(Collections.singletonList(evt));
        return EnvioEventoNFe.enviar(envio, chave, paramsCertificado);
    }
}
