/*
 * Manages events that record a supply as not carried out against an invoice the company issued.
 * Before a save, each item gets a reference to its parent event. After the save, the entity is
 * flushed and refreshed, then sent with the company's certificate for the billing environment. The
 * protocol, status, date, reason and key from the reply are written back and saved. The public
 * linking methods only fill an event in memory, from a cancelled event, a whole invoice, selected
 * invoice items or chosen products, and leave saving to the caller.
 */
package com.fenrevio.basementorservice.service.impl.evtfornecimentonaorealizado;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeFinalidadeEmissao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.EnumConstNFeFinalidadeEmissaoTipo;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EvtFornecimentoNaoRealizado;
import com.fenrevio.basementor.model.vo.ItemEvtFornecimentoNaoRealizado;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.fornecimentonaorealizado.UtilEvtFornecimentoNaoRealizado;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoEvtFornecimentoNaoRealizadoImpl;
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
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Persistence operations come from the generic base class, which is built on the injected DAO.
 */
@Service
public class ServiceEvtFornecimentoNaoRealizadoImpl extends ServiceGenericEntityImpl<EvtFornecimentoNaoRealizado, Long, DaoEvtFornecimentoNaoRealizadoImpl> {

    /**
     * The collaborators are set once in the constructor and never reassigned.
     */
    private final ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria;
    private final ServiceProdutoImpl serviceProduto;
    private final ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final ServiceConfiguracaoCertificadoImpl serviceConfCertificado;

    @Autowired
    public ServiceEvtFornecimentoNaoRealizadoImpl(
            ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria,
            ServiceProdutoImpl serviceProduto,
            ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento,
            HelperConfiguracaoCertificado helperConfigCertificado,
            ServiceConfiguracaoCertificadoImpl serviceConfCertificado,
            DaoEvtFornecimentoNaoRealizadoImpl genericDao) {
        super(genericDao);
        this.serviceNotaFiscalPropria = serviceNotaFiscalPropria;
        this.serviceProduto = serviceProduto;
        this.serviceOpcoesFaturamento = serviceOpcoesFaturamento;
        this.helperConfigCertificado = helperConfigCertificado;
        this.serviceConfCertificado = serviceConfCertificado;
    }

    /**
     * Gives each item a reference to its parent event before it is persisted. A null or empty item
     * list leaves the event untouched.
     */
    @Override
    public EvtFornecimentoNaoRealizado beforeSave(EvtFornecimentoNaoRealizado vo) {
        if (isWithData(vo.getItens())) {
            for (ItemEvtFornecimentoNaoRealizado item : vo.getItens()) {
                item.setEvento(vo);
            }
        }
        return vo;
    }

    @Override
    public EvtFornecimentoNaoRealizado afterSaveEntity(EvtFornecimentoNaoRealizado entity) {
        try {
            // Flushing first writes pending changes to the database so that the refresh below
            // reloads the stored state before the event is sent.
            flushData();
            getGenericDao().getEntityManager().refresh(entity);
            // Billing options are looked up by the event's company. They supply the environment
            // code used to pick certificate parameters.
            enviarEvento(entity, serviceOpcoesFaturamento.findByEmpresa(entity.getEmpresa()));
            return entity;
        } catch (ExceptionInvalidData ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(ex);
        }
    }

