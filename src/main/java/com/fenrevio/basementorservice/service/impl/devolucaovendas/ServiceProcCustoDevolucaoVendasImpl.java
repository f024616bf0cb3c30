/*
 * Recomputes the cost value of the notes generated by sales returns in a date range for one
 * company, then posts their accounting again and saves them. The public method loads the returns
 * and the company's accounting options, may set a floor date from the latest stock block, and
 * sends each return down the own-note or the third-party-note path. For each item, both paths
 * average a cost looked up at each distinct origin date of that product in the return. They write
 * that average to the item's grades, post a new accounting batch and save the note.
 */
package com.fenrevio.basementorservice.service.impl.devolucaovendas;

import com.fenrevio.basementor.constants.enums.analisecustoprod.EnumAnaCustoTipoProcDevolucoes;
import com.fenrevio.basementor.model.vo.BloqueioAlteracaoEstoque;
import com.fenrevio.basementor.model.vo.DevolucaoVendas;
import com.fenrevio.basementor.model.vo.DevolucaoVendasItens;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosEntradaSaidaFiscais;
import com.fenrevio.basementorservice.helpers.impl.naturezaoperacao.HelperNaturezaOperacao;
import com.fenrevio.basementorservice.helpers.impl.notapropria.HelperNotaPropria;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.bloqueioalteracaoestoque.ServiceBloqueioAlteracaoEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceProcCustoDevolucaoVendasImpl extends ServiceGenericImpl {

    /**
     * All collaborators come in through the constructor and are only read afterwards.
     */
    final CompLancamentosEntradaSaidaFiscais compLancamentosEntradaSaidaFiscais;
    final ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropriaImpl;
    final ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceirosImpl;
    final HelperNaturezaOperacao helperNaturezaOperacao;
    final ServiceDevolucaoVendasImpl serviceDevolucaoVendasImpl;
    final ServiceBloqueioAlteracaoEstoqueImpl serviceBloqueioAlteracaoEstoqueImpl;

    public ServiceProcCustoDevolucaoVendasImpl(CompLancamentosEntradaSaidaFiscais compLancamentosEntradaSaidaFiscais, ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropriaImpl, ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceirosImpl, HelperNaturezaOperacao helperNaturezaOperacao, ServiceDevolucaoVendasImpl serviceDevolucaoVendasImpl, ServiceBloqueioAlteracaoEstoqueImpl serviceBloqueioAlteracaoEstoqueImpl) {
        this.compLancamentosEntradaSaidaFiscais = compLancamentosEntradaSaidaFiscais;
        this.serviceNotaFiscalPropriaImpl = serviceNotaFiscalPropriaImpl;
        this.serviceNotaFiscalTerceirosImpl = serviceNotaFiscalTerceirosImpl;
        this.helperNaturezaOperacao = helperNaturezaOperacao;
        this.serviceDevolucaoVendasImpl = serviceDevolucaoVendasImpl;
        this.serviceBloqueioAlteracaoEstoqueImpl = serviceBloqueioAlteracaoEstoqueImpl;
    }

    /**
     * Works on each return found for the range, one after another, and saves each note as it
     * finishes, so a failure partway leaves the earlier notes already saved.
     */
    public void reprocessarValorCustoNotasDevolucao(Date dataInicial,
                                                    Date dataFinal,
                                                    Empresa empresa,
                                                    EnumAnaCustoTipoProcDevolucoes tipoReprocessamento
    ) throws ExceptionBase {
        // Options are fetched once and shared by every note this call posts.
        OpcoesContabeis opcoesContabeis = getSharedData().getOpcoesContabeisGrEmp(empresa);
        List<DevolucaoVendas> devolucoes = serviceDevolucaoVendasImpl.findDevolucoesVendas(dataInicial, dataFinal, empresa);
        // Stays null for any other reprocessing type, which lets each origin date be used as it
        // is.
        Date dataBaseBusca = null;
        // Usa a data do último bloqueio de estoque como data mínima de busca do custo
        if (isEquals(tipoReprocessamento, EnumAnaCustoTipoProcDevolucoes.ATUALIZAR_VALOR_CUSTO_ULT_PERIODO_FECHADO)) {
            // Only the most recent block is used, and its date becomes the earliest date allowed
            // for a cost lookup.
            BloqueioAlteracaoEstoque bloqueio = serviceBloqueioAlteracaoEstoqueImpl.getLast(empresa);
            dataBaseBusca = bloqueio.getDataBloqueio();
        }
        // Returns with both notes reprocess only the own note; returns with neither are skipped.
        for (DevolucaoVendas devolucao : devolucoes) {
            if (devolucao.getNotaPropriaGerada() != null) {
                reprocessarValorCustoNotaPropria(devolucao.getNotaPropriaGerada(), devolucao, opcoesContabeis, dataBaseBusca);
            } else if (devolucao.getNotaTerceirosGerada() != null) {
                reprocessarValorCustoNotaTerceiros(devolucao.getNotaTerceirosGerada(), devolucao, opcoesContabeis, dataBaseBusca);
            }
        }
    }

    /**
     * Updates the costs of an own issued note, posts it and saves it; the lookup nature is the
     * note's, not the item's.
     */
    private void reprocessarValorCustoNotaPropria(
            NotaFiscalPropria nota,
            DevolucaoVendas devolucao,
            OpcoesContabeis opcoes,
            Date dataBaseBusca
    ) throws ExceptionBase {
        for (ItemNotaFiscalPropria item : nota.getItensNotaPropria()) {
            // Matching is by product, so when the same product appears in several returned items,
            // all of their origin dates count toward this item's cost.
            List<Date> datasDevolucoes = getDatasItensDevolvidos(item.getProduto(), devolucao);
            Double valorCusto = 0.0;
            for (Date dataNotaOrigem : datasDevolucoes) {
                Date dataConsideradaBusca = dataNotaOrigem;
                // Clamps early dates to the floor: with origin days 5 and 20 and a block on day
                // 10, the lookups use days 10 and 20.
                if (dataBaseBusca != null) {
                    if (dataNotaOrigem.before(dataBaseBusca)) {
                        dataConsideradaBusca = dataBaseBusca;
                    }
                }
                // Adds up one suggested cost per distinct date; if those lookups gave 8.0 and
                // 12.0, the sum would be 20.0.
                valorCusto += helperNaturezaOperacao.getValorSugConfNatOperacaoNFe(item.getModeloFiscal(), nota.getNaturezaOperacao(), item.getProduto(), nota.getEmpresa(), dataConsideradaBusca);

            }
            // Averages the sum, e.g. 20.0 / 2 = 10.0. If no returned item matches the product, the
            // list is empty, 0.0 / 0 gives NaN, and NaN fails the > 0.0 test below, so the grades
            // keep their cost.
            valorCusto = (valorCusto / datasDevolucoes.size());
            for (GradeItemNotaFiscalPropria g : item.getGradesNotaFiscalPropria()) {
                // A zero or negative result, or an item whose cost was marked as manual, leaves
                // every grade unchanged.
                if ((valorCusto > 0.0)
                        &&
                        !TMethods.isAffirmative(item.getInfVrCustoManual())
                ) {
                    g.setValorCusto(valorCusto);
                }
            }
        }
        // Posting runs only after every item's grades are updated; the returned batch is then
        // linked to the note before saving.
        LoteContabil loteContabil = compLancamentosEntradaSaidaFiscais.contabilizar(nota, opcoes);
        // The helper is fetched from the Spring context here instead of being injected like the
        // other collaborators.
        Context.get(HelperNotaPropria.class).definirObjIntegracao(nota, loteContabil);
        serviceNotaFiscalPropriaImpl.saveOrUpdate(nota);
    }

    private void reprocessarValorCustoNotaTerceiros(
            NotaFiscalTerceiros nota,
            DevolucaoVendas devolucao,
            OpcoesContabeis opcoes,
            Date dataBaseBusca
    ) throws ExceptionBase {
        // Same steps as the own-note path, but the nature used for the cost lookup comes from each
        // item.
        for (ItemNotaTerceiros item : nota.getItemNotaTerceiros()) {
            List<Date> datasDevolucoes = getDatasItensDevolvidos(item.getProduto(), devolucao);
            Double valorCusto = 0.0;
            for (Date dataNotaOrigem : datasDevolucoes) {
                Date dataConsideradaBusca = dataNotaOrigem;
                if (dataBaseBusca != null) {
                    if (dataNotaOrigem.before(dataBaseBusca)) {
                        dataConsideradaBusca = dataBaseBusca;
                    }
                }
                valorCusto += helperNaturezaOperacao.getValorSugConfNatOperacaoNFe(item.getModeloFiscal(), item.getNaturezaOperacao(), item.getProduto(), nota.getEmpresa(), dataConsideradaBusca);
            }
            // The same average is used here, and it also gives NaN when no returned item matches
            // the product.
            valorCusto = (valorCusto / datasDevolucoes.size());
            for (GradeItemNotaTerceiros g : item.getGrade()) {
                if ((valorCusto > 0.0)
                        &&
                        !TMethods.isAffirmative(item.getInfVrCustoManual())
                ) {
                    g.setValorCusto(valorCusto);
                }
            }
        }
        LoteContabil loteContabil = compLancamentosEntradaSaidaFiscais.contabilizar(nota, opcoes);
        // A note with no integration record keeps the new batch unlinked, but it is still saved.
        if (nota.getIntegracaoNotaTerceiros() != null) {
            nota.getIntegracaoNotaTerceiros().setLoteContabil(loteContabil);
        }
        serviceNotaFiscalTerceirosImpl.saveOrUpdate(nota);
    }

    /**
     * Collects the distinct origin dates of a product within one return, from own notes (issue
     * date), third-party notes (entry date) and consumer notes (issue date). Each date goes
     * through ToolDate.dataSemHora first, and dates already in the list are skipped by
     * Date.equals.
     */
    private List getDatasItensDevolvidos(Produto produto, DevolucaoVendas devolucao) {
        List<Date> datas = new ArrayList<>();
        for (DevolucaoVendasItens item : devolucao.getDevolucaoItens()) {
            // These three checks are independent, not else-if, so a single returned item linked to
            // several sources can add several dates.
            if (item.getItemNotaPropria() != null) {
                if (item.getItemNotaPropria().getProduto().equals(produto)) {
                    Date data = ToolDate.dataSemHora(item.getItemNotaPropria().getNotaFiscalPropria().getDataEmissaoNota());
                    if (!datas.contains(data)) {
                        datas.add(data);
                    }
                }
            }
            if (item.getItemNotaTerceiros() != null) {
                if (item.getItemNotaTerceiros().getProduto().equals(produto)) {
                    Date data = ToolDate.dataSemHora(item.getItemNotaTerceiros().getNotaFiscalTerceiros().getDataEntrada());
                    if (!datas.contains(data)) {
                        datas.add(data);
                    }
                }
            }
            if (item.getItemNFCe() != null) {
                if (item.getItemNFCe().getProduto().equals(produto)) {
                    Date data = ToolDate.dataSemHora(item.getItemNFCe().getNfce().getDataEmissao());
                    if (!datas.contains(data)) {
                        datas.add(data);
                    }
                }
            }
        }
        // Raw List type; the callers assign it to List<Date>, and an empty result is possible.
        return datas;
    }

}
