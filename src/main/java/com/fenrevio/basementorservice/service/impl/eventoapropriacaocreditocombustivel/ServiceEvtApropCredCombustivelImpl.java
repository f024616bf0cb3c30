/*
 * Records and transmits fuel-credit appropriation events to the tax web service. beforeSave links
 * each item back to its event. afterSaveEntity flushes, reloads the entity and sends it using the
 * company's certificate for the environment set in its billing options. It then copies protocol,
 * status, date and reason from the first returned detail onto the entity and saves it again. The
 * three vincular methods only fill an event object in memory: from an earlier event being
 * cancelled, from a third-party invoice's items, or from a list of product ids.
 */
package com.fenrevio.basementorservice.service.impl.eventoapropriacaocreditocombustivel;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.eventosfiscais.EnumConstTipoNotaFiscalEventosFiscais;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EvtApropCredCombustivel;
import com.fenrevio.basementor.model.vo.ItemEvtApropCredCombustivel;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.apropriacaocreditocombustivel.UtilEvtApropCredCombustivel;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoEvtApropCredCombustivelImpl;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;

import org.springframework.stereotype.Service;

@Service
public class ServiceEvtApropCredCombustivelImpl extends ServiceGenericEntityImpl<EvtApropCredCombustivel, Long, DaoEvtApropCredCombustivelImpl> {

    private final ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;
    private final ServiceProdutoImpl serviceProduto;
    private final ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final ServiceConfiguracaoCertificadoImpl serviceConfCertificado;


    public ServiceEvtApropCredCombustivelImpl(ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros,
                                              ServiceProdutoImpl serviceProduto,
                                              ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento,
                                              HelperConfiguracaoCertificado helperConfigCertificado,
                                              ServiceConfiguracaoCertificadoImpl serviceConfCertificado,
                                              DaoEvtApropCredCombustivelImpl genericDao) {
        super(genericDao);
        this.serviceNotaFiscalTerceiros = serviceNotaFiscalTerceiros;
        this.serviceProduto = serviceProduto;
        this.serviceOpcoesFaturamento = serviceOpcoesFaturamento;
        this.helperConfigCertificado = helperConfigCertificado;
        this.serviceConfCertificado = serviceConfCertificado;
    }


    /**
     * Sets the back-reference on every item so each stored item row points to its parent event. A
     * null or empty item list passes through untouched.
     */
    @Override
    public EvtApropCredCombustivel beforeSave(EvtApropCredCombustivel vo) {
        if (isWithData(vo.getItens())) {
            for (ItemEvtApropCredCombustivel item : vo.getItens()) {
                item.setEvento(vo);
            }
        }
        return vo;
    }

    /**
     * The flush writes pending changes and refresh reloads the entity from the database, so the
     * event that is sent carries the stored state rather than the in-memory copy. Every save that
     * reaches this hook also transmits the event. A checked ExceptionInvalidData from the send is
     * logged and rethrown unchecked as ExceptionRuntimeBase.
     */
    @Override
    public EvtApropCredCombustivel afterSaveEntity(EvtApropCredCombustivel entity) {
        try {
            flushData();
            getGenericDao().getEntityManager().refresh(entity);
            enviarEvento(entity,serviceOpcoesFaturamento.findByEmpresa(entity.getEmpresa()));
            return entity;
        } catch (ExceptionInvalidData ex){
            logError(ex);
            throw new ExceptionRuntimeBase(ex);
        }
    }

