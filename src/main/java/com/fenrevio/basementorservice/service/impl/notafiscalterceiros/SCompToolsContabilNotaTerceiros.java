/*
 * Assigns credit, debit and managerial account plans to third-party invoice items and can post the
 * invoice to accounting. atualizarContabilizar loads the company group's accounting options, can
 * refresh the accounts of every item and then get the fiscal book, and posts only when the invoice
 * has an integration record. The batch from that posting is stored on that record. The two wrapper
 * methods pass their arguments to atualizarPlanosConta, which looks up the accounts through the NF
 * parametrization component.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalterceiros;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.components.contabil.CompParametrizacaoContabilNF;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosEntradaSaidaFiscais;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.integracaonotaterceirosnotas.ServiceIntegracaoNotaTerceirosNotasImpl;
import com.fenrevio.basementorservice.service.impl.livrofiscal.SCompLivroFiscal;

import org.springframework.stereotype.Service;

@Service
public class SCompToolsContabilNotaTerceiros extends ServiceGenericImpl {

    final CompParametrizacaoContabilNF compParametrizacaoContabilNF;
    final SCompLivroFiscal scompLivroFiscal;
    final CompLancamentosEntradaSaidaFiscais compLancamentosEntradaSaidaFiscais;
    final ServiceIntegracaoNotaTerceirosNotasImpl serviceIntegracao;

    public SCompToolsContabilNotaTerceiros(CompParametrizacaoContabilNF compParametrizacaoContabilNF, SCompLivroFiscal scompLivroFiscal, CompLancamentosEntradaSaidaFiscais compLancamentosEntradaSaidaFiscais, ServiceIntegracaoNotaTerceirosNotasImpl serviceIntegracao) {
        this.compParametrizacaoContabilNF = compParametrizacaoContabilNF;
        this.scompLivroFiscal = scompLivroFiscal;
        this.compLancamentosEntradaSaidaFiscais = compLancamentosEntradaSaidaFiscais;
        this.serviceIntegracao = serviceIntegracao;
    }

    /**
     * The options are loaded once per call and are used only by the posting step; the invoice is
     * changed in place and the same object is returned.
     */
    public NotaFiscalTerceiros atualizarContabilizar(NotaFiscalTerceiros vo, boolean atualizarPlanosConta) throws ExceptionBase {
        OpcoesContabeis opcoesContabeis = getSharedData().getOpcoesContabeisGrEmp(vo.getEmpresa());
        if (atualizarPlanosConta) {
            for (ItemNotaTerceiros i : vo.getItemNotaTerceiros()) {
                atualizarPlanosConta(i, vo.getUnidadeFatFornecedor(), vo.getEmpresa());
            }
            // This runs only when accounts were refreshed, and only after the loop, so every item
            // already holds its new accounts when it is called.
            scompLivroFiscal.getLivroFiscal(vo);
        }
        // Without an integration record nothing is posted. With one, the batch returned by the
        // posting component is set on that record.
        if (vo.getIntegracaoNotaTerceiros() != null) {
            LoteContabil loteContabil = compLancamentosEntradaSaidaFiscais.contabilizar(vo, opcoesContabeis);
            vo.getIntegracaoNotaTerceiros().setLoteContabil(loteContabil);
        }
        return vo;
    }

    public ItemNotaTerceiros atualizarPlanosContaGeral(ItemNotaTerceiros i, UnidadeFatFornecedor unidadeFatFornecedor, Empresa empresa) throws ExceptionBase {
        return atualizarPlanosConta(i, unidadeFatFornecedor, empresa);
    }

    public ItemNotaTerceiros atualizarPlanosContaNF(ItemNotaTerceiros i, NotaFiscalTerceiros vo) throws ExceptionBase {
        return atualizarPlanosConta(i, vo.getUnidadeFatFornecedor(), vo.getEmpresa());
    }

    /**
     * This reads the accounting options itself, so it can be called on its own; the item is
     * updated in place and returned.
     */
    public ItemNotaTerceiros atualizarPlanosConta(ItemNotaTerceiros i, UnidadeFatFornecedor unidadeFatFornecedor, Empresa empresa) throws ExceptionBase {
        OpcoesContabeis opcoesContabeis = getSharedData().getOpcoesContabeisGrEmp(empresa);
        // The lookup uses the item's fiscal model, product and operation nature together with the
        // supplier billing unit, the company and the options. All three accounts are overwritten
        // from the result.
        CompParametrizacaoContabilNF.DadosContas dados = compParametrizacaoContabilNF.getPlanoContasNfTerceiros(i.getModeloFiscal(), i.getProduto(), unidadeFatFornecedor, i.getNaturezaOperacao(), empresa, opcoesContabeis);
        i.setPlanoContaCred(dados.getPlanoContaCred());
        i.setPlanoContaDeb(dados.getPlanoContaDeb());
        i.setPlanoContaGerencial(dados.getPcGerencial());
        return i;
    }

}
