/*
 * Runs the lifecycle of an EvtImobilizacao event. Before a save, each item is linked back to its
 * event. After a save, the event is flushed, reloaded and sent through UtilEvtImobilizacaoItem,
 * using the company's certificate parameters for the environment named in the company's billing
 * options. The protocol, status, registration time and reason from the reply are written back onto
 * the event. Three helpers fill an event before it is saved: one copies data from an earlier
 * registered event being cancelled, one rebuilds the items from a third-party invoice, and one
 * appends items chosen by product id. Send failures surface as ExceptionInvalidData, or as
 * ExceptionRuntimeBase inside the save hook.
 */
package com.fenrevio.basementorservice.service.impl.evtimobilizacao;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.eventosfiscais.EnumConstTipoNotaFiscalEventosFiscais;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EvtImobilizacao;
import com.fenrevio.basementor.model.vo.ItemEvtImobilizacao;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.imobilizacaoitem.UtilEvtImobilizacaoItem;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoEvtImobilizacaoImpl;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;

import org.springframework.stereotype.Service;

@Service
public class ServiceEvtImobilizacaoImpl extends ServiceGenericEntityImpl<EvtImobilizacao, Long, DaoEvtImobilizacaoImpl> {

    private final ServiceNotaFiscalTerceirosImpl serviceNotaTerceiros;
    private final ServiceProdutoImpl serviceProduto;
    private final ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;
    /**
     * The certificate configuration is fetched per company in enviarEvento, and this helper turns
     * it into parameters for one environment.
     */
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final ServiceConfiguracaoCertificadoImpl serviceConfCertificado;

    public ServiceEvtImobilizacaoImpl(ServiceNotaFiscalTerceirosImpl serviceNotaTerceiros,
                                      ServiceProdutoImpl serviceProduto,
                                      ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento,
                                      HelperConfiguracaoCertificado helperConfigCertificado, ServiceConfiguracaoCertificadoImpl serviceConfCertificado,
                                      DaoEvtImobilizacaoImpl genericDao) {
        // The base class gets the DAO here; getOrThrow, saveOrUpdateOnly, flushData and
        // getGenericDao below all rely on it.
        super(genericDao);
        this.serviceNotaTerceiros = serviceNotaTerceiros;
        this.serviceProduto = serviceProduto;
        this.serviceOpcoesFaturamento = serviceOpcoesFaturamento;
        this.helperConfigCertificado = helperConfigCertificado;
        this.serviceConfCertificado = serviceConfCertificado;
    }

    @Override
    public EvtImobilizacao beforeSave(EvtImobilizacao vo) {
        // Sets each item's back-reference so the child rows point at this event when saved; the
        // loop is skipped when isWithData reports no items.
        if (isWithData(vo.getItens())) {
            for (ItemEvtImobilizacao item : vo.getItens()) {
                item.setEvento(vo);
            }
        }
        return vo;
    }

    @Override
    public EvtImobilizacao afterSaveEntity(EvtImobilizacao entity) {
        try {
            // Flushing pushes the pending write to the database, and the refresh then reloads the
            // entity from it, so the data sent reflects the stored row rather than the in-memory
            // copy.
            flushData();
            getGenericDao().getEntityManager().refresh(entity);
            // The billing options of the event's company supply the environment code that selects
            // the certificate parameters.
            enviarEvento(entity, serviceOpcoesFaturamento.findByEmpresa(entity.getEmpresa()));
            return entity;
        } catch (ExceptionInvalidData ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(ex);
        }
    }

