/*
 * Manages EvtApropriacaoCredPres entities: linking them to a nota fiscal, to products or to an
 * earlier event, and sending the event after each save. On save, beforeSave first points every
 * item back at its event. afterSaveEntity then flushes, reloads the entity and calls enviarEvento
 * with the company's OpcoesFaturamento. enviarEvento builds certificate parameters for the
 * configured environment, sends the event and picks the reply detail whose key matches the event's
 * key. It copies the reply fields onto the entity and saves it again. None of the three vincular
 * methods saves anything; they only change the entity they are given.
 */
package com.fenrevio.basementorservice.service.impl.evtapropriacaocredpres;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.eventosfiscais.EnumConstTipoNotaFiscalEventosFiscais;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EvtApropriacaoCredPres;
import com.fenrevio.basementor.model.vo.ItemEvtApropriacaoCredPres;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.apropriacaocreditopresumido.UtilEvtApropriacaoCredPresumido;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoEvtApropriacaoCredPresImpl;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class ServiceEvtApropriacaoCredPresImpl extends ServiceGenericEntityImpl<EvtApropriacaoCredPres, Long, DaoEvtApropriacaoCredPresImpl> {

    private final ServiceNotaFiscalPropriaImpl serviceNotaPropria;
    private final ServiceNotaFiscalTerceirosImpl serviceNotaTerceiros;
    private final ServiceProdutoImpl serviceProduto;
    private final ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final ServiceConfiguracaoCertificadoImpl serviceConfCertificado;

    /**
     * The constructor is written out because the DAO must go to super while the other
     * collaborators are stored in fields.
     */
    public ServiceEvtApropriacaoCredPresImpl(ServiceNotaFiscalPropriaImpl serviceNotaPropria, ServiceNotaFiscalTerceirosImpl serviceNotaTerceiros, ServiceProdutoImpl serviceProduto, ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento, HelperConfiguracaoCertificado helperConfigCertificado, ServiceConfiguracaoCertificadoImpl serviceConfCertificado, DaoEvtApropriacaoCredPresImpl genericDao) {
        super(genericDao);
        this.serviceNotaPropria = serviceNotaPropria;
        this.serviceNotaTerceiros = serviceNotaTerceiros;
        this.serviceProduto = serviceProduto;
        this.serviceOpcoesFaturamento = serviceOpcoesFaturamento;
        this.helperConfigCertificado = helperConfigCertificado;
        this.serviceConfCertificado = serviceConfCertificado;
    }

    @Override
    public EvtApropriacaoCredPres beforeSave(EvtApropriacaoCredPres vo) {
        // Items attached without setEvento, such as those built by a client, get their back
        // reference here. A null or empty item list is skipped.
        if (isWithData(vo.getItens())) {
            for (ItemEvtApropriacaoCredPres item : vo.getItens()) {
                item.setEvento(vo);
            }
        }
        return vo;
    }

    @Override
    public EvtApropriacaoCredPres afterSaveEntity(EvtApropriacaoCredPres entity) {
        try {
            // Pending writes are flushed first because refresh reloads the entity from the
            // database and would otherwise discard unwritten changes. After the reload,
            // enviarEvento sees the stored state rather than only what the caller set.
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
     * This is public and can be called with any options. It dereferences opcoesFaturamento,
     * though: a null there raises an exception inside the try, and the catch-all below turns it
     * into ExceptionInvalidData.
     */
    public void enviarEvento(EvtApropriacaoCredPres vo, OpcoesFaturamento opcoesFaturamento) throws ExceptionInvalidData {
        try {
            ConfiguracaoCertificado config = serviceConfCertificado.getByEmpresa(vo.getEmpresa());
            // The numeric tipoAmbiente from the options is mapped through
            // ConstAmbiente.valueOfCodigo, which selects the certificate parameters for that
            // environment.
            ParamsCertificado params = helperConfigCertificado.build(config).getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamento.getTipoAmbiente()));
            NFeEnviaEventoRet ret = new UtilEvtApropriacaoCredPresumido().enviarEvento(vo, params);
            // A null reply or an empty detail list ends the method quietly. Nothing is saved, and
            // the entity keeps its previous protocol and status.
            if (isNotNull(ret) && isWithData(ret.getDetEventos())) {
                // opt stays null when tipoNotaFiscal matches no branch, or when a PROPRIA or
                // TERCEIROS event has no linked nota. The two manual types have no linked nota, so
                // they match on the event's own chaveNFe.
                Optional<NFeEnviaEventoRet.NFEEnviaEventoRetDet> opt = null;
                if (isEquals(vo.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_PROPRIA.getCodigo()) && isNotNull(vo.getNotaFiscalPropria())) {
                    opt = ret.getDetEventos().stream().filter(i -> isEquals(i.getChave(), vo.getNotaFiscalPropria().getChaveNFE())).findFirst();
                } else if (isEquals(vo.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_TERCEIROS.getCodigo()) && isNotNull(vo.getNotaFiscalTerceiros())) {
                    opt = ret.getDetEventos().stream().filter(i -> isEquals(i.getChave(), vo.getNotaFiscalTerceiros().getChaveNFE())).findFirst();
                } else if (isEquals(vo.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_PROPRIA_MANUAL.getCodigo()) || isEquals(vo.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_TERCEIROS_MANUAL.getCodigo())) {
                    opt = ret.getDetEventos().stream().filter(i -> isEquals(i.getChave(), vo.getChaveNFe())).findFirst();
                }
                // Only the first detail with a matching key is used. When none matches, the entity
                // is not updated.
                if (isNotNull(opt) && opt.isPresent()) {
                    NFeEnviaEventoRet.NFEEnviaEventoRetDet det = opt.get();
                    vo.setNrProtocolo(det.getNumeroProtocolo());
                    // Status is overwritten only when the reply carries one, and it is narrowed
                    // with shortValue. A reply with no status therefore leaves the stored one as
                    // it was.
                    if (isNotNull(det.getCodigoStatus())) {
                        vo.setStatus(det.getCodigoStatus().shortValue());
                    }
                    vo.setDataEvento(det.getDataHoraRegistro());
                    vo.setMotivo(det.getMotivo());
                    vo.setChaveNFe(det.getChave());
                    // This persists the protocol, status, date, reason and key copied from the
                    // reply.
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
     * The cancelled event must already carry one of the two EVENTO_REG status values; otherwise
     * validation fails with the code V.ERP.2060.020. Its items are not copied, only the link,
     * protocol, nota and key.
     */
    public EvtApropriacaoCredPres vincularEventoCancelado(EvtApropriacaoCredPres evento, Long idEventoCancelado) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        EvtApropriacaoCredPres eventoCancelado = getOrThrow(idEventoCancelado);
        if (!isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort()) && !isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort())) {
            throw new ExceptionValidacaoDados("V.ERP.2060.020");
        }
        evento.setEventoCancelado(eventoCancelado);
        evento.setProtocoloEventoCancelado(eventoCancelado.getNrProtocolo());
        // Both notas are cleared first so that only the one matching the cancelled event's type
        // remains. For the manual types, both stay null, and the event relies on the chaveNFe
        // copied below.
        evento.setNotaFiscalPropria(null);
        evento.setNotaFiscalTerceiros(null);
        if (isEquals(eventoCancelado.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_PROPRIA.getCodigo())) {
            evento.setNotaFiscalPropria(eventoCancelado.getNotaFiscalPropria());
        }
        if (isEquals(eventoCancelado.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_TERCEIROS.getCodigo())) {
            evento.setNotaFiscalTerceiros(eventoCancelado.getNotaFiscalTerceiros());
        }
        evento.setChaveNFe(eventoCancelado.getChaveNFe());
        return evento;
    }

    /**
     * Only PROPRIA and TERCEIROS are handled: the nota is loaded by id from the matching service
     * and becomes the only linked nota. The event takes that nota's key, and its item list is
     * rebuilt with one item per nota item. For any other type, the event is returned unchanged.
     */
    public EvtApropriacaoCredPres vincularNotaFiscal(EvtApropriacaoCredPres evento, Long idNotaFiscal) throws ExceptionObjNotFound {
        if (isEquals(evento.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_PROPRIA.getCodigo())) {
            NotaFiscalPropria notaPropria = serviceNotaPropria.getOrThrow(idNotaFiscal);
            evento.setNotaFiscalPropria(notaPropria);
            evento.setNotaFiscalTerceiros(null);
            evento.setChaveNFe(notaPropria.getChaveNFE());
            // An existing item list is cleared in place rather than replaced, so previous items do
            // not survive the switch to a new nota.
            if (isNull(evento.getItens())) {
                evento.setItens(new ArrayList<>());
            } else {
                evento.getItens().clear();
            }
            if (isWithData(notaPropria.getItensNotaPropria())) {
                for (ItemNotaFiscalPropria itemNotaPropria : notaPropria.getItensNotaPropria()) {
                    ItemEvtApropriacaoCredPres itemEvento = new ItemEvtApropriacaoCredPres();
                    itemEvento.setNumeroItem(itemNotaPropria.getNumeroItem());
                    itemEvento.setProduto(itemNotaPropria.getProduto());
                    // Every nota item needs an ItemNotaLivroFiscal, because its total becomes the
                    // item's base value and is read without a null check.
                    itemEvento.setValorBaseCalculo(itemNotaPropria.getItemNotaLivroFiscal().getValorTotal());
                    itemEvento.setItensNotaPropria(itemNotaPropria);
                    itemEvento.setEvento(evento);
                    evento.getItens().add(itemEvento);
                }
            }
        } else if (isEquals(evento.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_TERCEIROS.getCodigo())) {
            // A missing id surfaces as ExceptionObjNotFound before the event is changed at all.
            NotaFiscalTerceiros notaTerceiros = serviceNotaTerceiros.getOrThrow(idNotaFiscal);
            evento.setNotaFiscalPropria(null);
            evento.setNotaFiscalTerceiros(notaTerceiros);
            evento.setChaveNFe(notaTerceiros.getChaveNFE());
            if (isNull(evento.getItens())) {
                evento.setItens(new ArrayList<>());
            } else {
                evento.getItens().clear();
            }
            if (isWithData(notaTerceiros.getItemNotaTerceiros())) {
                for (ItemNotaTerceiros itemNotaTerceiros : notaTerceiros.getItemNotaTerceiros()) {
                    ItemEvtApropriacaoCredPres itemEvento = new ItemEvtApropriacaoCredPres();
                    itemEvento.setNumeroItem(itemNotaTerceiros.getNumeroItem());
                    itemEvento.setProduto(itemNotaTerceiros.getProduto());
                    itemEvento.setValorBaseCalculo(itemNotaTerceiros.getItemNotaLivroFiscal().getValorTotal());
                    itemEvento.setItensNotaTerceiros(itemNotaTerceiros);
                    itemEvento.setEvento(evento);
                    evento.getItens().add(itemEvento);
                }
            }
        }
        return evento;
    }

    /**
     * Unlike vincularNotaFiscal, this appends to the existing items, creating a list only when it
     * is null or empty. Each id is loaded in order, and the first missing one throws after the
     * earlier items are already added. Repeated ids give repeated items. New items carry only
     * produto and evento, with no item number or base value. A null array adds nothing.
     */
    public EvtApropriacaoCredPres vincularItensManualmente(EvtApropriacaoCredPres evento, Long[] produtos) throws ExceptionObjNotFound {
        if (!isWithData(evento.getItens())) {
            evento.setItens(new ArrayList<>());
        }
        if (isNotNull(produtos)) {
            for (Long idproduto : produtos) {
                Produto produto = serviceProduto.getOrThrow(idproduto);
                ItemEvtApropriacaoCredPres itemEvento = new ItemEvtApropriacaoCredPres();
                itemEvento.setProduto(produto);
                itemEvento.setEvento(evento);
                evento.getItens().add(itemEvento);
            }
        }
        return evento;
    }
}
