/*
 * Gathers the cost-of-goods-sold integration for a company and date range, optionally posts it to
 * the accounting and managerial ledgers, and saves it. Both find methods build a fresh
 * AuxIntegracaoCustoProdVendido from the injected services and read its HashMap through the
 * "itens" and "erros" keys. The preview turns that map into a WebDTOResult, while the
 * contabilizado variant posts each item through CompIntegracaoCustoProdutoVendido. On save,
 * beforeSave checks the block, posts the items and links the child graph to its parent.
 * afterSaveEntity then reprocesses return-note costs, flushes and attaches a new stock-change
 * block.
 */
package com.fenrevio.basementorservice.service.impl.integracaocustoprodvendido;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.analisecustoprod.EnumAnaCustoTipoProcDevolucoes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IntegCustoProdVendidoData;
import com.fenrevio.basementor.model.vo.IntegCustoProdVendidoItem;
import com.fenrevio.basementor.model.vo.IntegracaoCustoProdVendido;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.integracaocustoprodvendido.CompIntegracaoCustoProdutoVendido;
import com.fenrevio.basementorservice.dao.impl.DaoIntegracaoCustoProdVendidoImpl;
import com.fenrevio.basementorservice.helpers.impl.bloqueioalteracaoestoque.HelperBloqueioAlteracaoEstoque;
import com.fenrevio.basementorservice.helpers.impl.pacoteplanoconta.HelperPacotePlanoConta;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.devolucaovendas.ServiceProcCustoDevolucaoVendasImpl;
import com.fenrevio.basementorservice.service.impl.nfce.ServiceNFCeImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbmodfiscal.ServiceParametrizacaoCtbModFiscalImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.integracaocustoprodvendido.web.DTOIntegracaoCustoProdVendido;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntegracaoCustoProdVendidoImpl extends ServiceGenericEntityImpl<IntegracaoCustoProdVendido, Long, DaoIntegracaoCustoProdVendidoImpl> {

    /**
     * This field, the next five and helperPacotePlanoConta are only handed on to each
     * AuxIntegracaoCustoProdVendido; the three fields from compIntegracaoCustoProdutoVendido
     * onward are used directly by this class.
     */
    private final ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria;
    private final ServiceNFCeImpl serviceNFCe;
    private final ServiceProdutoImpl serviceProduto;
    private final ServiceParametrizacaoCtbModFiscalImpl serviceParametrizacaoCtbModFiscal;
    private final ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;
    private final ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    private final CompIntegracaoCustoProdutoVendido compIntegracaoCustoProdutoVendido;
    private final HelperBloqueioAlteracaoEstoque helperBloqueioAlteracaoEstoque;
    private final ServiceProcCustoDevolucaoVendasImpl serviceProcCustoDevolucaoVendasImpl;
    private final HelperPacotePlanoConta helperPacotePlanoConta;

    @Autowired
    public ServiceIntegracaoCustoProdVendidoImpl(DaoIntegracaoCustoProdVendidoImpl dao, ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria, ServiceNFCeImpl serviceNFCe, ServiceProdutoImpl serviceProduto, ServiceParametrizacaoCtbModFiscalImpl serviceParametrizacaoCtbModFiscal, ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros, ServiceSaldoEstoqueImpl serviceSaldoEstoque, CompIntegracaoCustoProdutoVendido compIntegracaoCustoProdutoVendido, HelperBloqueioAlteracaoEstoque helperBloqueioAlteracaoEstoque, ServiceProcCustoDevolucaoVendasImpl serviceProcCustoDevolucaoVendasImpl, HelperPacotePlanoConta helperPacotePlanoConta) {
        super(dao);
        this.serviceNFCe = serviceNFCe;
        this.serviceNotaFiscalPropria = serviceNotaFiscalPropria;
        this.serviceProduto = serviceProduto;
        this.serviceParametrizacaoCtbModFiscal = serviceParametrizacaoCtbModFiscal;
        this.serviceNotaFiscalTerceiros = serviceNotaFiscalTerceiros;
        this.serviceSaldoEstoque = serviceSaldoEstoque;
        this.compIntegracaoCustoProdutoVendido = compIntegracaoCustoProdutoVendido;
        this.helperBloqueioAlteracaoEstoque = helperBloqueioAlteracaoEstoque;
        this.serviceProcCustoDevolucaoVendasImpl = serviceProcCustoDevolucaoVendasImpl;
        this.helperPacotePlanoConta = helperPacotePlanoConta;
    }

    /**
     * Delegates to the DAO's verificaBloqueio query, so the list holds whatever integrations that
     * query matches for the range and company.
     */
    public List<IntegracaoCustoProdVendido> getBloqueio(Date dataInicial, Date dataFinal, Empresa empresa) {
        return getGenericDao().verificaBloqueio(dataInicial, dataFinal, empresa);
    }

    /**
     * Preview only: nothing is posted here. Messages are always copied from "erros", but the
     * result is set only when "itens" is non-null, so callers must accept a result left unset.
     */
    public WebDTOResult findIntegracaoCustoProdVendido(
            Date dataInicial, Date dataFinal, Empresa empresa, OpcoesContabeis oc, EnumConstantsMentorSimNao gerarCtb
            , EnumConstantsMentorSimNao gerarGerencial
    ) throws ExceptionObjNotFound {

        // A new gatherer is built on each call rather than kept as a field, so its instance state
        // lasts only for this request.
        AuxIntegracaoCustoProdVendido auxIntegracaoCustoProdVendido
                = new AuxIntegracaoCustoProdVendido(serviceNotaFiscalPropria, serviceNFCe, serviceProduto, serviceParametrizacaoCtbModFiscal, serviceNotaFiscalTerceiros, serviceSaldoEstoque, helperPacotePlanoConta);
        HashMap hash = auxIntegracaoCustoProdVendido.findIntegracaoCustoProdVendido(dataInicial, dataFinal, empresa, oc, gerarCtb, gerarGerencial);

        WebDTOResult result = new WebDTOResult();
        // Raw cast of the map entry; if the gatherer put no "erros" key, the messages become null.
        result.setMessages((List) hash.get("erros"));

        List<IntegCustoProdVendidoData> itens = (List) hash.get("itens");
        if (!TMethods.isNull(itens)) {
            // Converts each gathered item into the nested web DTO type through the inherited
            // buildToDTOGeneric.
            result.setResult(buildToDTOGeneric(itens, DTOIntegracaoCustoProdVendido.DTOIntegCustoProdVendidoData.class));
        }

        return result;
    }

    /**
     * Same gathering as the preview, but every item is also posted. gerarCtb SIM creates
     * accounting entries and gerarGerencial SIM creates managerial ones, both with
     * gerarLancAnalitico passed through. When both flags are SIM, an item gets both kinds of
     * entry. The raw map is returned, not a DTO.
     */
    public HashMap findIntegracaoCustoProdVendidoContabilizado(
            Date dataInicial, Date dataFinal, Empresa empresa, OpcoesContabeis oc, EnumConstantsMentorSimNao gerarCtb
            , EnumConstantsMentorSimNao gerarGerencial, Short gerarLancAnalitico
    ) throws ExceptionObjNotFound {
        AuxIntegracaoCustoProdVendido auxIntegracaoCustoProdVendido
                = new AuxIntegracaoCustoProdVendido(serviceNotaFiscalPropria, serviceNFCe, serviceProduto, serviceParametrizacaoCtbModFiscal, serviceNotaFiscalTerceiros, serviceSaldoEstoque, helperPacotePlanoConta);
        HashMap hash = auxIntegracaoCustoProdVendido.findIntegracaoCustoProdVendido(dataInicial, dataFinal, empresa, oc, gerarCtb, gerarGerencial);

        List<IntegCustoProdVendidoData> itens = (List) hash.get("itens");
        // With no items, the map goes back untouched, errors included, and nothing is posted.
        if (TMethods.isNull(itens)) {
            return hash;
        }
        for (IntegCustoProdVendidoData i : itens) {
            // Compared against SIM, so any other value skips accounting posting for every item.
            if (TMethods.isEquals(gerarCtb, EnumConstantsMentorSimNao.SIM)) {
                compIntegracaoCustoProdutoVendido.contabilizarCustoProdVendido(i, empresa, gerarLancAnalitico);
            }
            if (TMethods.isEquals(gerarGerencial, EnumConstantsMentorSimNao.SIM)) {
                compIntegracaoCustoProdutoVendido.criaLancamentoCtbGerencialIntegrandoCustoProdVendido(i, empresa, gerarLancAnalitico);
            }
        }

        // Puts back the same list read from the map, so whatever the posting calls changed on the
        // items is visible to the caller.
        hash.put("itens", itens);
        return hash;
    }

    @Override
    public IntegracaoCustoProdVendido beforeSave(IntegracaoCustoProdVendido vo) {
        try {
            // Runs before any posting, so if it throws, no entries are created for this save.
            compIntegracaoCustoProdutoVendido.haBloqueio(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());
            if (vo.getItemIntegCustoProdVendData() != null) {
                for (IntegCustoProdVendidoData i : vo.getItemIntegCustoProdVendData()) {
                    // Here the flags come from the entity being saved and are tested with
                    // isAffirmative, unlike the enum comparison in the contabilizado method.
                    if (TMethods.isAffirmative(vo.getGerarContabil())) {
                        compIntegracaoCustoProdutoVendido.contabilizarCustoProdVendido(i, vo.getEmpresa(), vo.getGerarLancAnalitico());
                    }
                    if (TMethods.isAffirmative(vo.getGerarGerencial())) {
                        compIntegracaoCustoProdutoVendido.criaLancamentoCtbGerencialIntegrandoCustoProdVendido(i, vo.getEmpresa(), vo.getGerarLancAnalitico());
                    }
                    // The back-references are set on both levels, each data row to this entity and
                    // each item to its data row, so the saved graph has both sides of each
                    // relation filled.
                    i.setIntegracaoCustoProdVendido(vo);
                    if (i.getIntegCustoProdVendItem() != null) {
                        for (IntegCustoProdVendidoItem it : i.getIntegCustoProdVendItem()) {
                            it.setIntegCustoProdVendData(i);
                        }
                    }
                }
            }
            return vo;
        } catch (Exception e) {
            // The overridden signature declares no checked exceptions, so any failure, checked or
            // not, is wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public IntegracaoCustoProdVendido afterSaveEntity(IntegracaoCustoProdVendido entity) {
        try {
            // Return-note costs for the same range and company are recomputed, using the entity's
            // stored tipoProcDevolucoes mapped through EnumAnaCustoTipoProcDevolucoes.get.
            serviceProcCustoDevolucaoVendasImpl.reprocessarValorCustoNotasDevolucao(
                    entity.getDataInicial(), entity.getDataFinal(), entity.getEmpresa(), EnumAnaCustoTipoProcDevolucoes.get(entity.getTipoProcDevolucoes())
            );

            // Pending changes are flushed before the block is created, so the reprocessing writes
            // come first.
            getDao().flushData();
            entity.setBloqueioAlteracaoEstoque(helperBloqueioAlteracaoEstoque.novoBloqueio(entity));
            return entity;
        } catch (ExceptionBase ex) {
            // Only the message is carried into the runtime exception, so the original cause is not
            // attached.
            throw new ExceptionRuntimeBase(ex.getMessage());
        }
    }
}