    /**
     * Sends the event and copies the reply onto it. If the reply is null, has no details or has no
     * detail matching the invoice key, the event is left as it was and nothing is saved. Every
     * exception, including key-store and key-management errors, becomes ExceptionInvalidData
     * carrying the original message.
     */
    public void enviarEvento(EvtFornecimentoNaoRealizado vo, OpcoesFaturamento opcoesFaturamento) throws ExceptionInvalidData {
        try {
            ConfiguracaoCertificado config = serviceConfCertificado.getByEmpresa(vo.getEmpresa());
            // The numeric environment code in the billing options is turned into ConstAmbiente. It
            // selects which parameters the certificate helper builds from the company's
            // configuration.
            ParamsCertificado params = helperConfigCertificado.build(config).getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamento.getTipoAmbiente()));
            NFeEnviaEventoRet ret = new UtilEvtFornecimentoNaoRealizado().enviarEvento(vo, params);
            if (isNotNull(ret)) {
                if (isWithData(ret.getDetEventos())) {
                    // Only the first detail whose key equals the linked invoice's key is used. The
                    // event must already have an invoice here; otherwise the lambda throws, and
                    // the generic catch turns that into ExceptionInvalidData.
                    Optional<NFeEnviaEventoRet.NFEEnviaEventoRetDet> opt = ret.getDetEventos().stream().filter(i -> isEquals(i.getChave(), vo.getNotaFiscalPropria().getChaveNFE())).findFirst();
                    if (opt.isPresent()) {
                        NFeEnviaEventoRet.NFEEnviaEventoRetDet det = opt.get();
                        vo.setNrProtocolo(det.getNumeroProtocolo());
                        // The status code is narrowed to a short. When the reply has no status,
                        // the event keeps its previous status.
                        if (isNotNull(det.getCodigoStatus())) {
                            vo.setStatus(det.getCodigoStatus().shortValue());
                        }
                        vo.setDataEvento(det.getDataHoraRegistro());
                        vo.setMotivo(det.getMotivo());
                        // Because of the filter above, this key always equals the linked invoice's
                        // key.
                        vo.setChaveNFe(det.getChave());
                        // Persists the fields just copied from the reply.
                        saveOrUpdateOnly(vo);
                    }
                }
            }
        } catch (KeyManagementException | UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException ex) {
            logError(ex);
            throw new ExceptionInvalidData(ex.getMessage(), new Object[0]);
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionInvalidData(ex.getMessage(), new Object[0]);
        }
    }

    /**
     * Accepts only an invoice whose purpose is debit note and whose purpose type is advance
     * payment. A missing purpose or type raises the same validation code as a mismatch, so a debit
     * note of any other type is rejected.
     */
    private void validarNotaDebitoPagamentoAntecipado(NotaFiscalPropria nota) throws ExceptionValidacaoDados {
        if (isNull(nota.getFinalidadeEmNFe()) || isNull(nota.getFinalidadeEmNFeTipo())) {
            throw new ExceptionValidacaoDados("V.ERP.2057.013");
        }
        boolean notaDebito = isEquals(nota.getFinalidadeEmNFe().getCodigo(), EnumConstNFeFinalidadeEmissao.NOTA_DEBITO.getEnumId());
        boolean notaPagamentoAntecipado = isEquals(nota.getFinalidadeEmNFeTipo().getCodigo(), EnumConstNFeFinalidadeEmissaoTipo.PAGAMENTO_ANTECIPADO.getCodigo());
        boolean notaValida = notaDebito && notaPagamentoAntecipado;
        if (!notaValida) {
            throw new ExceptionValidacaoDados("V.ERP.2057.013");
        }
    }

    public EvtFornecimentoNaoRealizado vincularEventoCancelado(EvtFornecimentoNaoRealizado evento, Long idEventoCancelado)
            throws ExceptionObjNotFound, ExceptionValidacaoDados {
        EvtFornecimentoNaoRealizado eventoCancelado = getOrThrow(idEventoCancelado);
        // Only a cancelled event whose status is registered, whether or not linked to an invoice,
        // may be referenced. A missing id already fails in getOrThrow with ExceptionObjNotFound.
        if (!isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort()) && !isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort())) {
            throw new ExceptionValidacaoDados("V.ERP.2057.012");
        }
        // The new event takes over the cancelled event's protocol, invoice and key, and keeps a
        // reference to it.
        evento.setProtocoloEventoCancelado(eventoCancelado.getNrProtocolo());
        evento.setNotaFiscalPropria(eventoCancelado.getNotaFiscalPropria());
        evento.setChaveNFe(eventoCancelado.getChaveNFe());
        evento.setEventoCancelado(eventoCancelado);
        return evento;
    }

    /**
     * Replaces every item on the event with one item per invoice item, after checking that the
     * invoice is a debit note for advance payment.
     */
    public EvtFornecimentoNaoRealizado vincularNotaPropria(EvtFornecimentoNaoRealizado evento, Long idNotaPropria) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        NotaFiscalPropria nota = serviceNotaFiscalPropria.getOrThrow(idNotaPropria);
        validarNotaDebitoPagamentoAntecipado(nota);
        evento.setNotaFiscalPropria(nota);
        evento.setChaveNFe(nota.getChaveNFE());
        // An existing list is cleared in place rather than replaced, so the event keeps the same
        // list instance.
        if (isNull(evento.getItens())) {
            evento.setItens(new ArrayList<>());
        } else {
            evento.getItens().clear();
        }
        if (isWithData(nota.getItensNotaPropria())) {
            for (ItemNotaFiscalPropria itemNota : nota.getItensNotaPropria()) {
                ItemEvtFornecimentoNaoRealizado itemEvento = new ItemEvtFornecimentoNaoRealizado();
                itemEvento.setNumeroItem(itemNota.getNumeroItem());
                itemEvento.setProduto(itemNota.getProduto());
                if (isNotNull(itemNota.getUnidadeMedida())) {
                    itemEvento.setUnidadeMedida(itemNota.getUnidadeMedida().getSigla());
                }
                itemEvento.setItensNotaPropria(itemNota);
                itemEvento.setQuantidade(itemNota.getQuantidadeTotal());
                if (isNotNull(itemNota.getImpostoIBS())) {
                    Double valorIBSUF = itemNota.getImpostoIBS().getValorIBSUF();
                    Double valorIBSMun = itemNota.getImpostoIBS().getValorIBSMun();
                    // IBS is the state share plus the municipal share, with a null share counted
                    // as zero. For example, a state share of 10.5 and a null municipal share gives
                    // 10.5. Without an IBS tax the value stays unset.
                    itemEvento.setValorIBS((isNull(valorIBSUF) ? 0.0 : valorIBSUF) + (isNull(valorIBSMun) ? 0.0 : valorIBSMun));
                }
                if (isNotNull(itemNota.getImpostoCBS())) {
                    // The CBS value is copied as it is and may be null.
                    itemEvento.setValorCBS(itemNota.getImpostoCBS().getValorCBS());
                }
                itemEvento.setEvento(evento);
                evento.getItens().add(itemEvento);
            }
        }
        return evento;
    }

    /**
     * Appends the selected invoice items that the event does not already hold, and keeps existing
     * items. The event must already be linked to an invoice, which is reloaded by id. A null id
     * array selects nothing, and an id that appears twice still adds its item only once.
     */
    public EvtFornecimentoNaoRealizado vincularItensNotaPropria(EvtFornecimentoNaoRealizado evento, Long[] idsItensNotaPropria) throws ExceptionObjNotFound {
        Long idNota = evento.getNotaFiscalPropria().getIdentificador();
        NotaFiscalPropria nota = serviceNotaFiscalPropria.getOrThrow(idNota);
        if (isNull(evento.getItens())) {
            evento.setItens(new ArrayList<>());
        }
        List<Long> idsSelecionados = new ArrayList<>();
        if (!isNull(idsItensNotaPropria)) {
            idsSelecionados = Arrays.asList(idsItensNotaPropria);
        }
        if (isWithData(nota.getItensNotaPropria())) {
            for (ItemNotaFiscalPropria itemNota : nota.getItensNotaPropria()) {
                boolean itemSelecionado = idsSelecionados.contains(itemNota.getIdentificador());
                // Matches existing items by invoice item id. Items added manually have no invoice
                // item and never match.
                boolean itemJaAdicionado = evento.getItens().stream().anyMatch(item
                        -> isNotNull(item.getItensNotaPropria())
                        && isEquals(item.getItensNotaPropria().getIdentificador(), itemNota.getIdentificador()));
                if (itemSelecionado && !itemJaAdicionado) {
                    ItemEvtFornecimentoNaoRealizado itemEvento = new ItemEvtFornecimentoNaoRealizado();
                    itemEvento.setItensNotaPropria(itemNota);
                    itemEvento.setQuantidade(itemNota.getQuantidadeTotal());
                    if (isNotNull(itemNota.getImpostoIBS())) {
                        // Uses the same IBS sum as the whole-invoice link, with null shares
                        // counted as zero.
                        Double valorIBSUF = 0.0;
                        Double valorIBSMun = 0.0;
                        if (!isNull(itemNota.getImpostoIBS().getValorIBSUF())) {
                            valorIBSUF = itemNota.getImpostoIBS().getValorIBSUF();
                        }
                        if (!isNull(itemNota.getImpostoIBS().getValorIBSMun())) {
                            valorIBSMun = itemNota.getImpostoIBS().getValorIBSMun();
                        }
                        itemEvento.setValorIBS(valorIBSUF + valorIBSMun);
                    }
                    if (isNotNull(itemNota.getImpostoCBS())) {
                        itemEvento.setValorCBS(itemNota.getImpostoCBS().getValorCBS());
                    }
                    itemEvento.setNumeroItem(itemNota.getNumeroItem());
                    itemEvento.setProduto(itemNota.getProduto());
                    if (isNotNull(itemNota.getUnidadeMedida())) {
                        itemEvento.setUnidadeMedida(itemNota.getUnidadeMedida().getSigla());
                    }
                    itemEvento.setEvento(evento);
                    evento.getItens().add(itemEvento);
                }
            }
        }
        return evento;
    }

    /**
     * Appends one item per product id, without quantity or tax values. A repeated id gives
     * repeated items, and a null array changes nothing. An unknown id throws ExceptionObjNotFound,
     * and items already appended for earlier ids stay in the list.
     */
    public EvtFornecimentoNaoRealizado vincularItensManualmente(EvtFornecimentoNaoRealizado evento, Long[] produtos) throws ExceptionObjNotFound {
        if (isNotNull(produtos)) {
            if (isNull(evento.getItens())) {
                evento.setItens(new ArrayList<>());
            }
            for (Long idProduto : produtos) {
                Produto produto = serviceProduto.getOrThrow(idProduto);
                ItemEvtFornecimentoNaoRealizado itemEvento = new ItemEvtFornecimentoNaoRealizado();
                itemEvento.setProduto(produto);
                if (isNotNull(produto.getUnidadeMedida())) {
                    itemEvento.setUnidadeMedida(produto.getUnidadeMedida().getSigla());
                }
                // The item number is cleared because the item does not come from an invoice line.
                itemEvento.setNumeroItem(null);
                itemEvento.setEvento(evento);
                evento.getItens().add(itemEvento);
            }
        }
        return evento;
    }
}
