/*
 * Fills in the accounting accounts of the supplier lines on a purchase quote. Both
 * setDadosContabeis overloads take the operation nature and product from the quote item. Each
 * supplier line is handed to setPlanoContaFornecedor, which asks CompParametrizacaoContabilNF for
 * the third-party invoice accounts and writes them onto the line. The methods are package-private,
 * so only code in this package can call them.
 */
package com.fenrevio.basementorservice.components.cotacaocompra;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.components.contabil.CompParametrizacaoContabilNF;
import com.fenrevio.basementorspringcontext.Context;

public abstract class BaseCotacaoCompra extends BaseMethods {

    /**
     * Applies the item's nature and product to every supplier line; the item's grade/color must
     * lead to a product, or the navigation chain throws.
     */
    void setDadosContabeis(Empresa empresa, OpcoesContabeis opcoesContabeis, ItemCotacaoCompra item)
            throws ExceptionBase {
        NaturezaOperacao natOperacao = item.getNaturezaOperacao();
        Produto produto = item.getGradeCor().getProdutoGrade().getProduto();
        for (FornecedorItemCotacaoCompra f : item.getFornecedoresItemCotacaoCompra()) {
            setPlanoContaFornecedor(f, produto, natOperacao, empresa, opcoesContabeis);
        }
    }

    private void setPlanoContaFornecedor(FornecedorItemCotacaoCompra f, Produto produto,
                                         NaturezaOperacao natOperacao, Empresa empresa, OpcoesContabeis opcoesContabeis)
            throws ExceptionBase {
        // The parametrization component is fetched from the Spring context on each call rather
        // than injected.
        CompParametrizacaoContabilNF comp = Context.get(CompParametrizacaoContabilNF.class);
        CompParametrizacaoContabilNF.DadosContas dados = comp.getPlanoContasNfTerceiros(
                // Modelo Fiscal do fornecedor
                f.getModeloFiscal(),
                // produto
                produto,
                // Unidade de faturamento do fornecedor
                f.getUnidadeFaturamentoFornecedor(),
                // natureza Operacao
                natOperacao,
                // Empresa
                empresa,
                // Opções Contabeis
                opcoesContabeis);
        // The debit account of the parametrization becomes the line's plan account.
        f.setPlanoConta(dados.getPlanoContaDeb());
        f.setPlanoContaGerencial(dados.getPcGerencial());
        // When the parametrization gives no managerial account, the product's managerial account
        // is used instead.
        if (dados.getPcGerencial() == null) {
            f.setPlanoContaGerencial(produto.getPlanoContaGerencial());
        }
    }

    /**
     * Same as the item overload but for a single supplier line, reaching nature and product
     * through its parent item.
     */
    void setDadosContabeis(Empresa empresa, OpcoesContabeis opcoesContabeis, FornecedorItemCotacaoCompra item) throws ExceptionBase {
        NaturezaOperacao natOperacao = item.getItemCotacaoCompra().getNaturezaOperacao();
        Produto produto = item.getItemCotacaoCompra().getGradeCor().getProdutoGrade().getProduto();
        setPlanoContaFornecedor(item, produto, natOperacao, empresa, opcoesContabeis);
    }

    /**
     * True as soon as any supplier line lacks a fiscal model; an item with no supplier lines gives
     * false.
     */
    Boolean existeItemSemModeloFiscal(ItemCotacaoCompra i) {
        for (FornecedorItemCotacaoCompra f : i.getFornecedoresItemCotacaoCompra()) {
            if (f.getModeloFiscal() == null) {
                return true;
            }
        }
        return false;
    }
}
