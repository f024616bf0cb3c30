/*
 * Assigns ledger accounts (credit, debit and managerial) to the items of an own-issued invoice and
 * posts the invoice's accounting. The invoice-level atualizarPlanosConta can reassign every item's
 * accounts and rebuild the fiscal book summary before it always produces an accounting batch and
 * attaches the integration object. The item-level overloads all lead to the five-argument
 * atualizarPlanosConta and differ only in where the order comes from: the note's expedition, an
 * explicit expedition, or none at all.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.components.contabil.CompParametrizacaoContabilNF;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosEntradaSaidaFiscais;
import com.fenrevio.basementorservice.components.notapropria.CompCalculoNotaPropria;
import com.fenrevio.basementorservice.helpers.impl.notapropria.HelperNotaPropria;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.integracaonotaproprianotas.ServiceIntegracaoNotaPropriaNotasImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;

import java.util.ArrayList;

import org.springframework.stereotype.Service;

@Service
public class SCompToolsContabilNotaPropria extends ServiceGenericImpl {

    final CompParametrizacaoContabilNF compParametrizacaoContabilNF;
    final SCompPlanoConta scPlanoConta;
    final CompCalculoNotaPropria compCalculoNotaPropria;
    final CompLancamentosEntradaSaidaFiscais compLancamentosEntradaSaidaFiscais;
    final ServiceIntegracaoNotaPropriaNotasImpl serviceIntegracaoNotaPropriaNotas;
    final HelperNotaPropria helperNotaPropria;

    public SCompToolsContabilNotaPropria(CompParametrizacaoContabilNF compParametrizacaoContabilNF, SCompPlanoConta scPlanoConta,
                                         CompCalculoNotaPropria compCalculoNotaPropria,
                                         CompLancamentosEntradaSaidaFiscais compLancamentosEntradaSaidaFiscais,
                                         ServiceIntegracaoNotaPropriaNotasImpl serviceIntegracaoNotaPropriaNotas,
                                         HelperNotaPropria helperNotaPropria) {
        this.compParametrizacaoContabilNF = compParametrizacaoContabilNF;
        this.scPlanoConta = scPlanoConta;
        this.compCalculoNotaPropria = compCalculoNotaPropria;
        this.compLancamentosEntradaSaidaFiscais = compLancamentosEntradaSaidaFiscais;
        this.serviceIntegracaoNotaPropriaNotas = serviceIntegracaoNotaPropriaNotas;
        this.helperNotaPropria = helperNotaPropria;
    }

    /**
     * When the flag is false, item accounts stay as they are and only the accounting step runs;
     * the accounting options are read per company group through getOpcoesContabeisGrEmp.
     */
    public NotaFiscalPropria atualizarPlanosConta(NotaFiscalPropria vo, boolean atualizarPlanosConta) throws ExceptionBase {
        OpcoesContabeis opcoesContabeis = getSharedData().getOpcoesContabeisGrEmp(vo.getEmpresa());

        if (atualizarPlanosConta) {
            // Each item is changed in place through the expedition overload, so the order on the
            // note's expedition decides whether the advance-payment debit account applies.
            for (ItemNotaFiscalPropria i : vo.getItensNotaPropria()) {
                atualizarPlanosContaExpedicao(i, vo.getUnidadeFatCliente(), vo.getNaturezaOperacao(), vo.getEmpresa(), vo.getExpedicao());
            }

            // Rebuilds the fiscal book summary from the items after their accounts change and
            // puts it on the note. An empty list is passed as the second argument.
            vo.setLivrosFiscais(compCalculoNotaPropria.getLivroFiscaisResumo(vo.getItensNotaPropria(), new ArrayList<>(), vo.getModeloDocFiscal(), vo.getSituacaoDocumento()));
        }

        // The batch is created after the accounts are settled, so it reflects any reassignment
        // above; the same note object passed in is returned.
        LoteContabil loteContabil = compLancamentosEntradaSaidaFiscais.contabilizar(vo, opcoesContabeis);
        helperNotaPropria.definirObjIntegracao(vo, loteContabil);
        return vo;
    }

    public ItemNotaFiscalPropria atualizarPlanosContaExpedicao(ItemNotaFiscalPropria i, UnidadeFatCliente unidadeFatCliente, NaturezaOperacao naturezaOperacao, Empresa empresa, Expedicao expedicao) throws ExceptionBase {
        // A null expedition becomes a null order, which makes the debit account come from the
        // parametrization.
        return atualizarPlanosConta(i, unidadeFatCliente, naturezaOperacao, empresa, expedicao != null ? expedicao.getPedido() : null);
    }

    public ItemNotaFiscalPropria atualizarPlanosContaGeral(ItemNotaFiscalPropria i, UnidadeFatCliente unidadeFatCliente, NaturezaOperacao naturezaOperacao, Empresa empresa) throws ExceptionBase {
        // With no order, the client's advance-payment account is never used for the debit.
        return atualizarPlanosConta(i, unidadeFatCliente, naturezaOperacao, empresa, (Pedido) null);
    }

    /**
     * Takes billing unit, operation nature, company and expedition from the note itself.
     */
    public ItemNotaFiscalPropria atualizarPlanosContaNF(ItemNotaFiscalPropria i, NotaFiscalPropria vo) throws ExceptionBase {
        return atualizarPlanosContaExpedicao(i, vo.getUnidadeFatCliente(), vo.getNaturezaOperacao(), vo.getEmpresa(), vo.getExpedicao());
    }

    /**
     * Accounts come from the NF parametrization, keyed by fiscal model, product, billing unit,
     * operation nature, company, the client's person category, accounting options and the CFOP of
     * the item's fiscal book entry when there is one. unidadeFatCliente and its client's
     * faturamento are dereferenced, so neither may be null.
     */
    public ItemNotaFiscalPropria atualizarPlanosConta(ItemNotaFiscalPropria i, UnidadeFatCliente unidadeFatCliente, NaturezaOperacao naturezaOperacao, Empresa empresa, Pedido pedido) throws ExceptionBase {
        OpcoesContabeis opcoesContabeis = getSharedData().getOpcoesContabeisGrEmp(empresa);
        CompParametrizacaoContabilNF.DadosContas dados
                = compParametrizacaoContabilNF.getPlanoContasNfPropria(i.getModeloFiscal(), i.getProduto(), unidadeFatCliente, naturezaOperacao, empresa, unidadeFatCliente.getCliente().getFaturamento().getCategoriaPessoa(),
                opcoesContabeis, (i.getItemNotaLivroFiscal() != null ? i.getItemNotaLivroFiscal().getCfop() : null));

        // The credit account always comes from the parametrization.
        i.setPlanoContaCred(dados.getPlanoContaCred());
        PlanoConta planoConta = scPlanoConta.getPlanoContaAntecAtivo(unidadeFatCliente.getCliente());
        // Example: an order with geracaoTituloPedido set, for a client whose advance asset account
        // is X, gives debit X; without an order, without title generation, or with no such
        // account, the parametrized debit is used.
        if (pedido != null
                && pedido.getGeracaoTituloPedido() != null
                && planoConta != null) {
            i.setPlanoContaDeb(planoConta);
        } else {
            i.setPlanoContaDeb(dados.getPlanoContaDeb());
        }

        // The managerial account is taken from the same parametrization result, and the item
        // passed in is returned after being changed in place.
        i.setPlanoContaGerencial(dados.getPcGerencial());

        return i;
    }
}
