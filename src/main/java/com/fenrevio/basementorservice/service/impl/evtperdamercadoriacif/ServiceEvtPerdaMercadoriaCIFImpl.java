/*
 * Builds, sends and records loss-of-goods events tied to an electronic invoice key, on top of the
 * generic entity service. Callers first shape an unsaved event with the vincular methods: they
 * copy data from a registered event being cancelled, add items from product ids, or copy items
 * from an own or third-party invoice after checking who pays the freight. On save, beforeSave
 * points each item back at its event. afterSaveEntity then flushes, reloads the entity and calls
 * enviarEvento. enviarEvento signs the send with the company's certificate for the billing
 * environment and copies the matching return detail onto the event before saving it again.
 */
package com.fenrevio.basementorservice.service.impl.evtperdamercadoriacif;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.eventosfiscais.EnumConstOrigemEventoEventosFiscais;
import com.fenrevio.basementor.constants.enums.eventosfiscais.EnumConstTipoNotaFiscalEventosFiscais;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.tipofrete.EnumConstTipoFrete;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EvtPerdaMercadoriaCIF;
import com.fenrevio.basementor.model.vo.ItemEvtPerdaMercadoriaCIF;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.perdamercadoriacif.UtiEvtPerdaMercadoriaCif;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoEvtPerdaMercadoriaCIFImpl;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceNotaFiscalPropria;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEvtPerdaMercadoriaCIFImpl extends ServiceGenericEntityImpl<EvtPerdaMercadoriaCIF, Long, DaoEvtPerdaMercadoriaCIFImpl> {

    /**
     * Collaborators injected through the constructor; the product and invoice services resolve ids
     * in the vincular methods, while the billing-options and certificate services feed
     * enviarEvento.
     */
    private final ServiceProdutoImpl serviceProduto;
    private final ServiceNotaFiscalPropria serviceNotaFiscalPropria;
    private final ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;
    private final ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final ServiceConfiguracaoCertificadoImpl serviceConfCertificado;

    @Autowired
    public ServiceEvtPerdaMercadoriaCIFImpl(ServiceProdutoImpl serviceProduto, ServiceNotaFiscalPropria serviceNotaFiscalPropria,
                                            ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros, ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento,
                                            HelperConfiguracaoCertificado helperConfigCertificado, ServiceConfiguracaoCertificadoImpl serviceConfCertificado,
                                            DaoEvtPerdaMercadoriaCIFImpl genericDao) {
        super(genericDao);
        this.serviceProduto = serviceProduto;
        this.serviceNotaFiscalPropria = serviceNotaFiscalPropria;
        this.serviceNotaFiscalTerceiros = serviceNotaFiscalTerceiros;
        this.serviceOpcoesFaturamento = serviceOpcoesFaturamento;
        this.helperConfigCertificado = helperConfigCertificado;
        this.serviceConfCertificado = serviceConfCertificado;
    }

    /**
     * Sets the back reference on every item so each one is saved pointing at this event; when the
     * item list has no data the event passes through untouched.
     */
    @Override
    public EvtPerdaMercadoriaCIF beforeSave(EvtPerdaMercadoriaCIF vo){
        if (isWithData(vo.getItens())){
            for (ItemEvtPerdaMercadoriaCIF item : vo.getItens()){
                item.setEvento(vo);
            }
        }
        return vo;
    }

    /**
     * Runs once the entity is saved, so the event is only sent for data that is already persisted.
     */
    @Override
    public EvtPerdaMercadoriaCIF afterSaveEntity(EvtPerdaMercadoriaCIF entity) {
        try {
            // Flushing and then refreshing makes the entity carry the database state, such as
            // generated values, before it is serialized and sent.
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
     * Sends the event and, if the return holds a detail whose key matches the event's invoice key,
     * stores protocol, status, registration time, reason and key on the event and saves it. With
     * no matching detail nothing is written back.
     */
    public void enviarEvento(EvtPerdaMercadoriaCIF vo, OpcoesFaturamento opcoesFaturamento) throws ExceptionInvalidData {
        try {
            ConfiguracaoCertificado config = serviceConfCertificado.getByEmpresa(vo.getEmpresa());
            // The billing options' tipoAmbiente code is turned into a ConstAmbiente, which selects
            // which certificate parameters the built configuration returns.
            ParamsCertificado params = helperConfigCertificado.build(config).getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamento.getTipoAmbiente()));
            NFeEnviaEventoRet ret = new UtiEvtPerdaMercadoriaCif()
                    .enviarEvento(vo, params);
            // A null return or one with no details skips all write-back; the event keeps whatever
            // status it had after the first save.
            if (isNotNull(ret) && isWithData(ret.getDetEventos())) {
                // Stays null when the invoice type matches none of the branches below, or when an
                // own or third-party type has no linked invoice; the null check further down then
                // skips the update.
                Optional<NFeEnviaEventoRet.NFEEnviaEventoRetDet> opt = null;
                // Linked own and third-party invoices are matched by their own key; for example, a
                // TIPO_NF_PROPRIA event with a linked invoice takes the first detail whose key
                // equals that invoice's chaveNFE.
                if (isEquals(vo.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_PROPRIA.getCodigo()) && isNotNull(vo.getNotaFiscalPropria())) {
                    opt = ret.getDetEventos().stream().filter(i -> isEquals(i.getChave(), vo.getNotaFiscalPropria().getChaveNFE())).findFirst();
                } else if (isEquals(vo.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_TERCEIROS.getCodigo()) && isNotNull(vo.getNotaFiscalTerceiros())) {
                    opt = ret.getDetEventos().stream().filter(i -> isEquals(i.getChave(), vo.getNotaFiscalTerceiros().getChaveNFE())).findFirst();
                } else if (isEquals(vo.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_PROPRIA_MANUAL.getCodigo())
                        || isEquals(vo.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_TERCEIROS_MANUAL.getCodigo())) {
                    opt = ret.getDetEventos().stream().filter(i -> isEquals(i.getChave(), vo.getChaveNFe())).findFirst();
                }
                if (isNotNull(opt) && opt.isPresent()) {
                    NFeEnviaEventoRet.NFEEnviaEventoRetDet det = opt.get();
                    vo.setNrProtocolo(det.getNumeroProtocolo());
                    if (isNotNull(det.getCodigoStatus())) {
                        // The returned status code is narrowed to short because that is the type
                        // the event stores.
                        vo.setStatus(det.getCodigoStatus().shortValue());
                    }
                    vo.setDataEvento(det.getDataHoraRegistro());
                    vo.setMotivo(det.getMotivo());
                    vo.setChaveNFe(det.getChave());
                    // Second save, so the values returned by the send are persisted on the same
                    // entity.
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
     * Fills an unsaved event from the event it cancels, loaded by id; getOrThrow raises
     * ExceptionObjNotFound when the id does not exist. The returned object is the same instance
     * that was passed in, changed but not saved.
     */
    public EvtPerdaMercadoriaCIF vincularEventoCancelado(EvtPerdaMercadoriaCIF evento, Long idEventoCancelado)
            throws ExceptionObjNotFound, ExceptionValidacaoDados {
        EvtPerdaMercadoriaCIF eventoCancelado = getOrThrow(idEventoCancelado);
        // Only a cancelled event whose status is one of the two registered statuses, linked or not
        // linked to an invoice, is accepted; any other status raises V.ERP.2056.016.
        if (!isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort())
                && !isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort())) {
            throw new ExceptionValidacaoDados("V.ERP.2056.016");
        }
        evento.setTipoNotaFiscal(eventoCancelado.getTipoNotaFiscal());
        evento.setProtocoloEventoCancelado(eventoCancelado.getNrProtocolo());
        evento.setChaveNFe(eventoCancelado.getChaveNFe());
        evento.setEventoCancelado(eventoCancelado);
        // Both invoice links are cleared first, so an earlier link on the event cannot survive;
        // the next two checks then restore only the link that matches the cancelled event's type.
        evento.setNotaFiscalPropria(null);
        evento.setNotaFiscalTerceiros(null);
        if (isEquals(eventoCancelado.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_PROPRIA.getCodigo())) {
            evento.setNotaFiscalPropria(eventoCancelado.getNotaFiscalPropria());
        }
        if (isEquals(eventoCancelado.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_TERCEIROS.getCodigo())) {
            evento.setNotaFiscalTerceiros(eventoCancelado.getNotaFiscalTerceiros());
        }
        // The origin follows the invoice type: own or own-manual gives CIF_AUTOR_EVENTO_EMITENTE,
        // third-party or third-party-manual gives FOB_AUTOR_EVENTO_DESTINATARIO, and any other
        // type leaves the origin as it was.
        if (isEquals(eventoCancelado.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_PROPRIA.getCodigo())
                || isEquals(eventoCancelado.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_PROPRIA_MANUAL.getCodigo())) {
            evento.setOrigemEvento(EnumConstOrigemEventoEventosFiscais.CIF_AUTOR_EVENTO_EMITENTE.getCodigo());
        }
        if (isEquals(eventoCancelado.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_TERCEIROS.getCodigo())
                || isEquals(eventoCancelado.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_TERCEIROS_MANUAL.getCodigo())) {
            evento.setOrigemEvento(EnumConstOrigemEventoEventosFiscais.FOB_AUTOR_EVENTO_DESTINATARIO.getCodigo());
        }
        return evento;
    }

    /**
     * Appends one item per product id and keeps any items already present, so calling it twice, or
     * passing the same id twice, gives duplicate items. Items carry only product, unit and event,
     * with no quantity or tax values.
     */
    public EvtPerdaMercadoriaCIF vincularItensManualmente(EvtPerdaMercadoriaCIF evento, final Long[] produtos) throws ExceptionObjNotFound {
        // An empty list is replaced as well as a null one, so the loop can always add to a list it
        // owns.
        if (!isWithData(evento.getItens())) {
            List<ItemEvtPerdaMercadoriaCIF> lista = new ArrayList<>();
            evento.setItens(lista);
        }
        for (Long idProduto : produtos) {
            // A missing id throws ExceptionObjNotFound partway through the loop, and items added
            // for earlier ids stay on the event.
            Produto produto = serviceProduto.getOrThrow(idProduto);
            ItemEvtPerdaMercadoriaCIF item = new ItemEvtPerdaMercadoriaCIF();
            item.setProduto(produto);
            if (!isNull(produto.getUnidadeMedida())) {
                item.setUnidadeMedida(produto.getUnidadeMedida().getSigla());
            }
            item.setEvento(evento);
            evento.getItens().add(item);
        }
        return evento;
    }

    /**
     * Links an own or third-party invoice according to the event's current invoice type and
     * rebuilds the item list from that invoice's items. For any other type the event is returned
     * unchanged and idNotaFiscal is ignored.
     */
    public EvtPerdaMercadoriaCIF vincularNotaFiscal(EvtPerdaMercadoriaCIF evento, final Long idNotaFiscal) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        if (isEquals(evento.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_PROPRIA.getCodigo())) {
            NotaFiscalPropria notaPropria = serviceNotaFiscalPropria.getOrThrow(idNotaFiscal);
            validarNotaPropriaFreteRemetente(notaPropria);
            evento.setNotaFiscalPropria(notaPropria);
            evento.setNotaFiscalTerceiros(null);
            evento.setChaveNFe(notaPropria.getChaveNFE());
            // Existing items are always dropped, so the event ends with exactly one item per
            // invoice item.
            if (isNull(evento.getItens())) {
                evento.setItens(new ArrayList<>());
            } else {
                evento.getItens().clear();
            }
            if (isWithData(notaPropria.getItensNotaPropria())) {
                for (ItemNotaFiscalPropria itemNotaPropria : notaPropria.getItensNotaPropria()) {
                    ItemEvtPerdaMercadoriaCIF itemEvento = new ItemEvtPerdaMercadoriaCIF();
                    itemEvento.setItensNotaPropria(itemNotaPropria);
                    itemEvento.setNumeroItem(itemNotaPropria.getNumeroItem());
                    itemEvento.setProduto(itemNotaPropria.getProduto());
                    if (isNotNull(itemNotaPropria.getUnidadeMedida())) {
                        itemEvento.setUnidadeMedida(itemNotaPropria.getUnidadeMedida().getSigla());
                    }
                    itemEvento.setQuantidade(itemNotaPropria.getQuantidadeTotal());
                    // The IBS amount is the sum of the state and municipal parts. For example, a
                    // state part of 10.00 and a municipal part of 2.50 gives 12.50. The same sum
                    // goes to both the IBS value and the reversed IBS value, and CBS is copied the
                    // same way.
                    itemEvento.setValorIBS(itemNotaPropria.getImpostoIBS().getValorIBSUF()
                            + itemNotaPropria.getImpostoIBS().getValorIBSMun());
                    itemEvento.setValorCBS(itemNotaPropria.getImpostoCBS().getValorCBS());
                    itemEvento.setValorEstornadoIBS(itemNotaPropria.getImpostoIBS().getValorIBSUF()
                            + itemNotaPropria.getImpostoIBS().getValorIBSMun());
                    itemEvento.setValorEstornadoCBS(itemNotaPropria.getImpostoCBS().getValorCBS());

                    itemEvento.setEvento(evento);
                    evento.getItens().add(itemEvento);
                }
            }
        } else if (isEquals(evento.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_TERCEIROS.getCodigo())) {
            NotaFiscalTerceiros notaTerceiros = serviceNotaFiscalTerceiros.getOrThrow(idNotaFiscal);
            validarNotaTerceirosFreteDestinatario(notaTerceiros);
            evento.setNotaFiscalTerceiros(notaTerceiros);
            evento.setNotaFiscalPropria(null);
            evento.setChaveNFe(notaTerceiros.getChaveNFE());
            if (isNull(evento.getItens())) {
                evento.setItens(new ArrayList<>());
            } else {
                evento.getItens().clear();
            }
            if (isWithData(notaTerceiros.getItemNotaTerceiros())) {
                for (ItemNotaTerceiros itemNotaTerceiros : notaTerceiros.getItemNotaTerceiros()) {
                    ItemEvtPerdaMercadoriaCIF itemEvento = new ItemEvtPerdaMercadoriaCIF();
                    itemEvento.setItensNotaTerceiros(itemNotaTerceiros);
                    itemEvento.setNumeroItem(itemNotaTerceiros.getNumeroItem());
                    itemEvento.setProduto(itemNotaTerceiros.getProduto());
                    if (isNotNull(itemNotaTerceiros.getUnidadeMedida())) {
                        itemEvento.setUnidadeMedida(itemNotaTerceiros.getUnidadeMedida().getSigla());
                    }
                    itemEvento.setQuantidade(itemNotaTerceiros.getQuantidadeTotal());

                    itemEvento.setEvento(evento);
                    evento.getItens().add(itemEvento);
                }
            }
        }
        return evento;
    }

    /**
     * Accepts an own invoice only when its transport data, freight type and payer code are all
     * present and the payer is the CIF sender. A missing step and a different payer both raise the
     * same code, V.ERP.2056.017.
     */
    private void validarNotaPropriaFreteRemetente(NotaFiscalPropria notaPropria) throws ExceptionValidacaoDados {
        if (isNull(notaPropria.getDadosTransNfPropria())
                || isNull(notaPropria.getDadosTransNfPropria().getTipoFrete())
                || isNull(notaPropria.getDadosTransNfPropria().getTipoFrete().getFretePorConta())) {
            throw new ExceptionValidacaoDados("V.ERP.2056.017");
        }
        boolean freteRemetente = isEquals(notaPropria.getDadosTransNfPropria().getTipoFrete().getFretePorConta(),
                EnumConstTipoFrete.FRETE_POR_CONTA_REMETENTE_CIF.getValue());
        if (!freteRemetente) {
            throw new ExceptionValidacaoDados("V.ERP.2056.017");
        }
    }

    /**
     * Mirror of the own-invoice check for third-party invoices: it requires the freight payer to
     * be the FOB recipient, and both a missing value and a different payer raise V.ERP.2056.018.
     */
    private void validarNotaTerceirosFreteDestinatario(NotaFiscalTerceiros notaTerceiros) throws ExceptionValidacaoDados {
        if (isNull(notaTerceiros.getTipoFrete())
                || isNull(notaTerceiros.getTipoFrete().getFretePorConta())) {
            throw new ExceptionValidacaoDados("V.ERP.2056.018");
        }
        boolean freteDestinatario = isEquals(notaTerceiros.getTipoFrete().getFretePorConta(),
                EnumConstTipoFrete.FRETE_POR_CONTA_DESTINATARIO_FOB.getValue());
        if (!freteDestinatario) {
            throw new ExceptionValidacaoDados("V.ERP.2056.018");
        }
    }

}
