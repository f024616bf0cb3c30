/*
 * Builds and sends the acquirer's request to take presumed IBS and CBS credit on the items of an
 * NF-e. When the event cancels an earlier one, it instead passes the key, this event code and the
 * earlier protocol to EnvioEventoNFe.cancelarEvento. Otherwise each item becomes a credit group,
 * whose IBS and CBS parts come from credito. The detail, the info block, the event and a one-event
 * batch are nested in that order and sent through EnvioEventoNFe.enviar, whose return is the
 * result.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.apropriacaocreditopresumido;

import com.fenrevio.basementor.model.vo.EvtApropriacaoCredPres;
import com.fenrevio.basementor.model.vo.ItemEvtApropriacaoCredPres;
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
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaocredito.NFEnviaEventoSolicitacaoApropriacaoCreditoPresumido;
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaocredito.NFEventoSolicitacaoApropriacaoCreditoPresumido;
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaocredito.NFInfoEventoSolicitacaoApropriacaoCreditoPresumido;
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaocredito.NFDetEventoSolicitacaoApropriacaoCreditoPresumido;
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaocredito.NFDetGrupoCreditoPresumido;
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaocredito.NFDetGrupoImpostoCreditoPresumido;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Request by the acquirer to appropriate the presumed IBS/CBS credit of the items (211110).
 */
public class UtilEvtApropriacaoCredPresumido {

    /**
     * Set as the event code and also used to build the Id, so both carry the same value.
     */
    private static final String CODIGO_EVENTO = "211110";
    private static final String DESCRICAO_EVENTO = "Solicitação de Apropriação de crédito presumido";

    public UtilEvtApropriacaoCredPresumido() {
    }

    /**
     * One group per item of the event, in its order; an event that cancels an earlier one is
     * sent as "Cancelamento de Evento" (110001) with the protocol of the cancelled event.
     */
    public NFeEnviaEventoRet enviarEvento(EvtApropriacaoCredPres evento, ParamsCertificado paramsCertificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        String chave = evento.getChaveNFe();
        // Any non-null cancelled event takes this path and returns at once, so the items are never
        // read and only the earlier event's protocol matters.
        if (evento.getEventoCancelado() != null) {
            return EnvioEventoNFe.cancelarEvento(chave, CODIGO_EVENTO, EnvioEventoNFe.protocolo(evento.getProtocoloEventoCancelado()),
                    evento.getEmpresa(), NFEventoTipoAutor.EMPRESA_DESTINADA, paramsCertificado);
        }
        // The author is the recipient company, the same author type given to cancelarEvento above.
        NFDetEventoSolicitacaoApropriacaoCreditoPresumido det = EnvioEventoNFe.detalhe(new NFDetEventoSolicitacaoApropriacaoCreditoPresumido(), DESCRICAO_EVENTO, evento.getEmpresa(), NFEventoTipoAutor.EMPRESA_DESTINADA);
        List<NFDetGrupoCreditoPresumido> grupos = new ArrayList<>();
        // Null items leave the list empty, and the empty list is still set on the detail, so the
        // event is built and sent without groups.
        if (evento.getItens() != null) {
            for (ItemEvtApropriacaoCredPres item : evento.getItens()) {
                NFDetGrupoCreditoPresumido g = new NFDetGrupoCreditoPresumido();
                g.setNumeroItem(item.getNumeroItem());
                g.setValorBaseCalculo(EnvioEventoNFe.valor(item.getValorBaseCalculo()));
                // IBS and CBS are built independently. An item with a CBS code but no IBS code
                // gets a null IBS group, and an item with neither code carries only its number and
                // base.
                g.setGrupoIbsCreditoPresumido(credito(item.getCodigoCredPresIBS(), item.getPercentualCredPresIBS(), item.getValorCredPresIBS()));
                g.setGrupoCbsCreditoPresumido(credito(item.getCodigoCredPresCBS(), item.getPercentualCredPresCBS(), item.getValorCredPresCBS()));
                grupos.add(g);
            }
        }
        det.setGruposCreditoPresumido(grupos);

        NFInfoEventoSolicitacaoApropriacaoCreditoPresumido info = new NFInfoEventoSolicitacaoApropriacaoCreditoPresumido();
        String doc = EnvioEventoNFe.documentoEmpresa(evento.getEmpresa());
        // Only one of the two setters runs, chosen by isCpf on the company document.
        if (EnvioEventoNFe.isCpf(doc)) {
            info.setCpf(doc);
        } else {
            info.setCnpj(doc);
        }
        info.setAmbiente(ComunicacaoSefazNFe.ambiente(paramsCertificado.getAmbiente()));
        info.setChave(chave);
        // The receiving state is taken from the access key, not from the company.
        info.setOrgao(ComunicacaoSefazNFe.ufDaChave(chave));
        info.setDataHoraEvento(ComunicacaoSefazNFe.agora());
        info.setCodigoEvento(CODIGO_EVENTO);
        // Item events go out with sequence 1, and the Id below uses the same 1; changing one
        // without the other gives an Id naming another sequence.
        info.setNumeroSequencialEvento(1);
        info.setVersaoEvento(EnvioEventoNFe.VERSAO_EVENTO);
        info.setId(EnvioEventoNFe.id(CODIGO_EVENTO, chave, 1));
        info.setDetalhesEvento(det);

        NFEventoSolicitacaoApropriacaoCreditoPresumido evt = new NFEventoSolicitacaoApropriacaoCreditoPresumido();
        evt.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        evt.setInfoEvento(info);
        NFEnviaEventoSolicitacaoApropriacaoCreditoPresumido envio = new NFEnviaEventoSolicitacaoApropriacaoCreditoPresumido();
        envio.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        // Each call gets a new batch number, and the batch holds only this event.
        envio.setIdLote(ComunicacaoSefazNFe.novoLote());
        envio.setEvento(Collections.singletonList(evt));
        return EnvioEventoNFe.enviar(envio, chave, paramsCertificado);
    }

    /**
     * IBS or CBS group of the presumed credit; none when the item has no credit code.
     */
    private static NFDetGrupoImpostoCreditoPresumido credito(String codigo, Double percentual, Double valor) {
        // A null code means no group for that tax; the percentage and value are then ignored.
        if (codigo == null) {
            return null;
        }
        NFDetGrupoImpostoCreditoPresumido g = new NFDetGrupoImpostoCreditoPresumido();
        g.setCodigoClassicacaoCreditoPresumido(codigo);
        // The double passes through its decimal string form, then is rounded half-even to four
        // places. For example, 12.5 gives 12.5000, 0.12345 gives 0.1234 because the kept 4 is
        // even, and 0.12355 gives 0.1236. A null percentage stays null.
        g.setPercentual(percentual == null ? null : BigDecimal.valueOf(percentual).setScale(4, RoundingMode.HALF_EVEN));
        g.setValor(EnvioEventoNFe.valor(valor));
        return g;
    }
}
