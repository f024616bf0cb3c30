/*
 * Sends the event for goods lost, stolen or perished in transport, choosing from the event's
 * origin whether the company acts as the supplier that hired the transport or as the acquirer.
 * enviarEvento makes that choice once and also uses it for the cancellation path, so the cancelled
 * event's code and author type follow the same side. Otherwise it dispatches to enviarFornecedor
 * or enviarAdquirente. These build parallel detail, info, event and batch objects from the
 * library's two families of classes and send them with EnvioEventoNFe.enviar. The supplier family
 * carries reversed IBS and CBS amounts per item; the acquirer family does not.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.perdamercadoriacif;

import com.fenrevio.basementor.constants.enums.eventosfiscais.EnumConstOrigemEventoEventosFiscais;
import com.fenrevio.basementor.model.vo.EvtPerdaMercadoriaCIF;
import com.fenrevio.basementor.model.vo.ItemEvtPerdaMercadoriaCIF;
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
import com.fincatto.documentofiscal.nfe400.classes.evento.roubo.NFDetEventoRouboTransporteContratado;
import com.fincatto.documentofiscal.nfe400.classes.evento.roubo.NFDetEventoRouboTransporteContratadoFornecedor;
import com.fincatto.documentofiscal.nfe400.classes.evento.roubo.NFDetGrupoControleEstoquePerecimento;
import com.fincatto.documentofiscal.nfe400.classes.evento.roubo.NFDetGrupoControleEstoquePerecimentoFornecedor;
import com.fincatto.documentofiscal.nfe400.classes.evento.roubo.NFDetGrupoPerecimento;
import com.fincatto.documentofiscal.nfe400.classes.evento.roubo.NFDetGrupoPerecimentoFornecedor;
import com.fincatto.documentofiscal.nfe400.classes.evento.roubo.NFEnviaEventoRouboTransporteContratado;
import com.fincatto.documentofiscal.nfe400.classes.evento.roubo.NFEnviaEventoRouboTransporteContratadoFornecedor;
import com.fincatto.documentofiscal.nfe400.classes.evento.roubo.NFEventoRouboTransporteContratado;
import com.fincatto.documentofiscal.nfe400.classes.evento.roubo.NFEventoRouboTransporteContratadoFornecedor;
import com.fincatto.documentofiscal.nfe400.classes.evento.roubo.NFInfoEventoRouboTransporteContratado;
import com.fincatto.documentofiscal.nfe400.classes.evento.roubo.NFInfoEventoRouboTransporteContratadoFornecedor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loss, theft or perishing of goods during transport: by the supplier when it hired the
 * transport (CIF, 112130, with the IBS/CBS reversed) or by the acquirer (FOB, 211124); an event
 * that cancels an earlier one is sent as "Cancelamento de Evento" (110001).
 */
public class UtiEvtPerdaMercadoriaCif {

    /**
     * Supplier code, used for cancellation, info and Id whenever the origin matches the
     * emitter-author constant.
     */
    private static final String CODIGO_FORNECEDOR = "112130";
    private static final String DESCRICAO_FORNECEDOR = "Perecimento, perda, roubo ou furto durante o transporte contratado pelo fornecedor";
    /**
     * Acquirer code, used for every origin that does not match that constant, a null origin
     * included.
     */
    private static final String CODIGO_ADQUIRENTE = "211124";
    private static final String DESCRICAO_ADQUIRENTE = "Perecimento, perda, roubo ou furto durante o transporte contratado pelo adquirente";

    public UtiEvtPerdaMercadoriaCif() {
    }

