/*
 * Manages a fiscal event (EvtDestConsumoPessoal) from preparation through transmission. The
 * vincular* methods fill an unsaved event in memory: they link it to a third-party or import
 * invoice and copy that invoice's items, add items from product ids, resolve referenced NFe or
 * NFCe documents, or turn it into the cancellation of an earlier event. None of them persist
 * anything. Saving through the generic base class sets each item's back-reference in beforeSave.
 * afterSaveEntity then sends the event to the web service using the company's certificate and
 * stores the returned protocol and status on the same entity.
 */
package com.fenrevio.basementorservice.service.impl.evtdestconsumopessoal;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.eventosfiscais.EnumTipoDocumentoEventosFiscais;
import com.fenrevio.basementor.constants.enums.eventosfiscais.EnumTipoDocumentoReferenciadoEventosFiscais;
import com.fenrevio.basementor.constants.enums.evtctedesacordo.EnumTipoEventoCTeDesacordo;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EvtDestConsumoPessoal;
import com.fenrevio.basementor.model.vo.ItemEvtDestConsumoPessoal;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.destconsumopessoal.UtilEvtDestConsumoPessoal;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoEvtDestConsumoPessoalImpl;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.nfce.ServiceNFCeImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceNotaFiscalTerceiros;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;

import org.springframework.stereotype.Service;