    /**
     * Sends the event and records the reply. When the reply is null or has no details, the event
     * is neither changed nor saved again. Otherwise only the first detail is read, whatever its
     * key, and the updated event is persisted.
     */
    public void enviarEvento(EvtImobilizacao vo, OpcoesFaturamento opcoesFaturamento) throws ExceptionInvalidData {
        try {
            ConfiguracaoCertificado config = serviceConfCertificado.getByEmpresa(vo.getEmpresa());
            // valueOfCodigo converts the stored environment code into the ConstAmbiente that the
            // helper expects.
            ParamsCertificado params = helperConfigCertificado.build(config).getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamento.getTipoAmbiente()));
            NFeEnviaEventoRet ret = new UtilEvtImobilizacaoItem().enviarEvento(vo, params);
            if (isNotNull(ret) && isWithData(ret.getDetEventos())) {
                NFeEnviaEventoRet.NFEEnviaEventoRetDet det = ret.getDetEventos().getFirst();
                vo.setNrProtocolo(det.getNumeroProtocolo());
                // The status is overwritten only when the reply carries a code, narrowed to short;
                // without one the previous status stays.
                if (isNotNull(det.getCodigoStatus())) {
                    vo.setStatus(det.getCodigoStatus().shortValue());
                }
                vo.setDataEvento(det.getDataHoraRegistro());
                vo.setMotivo(det.getMotivo());
                saveOrUpdateOnly(vo);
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
     * Links a new event to an earlier one it cancels. The earlier event is loaded by id, and
     * getOrThrow raises ExceptionObjNotFound when it is absent. It is accepted only when its
     * status is one of the two registered-event codes; any other status raises V.ERP.2061.016. On
     * success, its invoice type, protocol, invoice link and key are copied.
     */
    public EvtImobilizacao vincularEventoCancelado(EvtImobilizacao evento, Long idEventoCancelado) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        EvtImobilizacao eventoCancelado = getOrThrow(idEventoCancelado);
        if (isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort())
                || isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort())) {
            evento.setTipoNotaFiscal(eventoCancelado.getTipoNotaFiscal());
            // The invoice link is cleared first, so a link set earlier does not survive when the
            // cancelled event is not of the third-party type; it is restored only for
            // TIPO_NF_TERCEIROS.
            evento.setNotaFiscalTerceiros(null);
            evento.setEventoCancelado(eventoCancelado);
            evento.setProtocoloEventoCancelado(eventoCancelado.getNrProtocolo());
            if (isEquals(eventoCancelado.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_TERCEIROS.getCodigo())) {
                evento.setNotaFiscalTerceiros(eventoCancelado.getNotaFiscalTerceiros());
            }
            evento.setChaveNFe(eventoCancelado.getChaveNFe());
        } else {
            throw new ExceptionValidacaoDados("V.ERP.2061.016");
        }
        return evento;
    }

    public EvtImobilizacao vincularNotaFiscal(EvtImobilizacao evento, Long idNotaFiscalTeceiro) throws ExceptionObjNotFound {
        // An existing list is emptied in place, so every earlier item, manual ones included, is
        // dropped before the list is rebuilt from the invoice.
        if (isNull(evento.getItens())) {
            evento.setItens(new ArrayList<>());
        } else {
            evento.getItens().clear();
        }

        NotaFiscalTerceiros notaTerceiro = serviceNotaTerceiros.getOrThrow(idNotaFiscalTeceiro);
        evento.setChaveNFe(notaTerceiro.getChaveNFE());
        evento.setNotaFiscalTerceiros(notaTerceiro);

        if (isWithData(notaTerceiro.getItemNotaTerceiros())) {
            for (ItemNotaTerceiros itemNotaTerceiros : notaTerceiro.getItemNotaTerceiros()) {
                ItemEvtImobilizacao itemEvento = new ItemEvtImobilizacao();

                itemEvento.setNumeroItem(itemNotaTerceiros.getNumeroItem());
                itemEvento.setProduto(itemNotaTerceiros.getProduto());
                // The unit symbol comes from the product's unit and stays null when either the
                // product or its unit is missing.
                if (isNotNull(itemNotaTerceiros.getProduto())
                        && isNotNull(itemNotaTerceiros.getProduto().getUnidadeMedida())) {
                    itemEvento.setUnidadeMedida(itemNotaTerceiros.getProduto().getUnidadeMedida().getSigla());
                }
                // The quantity is the invoice item's total quantity, and the item keeps a link to
                // the invoice item it came from.
                itemEvento.setQuantidade(itemNotaTerceiros.getQuantidadeTotal());
                itemEvento.setItensNotaTerceiros(itemNotaTerceiros);
                itemEvento.setEvento(evento);
                evento.getItens().add(itemEvento);
            }
        }
        return evento;
    }

    /**
     * Appends one item per product id without clearing existing items. Each id is loaded with
     * getOrThrow, so an unknown id raises ExceptionObjNotFound after earlier ids have already been
     * added: for {5, 9} with 9 missing, the item for 5 stays in the list. Item number and quantity
     * are left unset. A null array leaves the items as they are.
     */
    public EvtImobilizacao vincularItensManualmente(EvtImobilizacao evento, Long[] produtos) throws ExceptionObjNotFound {
        ItemEvtImobilizacao itemEvento;
        if (!isWithData(evento.getItens())) {
            evento.setItens(new ArrayList<>());
        }
        if (isNotNull(produtos)) {
            for (Long idProduto : produtos) {
                Produto produto = serviceProduto.getOrThrow(idProduto);
                itemEvento = new ItemEvtImobilizacao();
                itemEvento.setProduto(produto);
                if (isNotNull(produto.getUnidadeMedida())) {
                    itemEvento.setUnidadeMedida(produto.getUnidadeMedida().getSigla());
                }
                itemEvento.setEvento(evento);
                evento.getItens().add(itemEvento);
            }
        }
        return evento;
    }
}
