/*
 * Builds and sends the acquirer's statement that bought items went to its fixed assets. When the
 * event cancels an earlier one, it hands off to EnvioEventoNFe.cancelarEvento instead. Each item
 * becomes a group with IBS and CBS values and a stock group of quantity and unit. The groups go
 * into the detail, then the info block with author document, environment, state and Id, the event
 * and a one-event batch. EnvioEventoNFe.enviar sends the batch, and its return is the caller's
 * result.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.imobilizacaoitem;

import com.fenrevio.basementor.model.vo.EvtImobilizacao;
import com.fenrevio.basementor.model.vo.ItemEvtImobilizacao;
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
import com.fincatto.documentofiscal.nfe400.classes.evento.imobilizacao.NFEnviaEventoImobilizacaoItem;
import com.fincatto.documentofiscal.nfe400.classes.evento.imobilizacao.NFEventoImobilizacaoItem;
import com.fincatto.documentofiscal.nfe400.classes.evento.imobilizacao.NFInfoEventoImobilizacaoItem;
import com.fincatto.documentofiscal.nfe400.classes.evento.imobilizacao.NFDetEventoImobilizacaoItem;
import com.fincatto.documentofiscal.nfe400.classes.evento.imobilizacao.NFDetGrupoControleEstoqueImobilizacao;
import com.fincatto.documentofiscal.nfe400.classes.evento.imobilizacao.NFDetGrupoImobilizacao;

/**
 * The acquirer informs that items bought went to its fixed assets (211130).
 */
public class UtilEvtImobilizacaoItem {

    private static final String CODIGO_EVENTO = "211130";
    private static final String DESCRICAO_EVENTO = "Imobilização de Item";

    public UtilEvtImobilizacaoItem() {
    }

    /**
     * One group per item of the event, in its order; an event that cancels an earlier one is
     * sent as "Cancelamento de Evento" (110001) with the protocol of the cancelled event.
     */
    public NFeEnviaEventoRet enviarEvento(EvtImobilizacao evento, ParamsCertificado paramsCertificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        String chave = evento.getChaveNFe();
        // A non-null cancelled event returns here with the earlier protocol, and the items are
        // never read.
        if (evento.getEventoCancelado() != null) {
            return EnvioEventoNFe.cancelarEvento(chave, CODIGO_EVENTO, EnvioEventoNFe.protocolo(evento.getProtocoloEventoCancelado()),
                    evento.getEmpresa(), NFEventoTipoAutor.EMPRESA_DESTINADA, paramsCertificado);
        }
        // The author is the recipient company, matching the author type given to cancelarEvento.
        NFDetEventoImobilizacaoItem det = EnvioEventoNFe.detalhe(new NFDetEventoImobilizacaoItem(), DESCRICAO_EVENTO, evento.getEmpresa(), NFEventoTipoAutor.EMPRESA_DESTINADA);
        List<NFDetGrupoImobilizacao> grupos = new ArrayList<>();
        // Null items leave an empty list, which is still set on the detail.
        if (evento.getItens() != null) {
            for (ItemEvtImobilizacao item : evento.getItens()) {
                NFDetGrupoImobilizacao g = new NFDetGrupoImobilizacao();
                g.setNumeroItem(item.getNumeroItem());
                g.setValorIBS(EnvioEventoNFe.valor(item.getValorIBS()));
                g.setValorCBS(EnvioEventoNFe.valor(item.getValorCBS()));
                // The unit goes through setUnidade and the stock group through
                // setGrupoControleEstoque, where the consumption and not-supplied groups use
                // setUnidadeMedida and setControleEstoque.
                NFDetGrupoControleEstoqueImobilizacao estoque = new NFDetGrupoControleEstoqueImobilizacao();
                estoque.setQuantidade(EnvioEventoNFe.quantidade(item.getQuantidade()));
                estoque.setUnidade(item.getUnidadeMedida());
                g.setGrupoControleEstoque(estoque);
                grupos.add(g);
            }
        }
        det.setGruposImobilizacao(grupos);

        NFInfoEventoImobilizacaoItem info = new NFInfoEventoImobilizacaoItem();
        String doc = EnvioEventoNFe.documentoEmpresa(evento.getEmpresa());
        // Only one of the two setters runs, chosen by isCpf on the company document.
        if (EnvioEventoNFe.isCpf(doc)) {
            info.setCpf(doc);
        } else {
            info.setCnpj(doc);
        }
        info.setAmbiente(ComunicacaoSefazNFe.ambiente(paramsCertificado.getAmbiente()));
        info.setChave(chave);
        // The receiving state is derived from the access key.
        info.setOrgao(ComunicacaoSefazNFe.ufDaChave(chave));
        info.setDataHoraEvento(ComunicacaoSefazNFe.agora());
        info.setCodigoEvento(CODIGO_EVENTO);
        // Item events go out with sequence 1, and the Id below uses the same 1.
        info.setNumeroSequencialEvento(1);
        info.setVersaoEvento(EnvioEventoNFe.VERSAO_EVENTO);
        info.setId(EnvioEventoNFe.id(CODIGO_EVENTO, chave, 1));
        info.setDetalhesEvento(det);

        NFEventoImobilizacaoItem evt = new NFEventoImobilizacaoItem();
        evt.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        evt.setInfoEvento(info);
        NFEnviaEventoImobilizacaoItem envio = new NFEnviaEventoImobilizacaoItem();
        envio.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        // Each call gets a new batch number, and the batch holds only this event.
        envio.setIdLote(ComunicacaoSefazNFe.novoLote());
        envio.setEvento(Collections.singletonList(evt));
        return EnvioEventoNFe.enviar(envio, chave, paramsCertificado);
    }
}