    public NFeEnviaEventoRet enviarEvento(EvtPerdaMercadoriaCIF evtPerdaMercadoriaCIF, ParamsCertificado paramsCertificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        // Both sides go through String.valueOf, so the comparison is made on text whatever type
        // getOrigemEvento returns. A null origin becomes "null", fails the match and selects the
        // acquirer side.
        boolean fornecedor = String.valueOf(EnumConstOrigemEventoEventosFiscais.CIF_AUTOR_EVENTO_EMITENTE.getCodigo())
                .equals(String.valueOf(evtPerdaMercadoriaCIF.getOrigemEvento()));
        String chave = evtPerdaMercadoriaCIF.getChaveNFe();
        // The cancellation path sends neither items nor description. It sends only the code and
        // author of the side picked above, plus the protocol of the cancelled event.
        if (evtPerdaMercadoriaCIF.getEventoCancelado() != null) {
            return EnvioEventoNFe.cancelarEvento(chave, fornecedor ? CODIGO_FORNECEDOR : CODIGO_ADQUIRENTE,
                    EnvioEventoNFe.protocolo(evtPerdaMercadoriaCIF.getProtocoloEventoCancelado()), evtPerdaMercadoriaCIF.getEmpresa(),
                    fornecedor ? NFEventoTipoAutor.EMPRESA_EMITENTE : NFEventoTipoAutor.EMPRESA_DESTINADA, paramsCertificado);
        }
        // The flag computed above is the only thing that selects between the two builders.
        return fornecedor ? enviarFornecedor(evtPerdaMercadoriaCIF, chave, paramsCertificado)
                : enviarAdquirente(evtPerdaMercadoriaCIF, chave, paramsCertificado);
    }

    /**
     * Builds the supplier-side event, with the issuing company as author.
     */
    private NFeEnviaEventoRet enviarFornecedor(EvtPerdaMercadoriaCIF evt, String chave, ParamsCertificado params)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        NFDetEventoRouboTransporteContratadoFornecedor det = EnvioEventoNFe.detalhe(new NFDetEventoRouboTransporteContratadoFornecedor(),
                DESCRICAO_FORNECEDOR, evt.getEmpresa(), NFEventoTipoAutor.EMPRESA_EMITENTE);
        List<NFDetGrupoPerecimentoFornecedor> grupos = new ArrayList<>();
        // The item list is read without a null check, so getItens must return a list here. An
        // empty list gives a detail with no groups.
        for (ItemEvtPerdaMercadoriaCIF item : evt.getItens()) {
            NFDetGrupoPerecimentoFornecedor g = new NFDetGrupoPerecimentoFornecedor();
            g.setNumeroItem(item.getNumeroItem());
            g.setValorIBS(EnvioEventoNFe.valor(item.getValorIBS()));
            g.setValorCBS(EnvioEventoNFe.valor(item.getValorCBS()));
            NFDetGrupoControleEstoquePerecimentoFornecedor estoque = new NFDetGrupoControleEstoquePerecimentoFornecedor();
            estoque.setQuantidade(EnvioEventoNFe.quantidade(item.getQuantidade()));
            estoque.setUnidade(item.getUnidadeMedida());
            // The stock group also carries the reversed IBS and CBS of the item, taken from the
            // estornado fields. These are kept separate from the item amounts set on the outer
            // group.
            estoque.setValorIBS(EnvioEventoNFe.valor(item.getValorEstornadoIBS()));
            estoque.setValorCBS(EnvioEventoNFe.valor(item.getValorEstornadoCBS()));
            g.setGrupoControleEstoquePerecimento(estoque);
            grupos.add(g);
        }
        // Groups follow the order in which getItens yields the items.
        det.setGruposPerecimento(grupos);

        NFInfoEventoRouboTransporteContratadoFornecedor info = new NFInfoEventoRouboTransporteContratadoFornecedor();
        // The CPF or CNPJ field is chosen by isCpf on the company document.
        String doc = EnvioEventoNFe.documentoEmpresa(evt.getEmpresa());
        if (EnvioEventoNFe.isCpf(doc)) {
            info.setCpf(doc);
        } else {
            info.setCnpj(doc);
        }
        info.setAmbiente(ComunicacaoSefazNFe.ambiente(params.getAmbiente()));
        info.setChave(chave);
        // The receiving body comes from the state in the access key.
        info.setOrgao(ComunicacaoSefazNFe.ufDaChave(chave));
        info.setDataHoraEvento(ComunicacaoSefazNFe.agora());
        info.setCodigoEvento(CODIGO_FORNECEDOR);
        // Sequence 1 appears again in the Id, so keep both equal.
        info.setNumeroSequencialEvento(1);
        info.setVersaoEvento(EnvioEventoNFe.VERSAO_EVENTO);
        info.setId(EnvioEventoNFe.id(CODIGO_FORNECEDOR, chave, 1));
        info.setDetalhesEvento(det);

