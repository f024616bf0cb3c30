/*
 * Runs the lifecycle of an EvtImportacaoSemIsencao event tied to one of the company's own
 * invoices. Before a save, items are linked back to their event. After a save, the event is
 * flushed, reloaded and sent through UtilEvtImportacaoSemIsencao with the company's certificate
 * for the billing environment. The reply detail whose key matches the invoice's key updates the
 * event. Helpers fill the event beforehand: one copies data from a cancelled registered event, one
 * binds an invoice whose operation nature has entry/exit flag 2 and copies all its items, one adds
 * chosen invoice items without duplicates, and one appends items by product id. Each invoice-based
 * item carries IBS and CBS values taken from the invoice item's taxes.
 */
package com.fenrevio.basementorservice.service.impl.evtimportacaosemisencao;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EvtImportacaoSemIsencao;
import com.fenrevio.basementor.model.vo.ItemEvtImportacaoSemIsencao;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.importacaosemisencao.UtilEvtImportacaoSemIsencao;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoEvtImportacaoSemIsencaoImpl;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEvtImportacaoSemIsencaoImpl extends ServiceGenericEntityImpl<EvtImportacaoSemIsencao, Long, DaoEvtImportacaoSemIsencaoImpl> {

    private final ServiceNotaFiscalPropriaImpl serviceNotaPropria;
    private final ServiceProdutoImpl serviceProduto;
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final ServiceConfiguracaoCertificadoImpl serviceConfCertificado;
    private final ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;

    /**
     * All collaborators come in through the constructor; the DAO is handed to the generic base.
     */
    @Autowired
    public ServiceEvtImportacaoSemIsencaoImpl(ServiceNotaFiscalPropriaImpl serviceNotaPropria,
                                              ServiceProdutoImpl serviceProduto,
                                              HelperConfiguracaoCertificado helperConfigCertificado,
                                              ServiceConfiguracaoCertificadoImpl serviceConfCertificado,
                                              ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento,
                                              DaoEvtImportacaoSemIsencaoImpl genericDao) {
        super(genericDao);
        this.serviceNotaPropria = serviceNotaPropria;
        this.serviceProduto = serviceProduto;
        this.helperConfigCertificado = helperConfigCertificado;
        this.serviceConfCertificado = serviceConfCertificado;
        this.serviceOpcoesFaturamento = serviceOpcoesFaturamento;
    }

    @Override
    public EvtImportacaoSemIsencao beforeSave(EvtImportacaoSemIsencao vo) {
        // Sets each item's back-reference before persisting so the child rows point at this event;
        // nothing happens when isWithData reports no items.
        if (isWithData(vo.getItens())) {
            for (ItemEvtImportacaoSemIsencao item : vo.getItens()) {
                item.setEvento(vo);
            }
        }
        return vo;
    }

    @Override
    public EvtImportacaoSemIsencao afterSaveEntity(EvtImportacaoSemIsencao entity) {
        try {
            // The flush writes the pending change, and the refresh reloads the row, so the event
            // is sent with its stored state.
            flushData();
            getGenericDao().getEntityManager().refresh(entity);
            enviarEvento(entity, serviceOpcoesFaturamento.findByEmpresa(entity.getEmpresa()));
            return entity;
        } catch (ExceptionInvalidData ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(ex);
        }
    }

    /**
     * Sends the event and stores the matching reply detail. The invoice link must be set, because
     * the filter reads its key. A null link throws inside the lambda, and that error reaches the
     * generic handler as ExceptionInvalidData.
     */
    public void enviarEvento(EvtImportacaoSemIsencao vo, OpcoesFaturamento opcoesFaturamento) throws ExceptionInvalidData {
        try {
            ConfiguracaoCertificado config = serviceConfCertificado.getByEmpresa(vo.getEmpresa());
            ParamsCertificado params = helperConfigCertificado.build(config).getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamento.getTipoAmbiente()));
            NFeEnviaEventoRet ret = new UtilEvtImportacaoSemIsencao().enviarEvento(vo, params);
            if (isNotNull(ret) && isWithData(ret.getDetEventos())) {
                // Picks the detail whose key equals the invoice key rather than the first one.
                // With details for keys A and B and an invoice keyed B, B's protocol is stored.
                // With no match, nothing is changed or saved.
                Optional<NFeEnviaEventoRet.NFEEnviaEventoRetDet> opt = ret.getDetEventos().stream()
                        .filter(i -> isEquals(i.getChave(), vo.getNotaFiscalPropria().getChaveNFE())).findFirst();
                if (opt.isPresent()) {
                    NFeEnviaEventoRet.NFEEnviaEventoRetDet det = opt.get();
                    vo.setNrProtocolo(det.getNumeroProtocolo());
                    // The status is replaced only when the reply includes a code; otherwise the
                    // prior status remains.
                    if (isNotNull(det.getCodigoStatus())) {
                        vo.setStatus(det.getCodigoStatus().shortValue());
                    }
                    vo.setDataEvento(det.getDataHoraRegistro());
                    vo.setMotivo(det.getMotivo());
                    saveOrUpdateOnly(vo);
                }
            }
        } catch (KeyManagementException | UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException ex) {
            logError(ex);
            throw new ExceptionInvalidData(ex.getMessage());
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionInvalidData(ex.getMessage());
        }
    }

    /**
     * Accepts the earlier event only when its status is one of the two registered-event codes, and
     * raises V.ERP.2054.012 otherwise. A missing id raises ExceptionObjNotFound from getOrThrow.
     * Unlike the invoice-type check used for immobilization events, the own-invoice link is copied
     * unconditionally, along with protocol, key and invoice type.
     */
    public EvtImportacaoSemIsencao vincularEventoCancelado(EvtImportacaoSemIsencao evento,
                                                           Long idEventoCancelado) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        EvtImportacaoSemIsencao eventoCancelado = getOrThrow(idEventoCancelado);

        if (isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort())
                || isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort())) {

            evento.setEventoCancelado(eventoCancelado);
            evento.setProtocoloEventoCancelado(eventoCancelado.getNrProtocolo());
            evento.setNotaFiscalPropria(eventoCancelado.getNotaFiscalPropria());
            evento.setChaveNFe(eventoCancelado.getChaveNFe());
            evento.setTipoNotaFiscal(eventoCancelado.getTipoNotaFiscal());

        } else {
            throw new ExceptionValidacaoDados("V.ERP.2054.012");
        }
        return evento;
    }

    /**
     * Binds an own invoice and rebuilds the items from it. The invoice is loaded first and
     * validated before the event is touched, so a rejected invoice leaves the event unchanged.
     * Existing items are cleared in place, then one item is created for each invoice item.
     */
    public EvtImportacaoSemIsencao vincularNotaPropria(EvtImportacaoSemIsencao evento,
                                                       Long idNotaPropria)
            throws ExceptionObjNotFound, ExceptionValidacaoDados {

        NotaFiscalPropria notaPropria = serviceNotaPropria.getOrThrow(idNotaPropria);

        // Only allow entry/import operations
        validarNotaPropriaImportacaoPorNaturezaEntrada(notaPropria);

        evento.setNotaFiscalPropria(notaPropria);
        evento.setChaveNFe(notaPropria.getChaveNFE());
        if (!isWithData(evento.getItens())) {
            evento.setItens(new ArrayList<>());
        } else {
            evento.getItens().clear();
        }
        if (isWithData(notaPropria.getItensNotaPropria())) {
            for (ItemNotaFiscalPropria itemNotaPropria : notaPropria.getItensNotaPropria()) {
                ItemEvtImportacaoSemIsencao itemEvento = new ItemEvtImportacaoSemIsencao();
                itemEvento.setNumeroItem(itemNotaPropria.getNumeroItem());
                itemEvento.setProduto(itemNotaPropria.getProduto());
                // The unit symbol comes from the invoice item's own unit, not from the product,
                // and stays null when that unit is absent.
                if (isNotNull(itemNotaPropria.getUnidadeMedida())) {
                    itemEvento.setUnidadeMedida(itemNotaPropria.getUnidadeMedida().getSigla());
                }
                itemEvento.setItensNotaPropria(itemNotaPropria);
                itemEvento.setQuantidade(itemNotaPropria.getQuantidadeTotal());
                // IBS is the sum of the state and municipal IBS values, for example 10.00 and 2.50
                // giving 12.50. Both the IBS and CBS tax objects must be present on every invoice
                // item, or this line fails.
                itemEvento.setValorIBS(itemNotaPropria.getImpostoIBS().getValorIBSUF() + itemNotaPropria.getImpostoIBS().getValorIBSMun());
                itemEvento.setValorCBS(itemNotaPropria.getImpostoCBS().getValorCBS());
                itemEvento.setEvento(evento);

                evento.getItens().add(itemEvento);

            }
        }
        return evento;
    }

    /**
     * Rejects the invoice with V.ERP.2054.013 in three cases: it has no operation nature, the
     * nature has no entry/exit flag, or the flag differs from 2. The same code is used for all
     * three.
     */
    private void validarNotaPropriaImportacaoPorNaturezaEntrada(NotaFiscalPropria notaPropria) throws ExceptionValidacaoDados {
        boolean notaEntradaSaida2;
        if (isNull(notaPropria.getNaturezaOperacao())
                || isNull(notaPropria.getNaturezaOperacao().getEntradaSaida())){
            throw new ExceptionValidacaoDados("V.ERP.2054.013");
        }
        notaEntradaSaida2 = isEquals(notaPropria.getNaturezaOperacao().getEntradaSaida(), (short) 2);
        if (!notaEntradaSaida2) {
            throw new ExceptionValidacaoDados("V.ERP.2054.013");
        }
    }

    /**
     * Adds chosen invoice items to an event that must already reference an own invoice, since its
     * id is read without a null check. The invoice is reloaded from storage by that id. Ids not
     * found among its items are ignored silently. With ids {7, 8} and an event already holding the
     * item from invoice item 7, only item 8 is added.
     */
    public EvtImportacaoSemIsencao vincularItensNotaPropria(EvtImportacaoSemIsencao evento,
                                                            Long[] idsItensNotaPropria)
            throws ExceptionObjNotFound {

        Long idNotaEvento = evento.getNotaFiscalPropria().getIdentificador();
        NotaFiscalPropria notaEvento = serviceNotaPropria.getOrThrow(idNotaEvento);

        if (!isWithData(evento.getItens())) {
            evento.setItens(new ArrayList<>());
        }

        if (isNotNull(idsItensNotaPropria) && isWithData(notaEvento.getItensNotaPropria())) {

            for (ItemNotaFiscalPropria itemNota : notaEvento.getItensNotaPropria()) {

                // Ids are boxed Long values, and contains compares them with equals, so matching
                // is by value, not reference.
                boolean itemSelecionado = Arrays.asList(idsItensNotaPropria)
                        .contains(itemNota.getIdentificador());

                // An existing item counts as a duplicate only when it is linked to an invoice item
                // with the same id; manual items never match.
                boolean jaExiste = evento.getItens().stream()
                        .anyMatch(i -> isNotNull(i.getItensNotaPropria())
                                && isEquals(
                                i.getItensNotaPropria().getIdentificador(),
                                itemNota.getIdentificador()));

                if (itemSelecionado && !jaExiste) {
                    ItemEvtImportacaoSemIsencao itemEvento = new ItemEvtImportacaoSemIsencao();

                    itemEvento.setItensNotaPropria(itemNota);
                    itemEvento.setQuantidade(itemNota.getQuantidadeTotal());
                    // The IBS and CBS values are computed as in vincularNotaPropria, so the tax
                    // objects must be present here as well.
                    itemEvento.setValorIBS(itemNota.getImpostoIBS().getValorIBSUF() + itemNota.getImpostoIBS().getValorIBSMun());
                    itemEvento.setValorCBS(itemNota.getImpostoCBS().getValorCBS());
                    itemEvento.setEvento(evento);
                    itemEvento.setProduto(itemNota.getProduto());
                    if (isNotNull(itemNota.getUnidadeMedida())) {
                        itemEvento.setUnidadeMedida(itemNota.getUnidadeMedida().getSigla());
                    }
                    itemEvento.setNumeroItem(itemNota.getNumeroItem());

                    evento.getItens().add(itemEvento);
                }
            }
        }
        return evento;
    }

    /**
     * Appends one item per product id. The list is created only when it is null, and a null array
     * leaves the event untouched. Each unknown id raises ExceptionObjNotFound after the earlier
     * items were already appended. Quantity and tax values stay unset.
     */
    public EvtImportacaoSemIsencao vincularItensManualmente(EvtImportacaoSemIsencao evento,
                                                            Long[] produtos) throws ExceptionObjNotFound {
        if (isNotNull(produtos)) {
            if (isNull(evento.getItens())) {
                evento.setItens(new ArrayList<>());
            }

            for (Long idProduto : produtos) {
                ItemEvtImportacaoSemIsencao itemEvento = new ItemEvtImportacaoSemIsencao();

                Produto produto = serviceProduto.getOrThrow(idProduto);

                itemEvento.setProduto(produto);

                if (isNotNull(produto.getUnidadeMedida())) {
                    itemEvento.setUnidadeMedida(produto.getUnidadeMedida().getSigla());
                }

                itemEvento.setNumeroItem(null); // manual
                itemEvento.setEvento(evento);

                evento.getItens().add(itemEvento);
            }
        }
        return evento;
    }

}
