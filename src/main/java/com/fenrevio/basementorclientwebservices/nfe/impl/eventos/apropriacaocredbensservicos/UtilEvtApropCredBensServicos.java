/*
 * Builds and sends the acquirer's request to appropriate IBS/CBS credit for one NF-e key. The
 * detail's common fields come from EnvioEventoNFe.detalhe and its credit groups from the event's
 * items. The author, environment, receiving state, timestamp and id are set on the event info,
 * which is then wrapped in a one-event batch and passed to EnvioEventoNFe.enviar for signing and
 * sending. Every call sends event 211150, whatever the input.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.apropriacaocredbensservicos;

import com.fenrevio.basementor.model.vo.EvtApropCredBensServicos;
import com.fenrevio.basementor.model.vo.ItemEvtApropCredBensServicos;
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
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaobens.NFEnviaEventoSolicApropriCreditoBensAtdAdquirente;
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaobens.NFEventoSolicApropriCreditoBensAtdAdquirente;
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaobens.NFInfoEventoSolicApropriCreditoBensAtdAdquirente;
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaobens.NFDetEventoSolicApropriCreditoBensAtdAdquirente;
import com.fincatto.documentofiscal.nfe400.classes.evento.apropriacaobens.NFDetGrupoCredito;

/**
 * Request by the acquirer to appropriate the IBS/CBS credit of goods and services that depend on its activity (211150).
 */
public class UtilEvtApropCredBensServicos {

    private static final String CODIGO_EVENTO = "211150";
    private static final String DESCRICAO_EVENTO = "Solicitação de Apropriação de Crédito para bens e serviços que dependem de atividade do adquirente";

    public UtilEvtApropCredBensServicos() {
    }

    /**
     * One credit group per item of the event, in its order.
     */
    public NFeEnviaEventoRet enviarEvento(EvtApropCredBensServicos evento, ParamsCertificado paramsCertificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        String chave = evento.getChaveNFe();
        // detalhe sets the version, description, author type, the author's state from the company
        // address and the application version, and returns the same object.
        NFDetEventoSolicApropriCreditoBensAtdAdquirente det = EnvioEventoNFe.detalhe(new NFDetEventoSolicApropriCreditoBensAtdAdquirente(), DESCRICAO_EVENTO, evento.getEmpresa(), NFEventoTipoAutor.EMPRESA_DESTINADA);
        List<NFDetGrupoCredito> grupos = new ArrayList<>();
        // Null items give an empty list rather than a null one, so the detail always has its
        // groups set.
        if (evento.getItens() != null) {
            for (ItemEvtApropCredBensServicos item : evento.getItens()) {
                NFDetGrupoCredito g = new NFDetGrupoCredito();
                g.setNumeroItem(item.getNumeroItem());
                // Values are rounded to two decimals, half to even: 10.015 becomes 10.02 and
                // 10.025 becomes 10.02. A null value stays null.
                g.setValorCreditoIBS(EnvioEventoNFe.valor(item.getValorCreditoIBS()));
                g.setValorCreditoCBS(EnvioEventoNFe.valor(item.getValorCreditoCBS()));
                grupos.add(g);
            }
        }
        det.setGruposCredito(grupos);

        NFInfoEventoSolicApropriCreditoBensAtdAdquirente info = new NFInfoEventoSolicApropriCreditoBensAtdAdquirente();
        // Eleven digits mean CPF; any other length, or null, goes to the CNPJ field.
        String doc = EnvioEventoNFe.documentoEmpresa(evento.getEmpresa());
        if (EnvioEventoNFe.isCpf(doc)) {
            info.setCpf(doc);
        } else {
            info.setCnpj(doc);
        }
        info.setAmbiente(ComunicacaoSefazNFe.ambiente(paramsCertificado.getAmbiente()));
        info.setChave(chave);
        // The receiving state comes from the key, the same key enviar uses to pick the URL.
        info.setOrgao(ComunicacaoSefazNFe.ufDaChave(chave));
        info.setDataHoraEvento(ComunicacaoSefazNFe.agora());
        info.setCodigoEvento(CODIGO_EVENTO);
        // Sequence 1 is fixed and repeated in the id, which is "ID" + "211150" + key + "01".
        info.setNumeroSequencialEvento(1);
        info.setVersaoEvento(EnvioEventoNFe.VERSAO_EVENTO);
        info.setId(EnvioEventoNFe.id(CODIGO_EVENTO, chave, 1));
        info.setDetalhesEvento(det);

        NFEventoSolicApropriCreditoBensAtdAdquirente evt = new NFEventoSolicApropriCreditoBensAtdAdquirente();
        evt.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        evt.setInfoEvento(info);
        NFEnviaEventoSolicApropriCreditoBensAtdAdquirente envio = new NFEnviaEventoSolicApropriCreditoBensAtdAdquirente();
        envio.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        // A new batch id is taken per call, and the batch holds only this event.
        envio.setIdLote(ComunicacaoSefazNFe.novoLote());
        envio.setEvento(Collections.singletonList(evt));
        return EnvioEventoNFe.enviar(envio, chave, paramsCertificado);
    }
}
