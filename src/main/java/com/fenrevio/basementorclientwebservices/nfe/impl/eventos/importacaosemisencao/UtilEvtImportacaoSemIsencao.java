/*
 * Builds and sends the event in which the importer reports that goods brought into a free-trade
 * area were not converted into exemption, or, when the value object points to an earlier event,
 * sends the cancellation of that event instead. The single method reads the value object and fills
 * the library's detail, info, event and batch objects from the inside out. It then hands the batch
 * to EnvioEventoNFe.enviar together with the access key and the certificate parameters. The class
 * keeps no instance state, so one instance can serve any number of calls.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.importacaosemisencao;

import com.fenrevio.basementor.model.vo.EvtImportacaoSemIsencao;
import com.fenrevio.basementor.model.vo.ItemEvtImportacaoSemIsencao;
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
import com.fincatto.documentofiscal.nfe400.classes.evento.alczfmimportacao.NFEnviaEventoImportacaoALCZFMNaoConvertidaIsencao;
import com.fincatto.documentofiscal.nfe400.classes.evento.alczfmimportacao.NFEventoImportacaoALCZFMNaoConvertidaIsencao;
import com.fincatto.documentofiscal.nfe400.classes.evento.alczfmimportacao.NFInfoEventoImportacaoALCZFMNaoConvertidaIsencao;
import com.fincatto.documentofiscal.nfe400.classes.evento.alczfmimportacao.NFDetEventoImportacaoALCZFMNaoConvertidaIsencao;
import com.fincatto.documentofiscal.nfe400.classes.evento.alczfmimportacao.NFDetGrupoConsumoZFM;
import com.fincatto.documentofiscal.nfe400.classes.evento.alczfmimportacao.NFDetGrupoControleEstoqueZFM;

/**
 * The importer informs that goods imported into a free-trade area were not turned into exemption (112120).
 */
public class UtilEvtImportacaoSemIsencao {

    /**
     * Used in three places: the cancellation request, the event code of the info block and the
     * event Id. All three must stay in step.
     */
    private static final String CODIGO_EVENTO = "112120";
    private static final String DESCRICAO_EVENTO = "Importação em ALC/ZFM não convertida em isenção";

    public UtilEvtImportacaoSemIsencao() {
    }

    /**
     * One group per item of the event, in its order; an event that cancels an earlier one is
     * sent as "Cancelamento de Evento" (110001) with the protocol of the cancelled event.
     */
    public NFeEnviaEventoRet enviarEvento(EvtImportacaoSemIsencao evento, ParamsCertificado paramsCertificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        // The access key feeds the cancellation, the info block, the receiving body and the Id.
        String chave = evento.getChaveNFe();
        // The cancellation branch returns before any detail is built, so items and description
        // play no part in it.
        if (evento.getEventoCancelado() != null) {
            return EnvioEventoNFe.cancelarEvento(chave, CODIGO_EVENTO, EnvioEventoNFe.protocolo(evento.getProtocoloEventoCancelado()),
                    evento.getEmpresa(), NFEventoTipoAutor.EMPRESA_EMITENTE, paramsCertificado);
        }
        // Description and author are filled by EnvioEventoNFe.detalhe, with the issuing company as
        // author. This is the same author type used in the cancellation call above.
        NFDetEventoImportacaoALCZFMNaoConvertidaIsencao det = EnvioEventoNFe.detalhe(new NFDetEventoImportacaoALCZFMNaoConvertidaIsencao(), DESCRICAO_EVENTO, evento.getEmpresa(), NFEventoTipoAutor.EMPRESA_EMITENTE);
        List<NFDetGrupoConsumoZFM> grupos = new ArrayList<>();
        // A null item list yields an empty group list rather than a null one, so the detail is
        // always given a list.
        if (evento.getItens() != null) {
            for (ItemEvtImportacaoSemIsencao item : evento.getItens()) {
                // One consumption group per item, in the order getItens yields them. The
                // stock-control group nested in each one holds quantity and unit.
                NFDetGrupoConsumoZFM g = new NFDetGrupoConsumoZFM();
                g.setNumeroItem(item.getNumeroItem());
                // Amounts and quantity pass through EnvioEventoNFe.valor and quantidade before
                // being set on the library fields.
                g.setValorIBS(EnvioEventoNFe.valor(item.getValorIBS()));
                g.setValorCBS(EnvioEventoNFe.valor(item.getValorCBS()));
                NFDetGrupoControleEstoqueZFM estoque = new NFDetGrupoControleEstoqueZFM();
                estoque.setQuantidade(EnvioEventoNFe.quantidade(item.getQuantidade()));
                estoque.setUnidade(item.getUnidadeMedida());
                g.setGrupoControleEstoque(estoque);
                grupos.add(g);
            }
        }
        det.setGruposConsumo(grupos);

        NFInfoEventoImportacaoALCZFMNaoConvertidaIsencao info = new NFInfoEventoImportacaoALCZFMNaoConvertidaIsencao();
        // The company document goes into the CPF field when EnvioEventoNFe.isCpf accepts it and
        // into the CNPJ field otherwise. Only one of the two is filled.
        String doc = EnvioEventoNFe.documentoEmpresa(evento.getEmpresa());
        if (EnvioEventoNFe.isCpf(doc)) {
            info.setCpf(doc);
        } else {
            info.setCnpj(doc);
        }
        info.setAmbiente(ComunicacaoSefazNFe.ambiente(paramsCertificado.getAmbiente()));
        info.setChave(chave);
        // The receiving body is the state encoded in the access key, not one read from the
        // company.
        info.setOrgao(ComunicacaoSefazNFe.ufDaChave(chave));
        info.setDataHoraEvento(ComunicacaoSefazNFe.agora());
        info.setCodigoEvento(CODIGO_EVENTO);
        // The sequence number 1 set here is repeated in the Id below. Changing one without the
        // other gives an Id that disagrees with the event.
        info.setNumeroSequencialEvento(1);
        info.setVersaoEvento(EnvioEventoNFe.VERSAO_EVENTO);
        info.setId(EnvioEventoNFe.id(CODIGO_EVENTO, chave, 1));
        info.setDetalhesEvento(det);

        NFEventoImportacaoALCZFMNaoConvertidaIsencao evt = new NFEventoImportacaoALCZFMNaoConvertidaIsencao();
        evt.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        evt.setInfoEvento(info);
        // The batch id comes from ComunicacaoSefazNFe.novoLote on every send, and the batch
        // carries only this one event.
        NFEnviaEventoImportacaoALCZFMNaoConvertidaIsencao envio = new NFEnviaEventoImportacaoALCZFMNaoConvertidaIsencao();
        envio.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        envio.setIdLote(ComunicacaoSefazNFe.novoLote());
        envio.setEvento(Collections.singletonList(evt));
        return EnvioEventoNFe.enviar(envio, chave, paramsCertificado);
    }
}