    /**
     * The certificate parameters come from the company's certificate configuration, picked by the
     * environment code in opcoesFaturamento. If the service returns null or no details, nothing is
     * updated and no error is raised. Only the first detail is read. Any exception, including the
     * four key and keystore failures, is logged and rethrown as ExceptionInvalidData carrying the
     * original message.
     */
    public void enviarEvento(EvtApropCredCombustivel vo, OpcoesFaturamento opcoesFaturamento) throws ExceptionInvalidData {
        try {
            ConfiguracaoCertificado config = serviceConfCertificado.getByEmpresa(vo.getEmpresa());
            ParamsCertificado params = helperConfigCertificado.build(config).getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamento.getTipoAmbiente()));
            NFeEnviaEventoRet ret = new UtilEvtApropCredCombustivel().enviarEvento(vo, params);
            if(isNotNull(ret) && isWithData(ret.getDetEventos())){
                NFeEnviaEventoRet.NFEEnviaEventoRetDet det = ret.getDetEventos().getFirst();
                vo.setNrProtocolo(det.getNumeroProtocolo());
                // The stored status is kept when the response has no status code. Protocol, date
                // and reason are overwritten even when their returned values are null.
                if(isNotNull(det.getCodigoStatus())) vo.setStatus(det.getCodigoStatus().shortValue());
                vo.setDataEvento(det.getDataHoraRegistro());
                vo.setMotivo(det.getMotivo());
                saveOrUpdateOnly(vo);
            }
        } catch (KeyManagementException | UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException ex){
            logError(ex);
            throw new ExceptionInvalidData(ex.getMessage());
        } catch (Exception ex){
            logError(ex);
            throw new ExceptionInvalidData(ex.getMessage());
        }
    }

    /**
     * getOrThrow raises ExceptionObjNotFound for an unknown id. The target event is accepted only
     * when its status is one of the two registered statuses, linked or not linked to an NF-e; any
     * other status raises validation code V.ERP.2064.016. Its protocol, invoice type and access
     * key are then copied onto the new event.
     */
    public EvtApropCredCombustivel vincularEventoCancelado(EvtApropCredCombustivel evento, Long idEventoCancelado) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        EvtApropCredCombustivel eventoCancelado = getOrThrow(idEventoCancelado);
        if(!isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort()) &&
                !isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort())){
            throw new ExceptionValidacaoDados("V.ERP.2064.016");
        }
        evento.setEventoCancelado(eventoCancelado);
        evento.setProtocoloEventoCancelado(eventoCancelado.getNrProtocolo());
        // This is cleared first so a third-party invoice left from an earlier link does not remain
        // when the cancelled event refers to another invoice type.
        evento.setNotaFiscalTerceiros(null);
        evento.setTipoNotaFiscal(eventoCancelado.getTipoNotaFiscal());
        if(isEquals(eventoCancelado.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_TERCEIROS.getCodigo())){
            evento.setNotaFiscalTerceiros(eventoCancelado.getNotaFiscalTerceiros());
        }
        evento.setChaveNFe(eventoCancelado.getChaveNFe());
        return evento;
    }

    /**
     * This replaces the event's items with one item per invoice item, carrying over the item
     * number, product, unit symbol and total quantity. Clearing the existing list in place keeps
     * the same list instance. For example, an event holding 3 manually added items, linked to an
     * invoice with 2 items, ends with exactly 2 items. An invoice with no items leaves the event
     * with an empty list.
     */
    public EvtApropCredCombustivel vincularNotaFiscal(EvtApropCredCombustivel evento, Long idNotaFiscalTerceiros) throws ExceptionObjNotFound {
        NotaFiscalTerceiros notaTerceiros = serviceNotaFiscalTerceiros.getOrThrow(idNotaFiscalTerceiros);
        evento.setNotaFiscalTerceiros(notaTerceiros);
        evento.setChaveNFe(notaTerceiros.getChaveNFE());
        if(isNull(evento.getItens())){
            evento.setItens(new ArrayList<>());
        } else {
            evento.getItens().clear();
        }
        if(isWithData(notaTerceiros.getItemNotaTerceiros())){
            for (ItemNotaTerceiros itemNotaTerceiros : notaTerceiros.getItemNotaTerceiros()) {
                ItemEvtApropCredCombustivel itemEvento = new ItemEvtApropCredCombustivel();
                itemEvento.setNumeroItem(itemNotaTerceiros.getNumeroItem());
                itemEvento.setProduto(itemNotaTerceiros.getProduto());
                // The unit stays null when the invoice item has no unit of measure.
                if(isNotNull(itemNotaTerceiros.getUnidadeMedida())) itemEvento.setUnidadeMedida(itemNotaTerceiros.getUnidadeMedida().getSigla());
                itemEvento.setQuantidade(itemNotaTerceiros.getQuantidadeTotal());
                itemEvento.setItensNotaTerceiros(itemNotaTerceiros);
                itemEvento.setEvento(evento);
                evento.getItens().add(itemEvento);
            }
        }
        return evento;
    }

    /**
     * Unlike vincularNotaFiscal, this appends to the existing items rather than replacing them,
     * and sets no item number or quantity. Repeated ids produce repeated items. An unknown id
     * throws ExceptionObjNotFound partway through the loop, leaving the items added before it in
     * the list. A null array returns the event unchanged.
     */
    public EvtApropCredCombustivel vincularItensManualmente(EvtApropCredCombustivel evento, Long[] produtos) throws ExceptionObjNotFound {
        if(TMethods.isNotNull(produtos)){
            if(isNull(evento.getItens())){
                evento.setItens(new ArrayList<>());
            }
            for (Long idProduto : produtos) {
                ItemEvtApropCredCombustivel itemEvento = new ItemEvtApropCredCombustivel();
                Produto produto = serviceProduto.getOrThrow(idProduto);
                itemEvento.setProduto(produto);
                if(isNotNull(produto.getUnidadeMedida())) itemEvento.setUnidadeMedida(produto.getUnidadeMedida().getSigla());
                itemEvento.setEvento(evento);
                evento.getItens().add(itemEvento);
            }
        }
        return evento;
    }
}
