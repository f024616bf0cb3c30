/*
 * Builds and sends the issuer's statement that goods paid in advance were not supplied. When the
 * event cancels an earlier one, it hands off to EnvioEventoNFe.cancelarEvento instead. Both paths
 * use the issuing company as author, where the neighbouring item events use the recipient. Each
 * item becomes a group with IBS and CBS values and a stock group of quantity and unit. The groups
 * go into the detail, then the info block, the event and a one-event batch sent through
 * EnvioEventoNFe.enviar.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.fornecimentonaorealizado;

import com.fenrevio.basementor.model.vo.EvtFornecimentoNaoRealizado;
import com.fenrevio.basementor.model.vo.ItemEvtFornecimentoNaoRealizado;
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
import com.fincatto.documentofiscal.nfe400.classes.evento.naofornecido.NFEnviaEventoNaoFornecimentoPagamentoAntecipado;
import com.fincatto.documentofiscal.nfe400.classes.evento.naofornecido.NFEventoNaoFornecimentoPagamentoAntecipado;
import com.fincatto.documentofiscal.nfe400.classes.evento.naofornecido.NFInfoEventoNaoFornecimentoPagamentoAntecipado;
import com.fincatto.documentofiscal.nfe400.classes.evento.naofornecido.NFDetEventoNaoFornecimentoPagamentoAntecipado;
import com.fincatto.documentofiscal.nfe400.classes.evento.naofornecido.NFDetGrupoControleEstoqueNaoFornecimento;
import com.fincatto.documentofiscal.nfe400.classes.evento.naofornecido.NFDetGrupoItemNaoFornecido;

/**
 * The issuer informs that goods paid in advance were not delivered (112140).
 */
public class UtilEvtFornecimentoNaoRealizado {

    private static final String CODIGO_EVENTO = "112140";
    private static final String DESCRICAO_EVENTO = "Fornecimento não realizado com pagamento antecipado";

    public UtilEvtFornecimentoNaoRealizado() {
    }

    /**
     * One group per item of the event, in its order; an event that cancels an earlier one is
     * sent as "Cancelamento de Evento" (110001) with the protocol of the cancelled event.
     */
    public NFeEnviaEventoRet enviarEvento(EvtFornecimentoNaoRealizado evento, ParamsCertificado paramsCertificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        String chave = evento.getChaveNFe();
        // A non-null cancelled event returns here with the earlier protocol, and the items are
        // never read.
        if (evento.getEventoCancelado() != null) {
            return EnvioEventoNFe.cancelarEvento(chave, CODIGO_EVENTO, EnvioEventoNFe.protocolo(evento.getProtocoloEventoCancelado()),
                    evento.getEmpresa(), NFEventoTipoAutor.EMPRESA_EMITENTE, paramsCertificado);
        }
        // The author is the issuing company, the same author type passed to cancelarEvento above.
        NFDetEventoNaoFornecimentoPagamentoAntecipado det = EnvioEventoNFe.detalhe(new NFDetEventoNaoFornecimentoPagamentoAntecipado(), DESCRICAO_EVENTO, evento.getEmpresa(), NFEventoTipoAutor.EMPRESA_EMITENTE);
        List<NFDetGrupoItemNaoFornecido> grupos = new ArrayList<>();
        // Null items leave an empty list, which is still set on the detail, so the event is sent
        // without groups.
        if (evento.getItens() != null) {
            for (ItemEvtFornecimentoNaoRealizado item : evento.getItens()) {
                NFDetGrupoItemNaoFornecido g = new NFDetGrupoItemNaoFornecido();
                g.setNumeroItem(item.getNumeroItem());
                g.setValorIbs(EnvioEventoNFe.valor(item.getValorIBS()));
                g.setValorCbs(EnvioEventoNFe.valor(item.getValorCBS()));
                // Every group gets a stock group, even when quantity and unit are null. The
                // quantity goes through EnvioEventoNFe.quantidade, and the unit is passed as
                // given.
                NFDetGrupoControleEstoqueNaoFornecimento estoque = new NFDetGrupoControleEstoqueNaoFornecimento();
                estoque.setQuantidade(EnvioEventoNFe.quantidade(item.getQuantidade()));
                estoque.setUnidadeMedida(item.getUnidadeMedida());
                g.setControleEstoque(estoque);
                grupos.add(g);
            }
        }
        det.setGruposItemNaoInformado(grupos);

        NFInfoEventoNaoFornecimentoPagamentoAntecipado info = new NFInfoEventoNaoFornecimentoPagamentoAntecipado();
        String doc = EnvioEventoNFe.documentoEmpresa(evento.getEmpresa());
        // Only one of the two setters runs, chosen by isCpf on the company document.
        if (EnvioEventoNFe.isCpf(doc)) {
            info.setCpf(doc);
        } else {
            info.setCnpj(doc);
        }
        info.setAmbiente(ComunicacaoSefazNFe.ambiente(paramsCertificado.getAmbiente()));
        info.setChave(chave);
        // The receiving state is derived from the access key, not from the company.
        info.setOrgao(ComunicacaoSefazNFe.ufDaChave(chave));
        info.setDataHoraEvento(ComunicacaoSefazNFe.agora());
        info.setCodigoEvento(CODIGO_EVENTO);
        // Item events go out with sequence 1, and the Id below uses the same 1; changing one
        // without the other breaks their agreement.
        info.setNumeroSequencialEvento(1);
        info.setVersaoEvento(EnvioEventoNFe.VERSAO_EVENTO);
        info.setId(EnvioEventoNFe.id(CODIGO_EVENTO, chave, 1));
        info.setDetalhesEvento(det);

        NFEventoNaoFornecimentoPagamentoAntecipado evt = new NFEventoNaoFornecimentoPagamentoAntecipado();
        evt.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        evt.setInfoEvento(info);
        NFEnviaEventoNaoFornecimentoPagamentoAntecipado envio = new NFEnviaEventoNaoFornecimentoPagamentoAntecipado();
        envio.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        // Each call gets a new batch number, and the batch holds only this event.
        envio.setIdLote(ComunicacaoSefazNFe.novoLote());
        envio.setEvento(Collections.singletonList(evt));
        return EnvioEventoNFe.enviar(envio, chave, paramsCertificado);
    }
}