@Service
public class ServiceEvtDestConsumoPessoalImpl
        extends ServiceGenericEntityImpl<EvtDestConsumoPessoal, Long, DaoEvtDestConsumoPessoalImpl> {

    private final ServiceProdutoImpl serviceProduto;
    private final ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria;
    private final ServiceNotaFiscalTerceiros serviceNotaFiscalTerceiros;
    private final ServiceNFCeImpl serviceNFCe;
    private final ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;
    /**
     * The injected helper is only used to call build with the company's certificate configuration,
     * and the built helper supplies the certificate parameters.
     */
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final ServiceConfiguracaoCertificadoImpl serviceConfCertificado;

    public ServiceEvtDestConsumoPessoalImpl(
            ServiceProdutoImpl serviceProduto,
            ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria,
            ServiceNotaFiscalTerceiros serviceNotaFiscalTerceiros,
            ServiceNFCeImpl serviceNFCe,
            ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento,
            HelperConfiguracaoCertificado helperConfigCertificado,
            ServiceConfiguracaoCertificadoImpl serviceConfCertificado,
            DaoEvtDestConsumoPessoalImpl genericDao
    ) {
        // The generic base class keeps this DAO, and getOrThrow, saveOrUpdateOnly, flushData and
        // getGenericDao all go through it.
        super(genericDao);
        this.serviceProduto             = serviceProduto;
        this.serviceNotaFiscalPropria   = serviceNotaFiscalPropria;
        this.serviceNotaFiscalTerceiros = serviceNotaFiscalTerceiros;
        this.serviceNFCe                = serviceNFCe;
        this.serviceOpcoesFaturamento   = serviceOpcoesFaturamento;
        this.helperConfigCertificado    = helperConfigCertificado;
        this.serviceConfCertificado     = serviceConfCertificado;
    }

    @Override
    public EvtDestConsumoPessoal beforeSave(EvtDestConsumoPessoal vo) {
        // Each item gets its parent event here, so items added directly to the list are not left
        // without an event when saved. A null or empty list skips the loop.
        if (isWithData(vo.getItens())) {
            for (ItemEvtDestConsumoPessoal item : vo.getItens()) {
                item.setEvento(vo);
            }
        }
        return vo;
    }

    @Override
    public EvtDestConsumoPessoal afterSaveEntity(EvtDestConsumoPessoal entity) {
        try {
            // Pending changes are flushed and the entity is reloaded from the database before
            // transmission, so the event that is sent carries the stored state rather than the
            // in-memory copy.
            flushData();
            getGenericDao().getEntityManager().refresh(entity);
            // Transmission happens inside the save call, using the billing options of the event's
            // company. Any send failure arrives as ExceptionInvalidData and leaves the save as an
            // unchecked ExceptionRuntimeBase.
            enviarEvento(entity, serviceOpcoesFaturamento.findByEmpresa(entity.getEmpresa()));
            return entity;
        } catch (ExceptionInvalidData ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(ex);
        }
    }

    public void enviarEvento(EvtDestConsumoPessoal vo, OpcoesFaturamento opcoesFaturamento) throws ExceptionInvalidData {
        try {
            // The certificate configuration is chosen by the event's company, and the environment
            // by the billing options' tipoAmbiente code via ConstAmbiente.valueOfCodigo. Both
            // opcoesFaturamento and its ambient code must therefore resolve.
            ConfiguracaoCertificado config             = serviceConfCertificado.getByEmpresa(vo.getEmpresa());
            HelperConfiguracaoCertificado configurador = helperConfigCertificado.build(config);
            ParamsCertificado params = configurador.getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamento.getTipoAmbiente()));

            // If the result is null or has no details, the event is neither changed nor saved
            // again.
            NFeEnviaEventoRet ret = new UtilEvtDestConsumoPessoal().enviarEvento(vo, params);

            // Both catch blocks reduce any failure, checked or unchecked, to an
            // ExceptionInvalidData that keeps only the original message.
            if (isNotNull(ret) && isWithData(ret.getDetEventos())) {
                // Only the first returned detail is read, and any further details are ignored.
                NFeEnviaEventoRet.NFEEnviaEventoRetDet det = ret.getDetEventos().getFirst();
                vo.setNrProtocolo(det.getNumeroProtocolo());
                // A null status code keeps the event's previous status. Otherwise the code is
                // narrowed to short to match the entity field.
                if (isNotNull(det.getCodigoStatus())) {
                    vo.setStatus(det.getCodigoStatus().shortValue());
                }
                vo.setDataEvento(det.getDataHoraRegistro());
                vo.setMotivo(det.getMotivo());
                // The response fields are persisted immediately, separately from the save that
                // triggered this send.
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

    public EvtDestConsumoPessoal vincularEventoCancelado(EvtDestConsumoPessoal evento, Long idEventoCancelado)
            throws ExceptionObjNotFound, ExceptionValidacaoDados {

        // Turns the given event into a cancellation of a stored event, and throws
        // ExceptionObjNotFound when the id is unknown. The result is not saved here.
        EvtDestConsumoPessoal eventoCancelado = getOrThrow(idEventoCancelado);

        // Only an event in one of the two registered statuses, linked or not linked to an NFe, can
        // be cancelled. Any other status, including null, fails with V.ERP.2059.016 before the
        // given event is touched.
        if (!isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort())
                && !isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort())) {
            throw new ExceptionValidacaoDados("V.ERP.2059.016");
        }

        evento.setProtocoloEventoCancelado(eventoCancelado.getNrProtocolo());
        evento.setChaveNFe(eventoCancelado.getChaveNFe());
        evento.setEventoCancelado(eventoCancelado);
        evento.setTipoDocumento(eventoCancelado.getTipoDocumento());
        // The cancellation code comes from the CT-e disagreement event enum, while the document
        // type and key are copied from the cancelled event.
        evento.setTipoEvento(EnumTipoEventoCTeDesacordo.EVENTO_CANCELAMENTO.getCodigo());
        // Both invoice links are cleared first and then only the one matching the copied document
        // type is restored. A link left over from the other type is therefore dropped. The items
        // are not changed.
        evento.setNotaTerceiros(null);
        evento.setNotaImportacao(null);

        if (isEquals(eventoCancelado.getTipoDocumento(), EnumTipoDocumentoEventosFiscais.TIPO_DOCUMENTO_NFE_TERCEIROS.getCodigo())) {
            evento.setNotaTerceiros(eventoCancelado.getNotaTerceiros());
        }
        if (isEquals(eventoCancelado.getTipoDocumento(), EnumTipoDocumentoEventosFiscais.TIPO_DOCUMENTO_NFE_IMPORTACAO.getCodigo())) {
            evento.setNotaImportacao(eventoCancelado.getNotaImportacao());
        }

        return evento;
    }

    public EvtDestConsumoPessoal vincularNotaFiscal(EvtDestConsumoPessoal evento, Long idNotaFiscal)
            throws ExceptionObjNotFound, ExceptionValidacaoDados {
        // The branch is chosen by the document type already set on the event. Any other type
        // returns the event unchanged and looks nothing up.
        if (isEquals(evento.getTipoDocumento(), EnumTipoDocumentoEventosFiscais.TIPO_DOCUMENTO_NFE_TERCEIROS.getCodigo())) {

            NotaFiscalTerceiros notaTerceiros = serviceNotaFiscalTerceiros.getOrThrow(idNotaFiscal);
            evento.setNotaTerceiros(notaTerceiros);
            evento.setNotaImportacao(null);
            evento.setChaveNFe(notaTerceiros.getChaveNFE());

            // Existing items are discarded in place, keeping the same list object. A second call
            // with another invoice therefore replaces the items rather than adding to them.
            if (isNull(evento.getItens())) {
                evento.setItens(new ArrayList<>());
            } else {
                evento.getItens().clear();
            }

            if (isWithData(notaTerceiros.getItemNotaTerceiros())) {
                for (ItemNotaTerceiros itemNotaTerceiro : notaTerceiros.getItemNotaTerceiros()) {
                    ItemEvtDestConsumoPessoal itemEvento = new ItemEvtDestConsumoPessoal();
                    itemEvento.setNumeroItem(itemNotaTerceiro.getNumeroItem());
                    itemEvento.setProduto(itemNotaTerceiro.getProduto());
                    // The unit symbol is copied only when the invoice item has a unit. Otherwise
                    // it stays null.
                    if (isNotNull(itemNotaTerceiro.getUnidadeMedida())) {
                        itemEvento.setUnidadeMedida(itemNotaTerceiro.getUnidadeMedida().getSigla());
                    }
                    itemEvento.setQuantidade(itemNotaTerceiro.getQuantidadeTotal());
                    itemEvento.setItemNotaTerceiros(itemNotaTerceiro);
                    itemEvento.setEvento(evento);
                    evento.getItens().add(itemEvento);
                }
            }
        } else if (isEquals(evento.getTipoDocumento(), EnumTipoDocumentoEventosFiscais.TIPO_DOCUMENTO_NFE_IMPORTACAO.getCodigo())) {

            NotaFiscalPropria notaPropria = serviceNotaFiscalPropria.getOrThrow(idNotaFiscal);
            // The nature-of-operation check runs before any field of the event is set, so a
            // rejected invoice leaves the event as it was.
            validarNotaPropriaImportacaoPorNaturezaEntrada(notaPropria);
            evento.setNotaImportacao(notaPropria);
            evento.setNotaTerceiros(null);
            evento.setChaveNFe(notaPropria.getChaveNFE());

            if (isNull(evento.getItens())) {
                evento.setItens(new ArrayList<>());
            } else {
                evento.getItens().clear();
            }

            if (isWithData(notaPropria.getItensNotaPropria())) {
                for (ItemNotaFiscalPropria itemNotaPropria : notaPropria.getItensNotaPropria()) {
                    ItemEvtDestConsumoPessoal itemEvento = new ItemEvtDestConsumoPessoal();
                    itemEvento.setNumeroItem(itemNotaPropria.getNumeroItem());
                    itemEvento.setProduto(itemNotaPropria.getProduto());
                    if (isNotNull(itemNotaPropria.getUnidadeMedida())) {
                        itemEvento.setUnidadeMedida(itemNotaPropria.getUnidadeMedida().getSigla());
                    }
                    itemEvento.setQuantidade(itemNotaPropria.getQuantidadeTotal());
                    // The IBS value is the state part plus the municipal part, for example 10.50 +
                    // 2.30 = 12.80. The CBS value is copied as is. Both tax objects are read
                    // without a null check, so each invoice item must carry them.
                    itemEvento.setValorIBS(itemNotaPropria.getImpostoIBS().getValorIBSUF()
                            + itemNotaPropria.getImpostoIBS().getValorIBSMun());
                    itemEvento.setValorCBS(itemNotaPropria.getImpostoCBS().getValorCBS());
                    itemEvento.setItemNotaImportacao(itemNotaPropria);
                    itemEvento.setEvento(evento);
                    evento.getItens().add(itemEvento);
                }
            }
        }
        return evento;
    }

    /**
     * Rejects with V.ERP.2059.017 when the nature of operation or its entradaSaida flag is
     * missing, or when the flag is not 2. For example, a flag of 1 fails, and 2 passes.
     */
    private void validarNotaPropriaImportacaoPorNaturezaEntrada(NotaFiscalPropria notaPropria) throws ExceptionValidacaoDados {
        if (isNull(notaPropria.getNaturezaOperacao()) || isNull(notaPropria.getNaturezaOperacao().getEntradaSaida())) {
            throw new ExceptionValidacaoDados("V.ERP.2059.017");
        }
        boolean notaEntradaSaida2 = isEquals(notaPropria.getNaturezaOperacao().getEntradaSaida(), (short) 2);
        if (!notaEntradaSaida2) {
            throw new ExceptionValidacaoDados("V.ERP.2059.017");
        }
    }

    /**
     * Unlike vincularNotaFiscal, this appends to the existing items. A null or empty list is
     * replaced by a new one first.
     */
    public EvtDestConsumoPessoal vincularItensManualmente(EvtDestConsumoPessoal evento, Long[] produtos) throws ExceptionObjNotFound {
        if (!isWithData(evento.getItens())) {
            evento.setItens(new ArrayList<>());
        }
        if (isNotNull(produtos)) {
            // Each id is loaded separately, and duplicate ids give duplicate items. An unknown id
            // throws ExceptionObjNotFound partway through, leaving the items already added on the
            // event. The new items have no item number and no quantity. A null array leaves the
            // item list otherwise unchanged.
            for (Long idProduto : produtos) {
                Produto produto = serviceProduto.getOrThrow(idProduto);
                ItemEvtDestConsumoPessoal item = new ItemEvtDestConsumoPessoal();
                item.setProduto(produto);
                if (isNotNull(produto.getUnidadeMedida())) {
                    item.setUnidadeMedida(produto.getUnidadeMedida().getSigla());
                }
                item.setEvento(evento);
                evento.getItens().add(item);
            }
        }
        return evento;
    }

    public EvtDestConsumoPessoal vincularDocReferenciado(EvtDestConsumoPessoal evento)
            throws ExceptionObjNotFound, ExceptionValidacaoDados {
        // Items whose reference type is neither NFe nor NFCe, or that carry no referenced
        // document, are left as they are. A failing item throws after earlier items were already
        // updated.
        if (isWithData(evento.getItens())) {
            for (ItemEvtDestConsumoPessoal itemEvento : evento.getItens()) {
                if (isEquals(itemEvento.getTipoDocumentoReferenciado(), EnumTipoDocumentoReferenciadoEventosFiscais.DOCUMENTO_REFERENCIADO_NFE.getEnumId())) {
                    if (isNotNull(itemEvento.getDocumentoReferenciadoNFe())) {
                        // The referenced document may hold only an identifier. It is reloaded by
                        // that id, and the full entity replaces it on the item.
                        Long idNFe = itemEvento.getDocumentoReferenciadoNFe().getIdentificador();
                        NotaFiscalPropria nota = serviceNotaFiscalPropria.getOrThrow(idNFe);
                        validarStatusNotaAutorizada(nota.getStatus());
                        itemEvento.setDocumentoReferenciadoNFe(nota);
                        // The other document type's reference is cleared, so an item never keeps
                        // both an NFe and an NFCe, and the key is copied from the loaded document.
                        itemEvento.setDocumentoReferenciadoNFCe(null);
                        itemEvento.setChaveDocumentoReferenciado(nota.getChaveNFE());
                    }
                } else if (isEquals(itemEvento.getTipoDocumentoReferenciado(), EnumTipoDocumentoReferenciadoEventosFiscais.DOCUMENTO_REFERENCIADO_NFCE.getEnumId())) {
                    if (isNotNull(itemEvento.getDocumentoReferenciadoNFCe())) {
                        Long idNFCE = itemEvento.getDocumentoReferenciadoNFCe().getIdentificador();
                        NFCe notaNFCe = serviceNFCe.getOrThrow(idNFCE);
                        validarStatusNotaAutorizada(notaNFCe.getStatus());
                        itemEvento.setDocumentoReferenciadoNFCe(notaNFCe);
                        itemEvento.setDocumentoReferenciadoNFe(null);
                        itemEvento.setChaveDocumentoReferenciado(notaNFCe.getChaveNFCe());
                    }
                }
            }
        }

        return evento;
    }

    /**
     * Accepts any Number so both the NFe and the NFCe status can be passed, and compares it as an
     * int. A null status, or one that is neither authorized nor authorized out of time, fails with
     * V.ERP.2059.018.
     */
    private void validarStatusNotaAutorizada(Number status) throws ExceptionValidacaoDados {
        if (isNull(status)) {
            throw new ExceptionValidacaoDados("V.ERP.2059.018");
        }
        int statusInt           = status.intValue();
        boolean autorizada = isEquals(statusInt, EnumConstNFeStatus.AUTORIZADA.getValue())
                || isEquals(statusInt, EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());
        if (!autorizada) {
            throw new ExceptionValidacaoDados("V.ERP.2059.018");
        }
    }
}
