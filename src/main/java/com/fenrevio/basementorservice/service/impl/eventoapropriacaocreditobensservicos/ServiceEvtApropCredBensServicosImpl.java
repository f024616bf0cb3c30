/*
 * Builds, saves and transmits an EvtApropCredBensServicos event with its item list. An event is
 * first prepared unsaved, either from a third-party invoice with one item per invoice item, or by
 * appending items for chosen products. beforeSave then points every item back at its event. After
 * the save, the entity is flushed, refreshed and sent with certificate parameters for the
 * environment in the company's billing options. The first returned detail's protocol, status, time
 * and reason are written back and the event is saved again.
 */
package com.fenrevio.basementorservice.service.impl.eventoapropriacaocreditobensservicos;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EvtApropCredBensServicos;
import com.fenrevio.basementor.model.vo.ItemEvtApropCredBensServicos;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.apropriacaocredbensservicos.UtilEvtApropCredBensServicos;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.searchentities.DaoEvtApropCredBensServicosImpl;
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
public class ServiceEvtApropCredBensServicosImpl extends ServiceGenericEntityImpl<EvtApropCredBensServicos, Long, DaoEvtApropCredBensServicosImpl> {


    private final ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;
    private final ServiceProdutoImpl serviceProduto;
    private final ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final ServiceConfiguracaoCertificadoImpl serviceConfCertificado;

    public ServiceEvtApropCredBensServicosImpl(ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros, ServiceProdutoImpl serviceProduto, ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento, HelperConfiguracaoCertificado helperConfigCertificado, ServiceConfiguracaoCertificadoImpl serviceConfCertificado, DaoEvtApropCredBensServicosImpl dao) {
        super(dao);
        this.serviceNotaFiscalTerceiros = serviceNotaFiscalTerceiros;
        this.serviceProduto = serviceProduto;
        this.serviceOpcoesFaturamento = serviceOpcoesFaturamento;
        this.helperConfigCertificado = helperConfigCertificado;
        this.serviceConfCertificado = serviceConfCertificado;
    }

    /**
     * Sets the back-reference on each item, so items added without one, as in
     * vincularItensManualmente, are linked to the event being saved. A null or empty list is
     * skipped.
     */
    @Override
    public EvtApropCredBensServicos beforeSave(EvtApropCredBensServicos vo) {
        if (isWithData(vo.getItens())) {
            for (ItemEvtApropCredBensServicos item : vo.getItens()) {
                item.setEvento(vo);
            }
        }
        return vo;
    }

    @Override
    public EvtApropCredBensServicos afterSaveEntity(EvtApropCredBensServicos entity) {
        // Refresh reloads the stored entity before it is sent. The checked ExceptionInvalidData is
        // wrapped in ExceptionRuntimeBase because this override declares no checked exceptions.
        try {
            flushData();
            getGenericDao().getEntityManager().refresh(entity);
            enviarEvento(entity, serviceOpcoesFaturamento.findByEmpresa(entity.getEmpresa()));
        } catch (ExceptionInvalidData ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(ex);
        }
        return entity;
    }

    /**
     * When the reply has at least one detail, only the first is copied back and vo is saved again.
     * A null or empty reply leaves vo unchanged and unsaved. Every exception, of either catch
     * branch, ends as ExceptionInvalidData holding only the message.
     */
    public void enviarEvento(EvtApropCredBensServicos vo, OpcoesFaturamento opcoesFaturamento) throws ExceptionInvalidData {
        try {
            ConfiguracaoCertificado config = serviceConfCertificado.getByEmpresa(vo.getEmpresa());
            ParamsCertificado params = helperConfigCertificado.build(config).getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamento.getTipoAmbiente()));
            NFeEnviaEventoRet ret = new UtilEvtApropCredBensServicos().enviarEvento(vo, params);
            if (isNotNull(ret) && isWithData(ret.getDetEventos())) {
                NFeEnviaEventoRet.NFEEnviaEventoRetDet det = ret.getDetEventos().getFirst();
                vo.setNrProtocolo(det.getNumeroProtocolo());
                // Status is set only when present, narrowed to a short: a code of 100 becomes
                // (short) 100.
                if (isNotNull(det.getCodigoStatus())) {
                    vo.setStatus(det.getCodigoStatus().shortValue());
                }
                vo.setDataEvento(det.getDataHoraRegistro());
                vo.setMotivo(det.getMotivo());
                this.saveOrUpdateOnly(vo);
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
     * Creates a new unsaved event for the invoice, throwing ExceptionObjNotFound if the id is
     * unknown, and copies each invoice item. For example, an invoice with items 1 and 2 yields two
     * event items with the same numbers, products and total quantities. Each is linked both to its
     * invoice item and to the new event.
     */
    public EvtApropCredBensServicos vincularNotaFiscal(Long idNotaTerceiros) throws ExceptionObjNotFound {

        NotaFiscalTerceiros notaTerceiros = serviceNotaFiscalTerceiros.getOrThrow(idNotaTerceiros);
        EvtApropCredBensServicos evento = new EvtApropCredBensServicos();

        evento.setNotaFiscalTerceiros(notaTerceiros);
        evento.setChaveNFe(notaTerceiros.getChaveNFE());

        if (isWithData(notaTerceiros.getItemNotaTerceiros())) {
            for (ItemNotaTerceiros itemNota : notaTerceiros.getItemNotaTerceiros()) {
                ItemEvtApropCredBensServicos itemEvento = new ItemEvtApropCredBensServicos();
                itemEvento.setNumeroItem(itemNota.getNumeroItem());
                itemEvento.setProduto(itemNota.getProduto());
                // The unit is copied as its sigla only when both the product and its unit are
                // present; otherwise it stays unset.
                if (isNotNull(itemNota.getProduto()) && isNotNull(itemNota.getProduto().getUnidadeMedida())) {
                    itemEvento.setUnidadeMedida(itemNota.getProduto().getUnidadeMedida().getSigla());
                }
                itemEvento.setQuantidade(itemNota.getQuantidadeTotal());
                itemEvento.setItensNotaTerceiros(itemNota);
                itemEvento.setEvento(evento);
                evento.getItens().add(itemEvento);
            }
        }
        return evento;
    }

    /**
     * Appends one item per product id to the given event, creating the list if it is null. A null
     * array returns the event as it is.
     */
    public EvtApropCredBensServicos vincularItensManualmente(EvtApropCredBensServicos evento, Long[] produtos) throws ExceptionObjNotFound {

        if (isNotNull(produtos)) {
            if (isNull(evento.getItens())) {
                evento.setItens(new ArrayList<>());
            }
            // Each id is loaded, or ExceptionObjNotFound is thrown, and items added before the
            // failing id stay in the list. Duplicate ids give duplicate items. These items get no
            // item number, quantity, invoice item or event link here; the event link is set later
            // by beforeSave.
            for (Long idProduto : produtos) {
                ItemEvtApropCredBensServicos itemEvento = new ItemEvtApropCredBensServicos();
                Produto produto = serviceProduto.getOrThrow(idProduto);
                itemEvento.setProduto(produto);
                if (isNotNull(produto.getUnidadeMedida())) {
                    itemEvento.setUnidadeMedida(produto.getUnidadeMedida().getSigla());
                }
                evento.getItens().add(itemEvento);
            }
        }
        return evento;
    }


}