        NFEventoRouboTransporteContratadoFornecedor evento = new NFEventoRouboTransporteContratadoFornecedor();
        evento.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        evento.setInfoEvento(info);
        NFEnviaEventoRouboTransporteContratadoFornecedor envio = new NFEnviaEventoRouboTransporteContratadoFornecedor();
        envio.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        // One event per batch, with the batch id taken from ComunicacaoSefazNFe.novoLote on each
        // send.
        envio.setIdLote(ComunicacaoSefazNFe.novoLote());
        envio.setEvento(Collections.singletonList(evento));
        return EnvioEventoNFe.enviar(envio, chave, params);
    }

    /**
     * Builds the acquirer-side event, with the recipient company as author. It mirrors the
     * supplier builder except for the reversed amounts.
     */
    private NFeEnviaEventoRet enviarAdquirente(EvtPerdaMercadoriaCIF evt, String chave, ParamsCertificado params)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        NFDetEventoRouboTransporteContratado det = EnvioEventoNFe.detalhe(new NFDetEventoRouboTransporteContratado(),
                DESCRICAO_ADQUIRENTE, evt.getEmpresa(), NFEventoTipoAutor.EMPRESA_DESTINADA);
        List<NFDetGrupoPerecimento> grupos = new ArrayList<>();
        // Same precondition as on the supplier side: getItens must not be null.
        for (ItemEvtPerdaMercadoriaCIF item : evt.getItens()) {
            NFDetGrupoPerecimento g = new NFDetGrupoPerecimento();
            g.setNumeroItem(item.getNumeroItem());
            g.setValorIBS(EnvioEventoNFe.valor(item.getValorIBS()));
            g.setValorCBS(EnvioEventoNFe.valor(item.getValorCBS()));
            // Only quantity and unit go into the acquirer stock group. The item's reversed amounts
            // are not read on this side.
            NFDetGrupoControleEstoquePerecimento estoque = new NFDetGrupoControleEstoquePerecimento();
            estoque.setQuantidade(EnvioEventoNFe.quantidade(item.getQuantidade()));
            estoque.setUnidade(item.getUnidadeMedida());
            g.setGrupoControleEstoquePerecimento(estoque);
            grupos.add(g);
        }
        det.setGruposPerecimento(grupos);

        NFInfoEventoRouboTransporteContratado info = new NFInfoEventoRouboTransporteContratado();
        // Same CPF or CNPJ choice as on the supplier side.
        String doc = EnvioEventoNFe.documentoEmpresa(evt.getEmpresa());
        if (EnvioEventoNFe.isCpf(doc)) {
            info.setCpf(doc);
        } else {
            info.setCnpj(doc);
        }
        info.setAmbiente(ComunicacaoSefazNFe.ambiente(params.getAmbiente()));
        info.setChave(chave);
        // The receiving body again comes from the state in the key.
        info.setOrgao(ComunicacaoSefazNFe.ufDaChave(chave));
        info.setDataHoraEvento(ComunicacaoSefazNFe.agora());
        info.setCodigoEvento(CODIGO_ADQUIRENTE);
        // Sequence 1 is repeated in the Id below, so both must change together.
        info.setNumeroSequencialEvento(1);
        info.setVersaoEvento(EnvioEventoNFe.VERSAO_EVENTO);
        info.setId(EnvioEventoNFe.id(CODIGO_ADQUIRENTE, chave, 1));
        info.setDetalhesEvento(det);

        NFEventoRouboTransporteContratado evento = new NFEventoRouboTransporteContratado();
        evento.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        evento.setInfoEvento(info);
        NFEnviaEventoRouboTransporteContratado envio = new NFEnviaEventoRouboTransporteContratado();
        envio.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        // The batch id comes from ComunicacaoSefazNFe.novoLote on each send, and the batch holds
        // this one event.
        envio.setIdLote(ComunicacaoSefazNFe.novoLote());
        envio.setEvento(Collections.singletonList(evento));
        return EnvioEventoNFe.enviar(envio, chave, params);
    }
}
