/*
 * Computes the money figures of one supplier's quoted item. For four charges (discount, accessory
 * expenses, freight and insurance) it keeps the percentage and the absolute value consistent with
 * each other. From those values it then derives withholding amounts, the item total, the cost, the
 * unit cost and the ICMS ST figures. The item object is the shared state:
 * calculaTotalizadoresItemCotacao writes the charge values back onto it, and the total, cost and
 * withholding getters read them, so it should run first.
 */
package com.fenrevio.basementorservice.components.cotacaocompra.calculoitemcotacao.impl.totalizador;

import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.BaseMethods;

import org.springframework.stereotype.Component;

/**
 * Has no fields of its own, so every call works only on the objects passed in and the instance can
 * be shared.
 */
@Component
public class AuxTotalizadoresItemCotacao extends BaseMethods {

    /**
     * Leaves the item untouched when it or its unit price is null. The four steps do not depend on
     * each other, because each one recomputes gross value as quantity times unit price and touches
     * only its own charge fields. quantidadeTotal must be non-null, since each step unboxes it in
     * a multiplication.
     */
    public void calculaTotalizadoresItemCotacao(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Double quantidadeTotal) {
        if (fornecedorItemCotacaoCompra == null) {
            return;
        }
        if (fornecedorItemCotacaoCompra.getValorUnitario() == null) {
            return;
        }
        calculaDesconto(fornecedorItemCotacaoCompra, quantidadeTotal);
        calculaDespesasAcessorias(fornecedorItemCotacaoCompra, quantidadeTotal);
        calculaFrete(fornecedorItemCotacaoCompra, quantidadeTotal);
        calculaSeguro(fornecedorItemCotacaoCompra, quantidadeTotal);
    }

    /**
     * The enable flag picks the direction. When isAffimative accepts it, the percentage is the
     * source and the value is derived; otherwise the value is the source and the percentage is
     * derived. Example: quantity 10 at unit price 5.0 gives gross 50.0, so 4% yields a discount of
     * 2.0, and with the flag off a discount of 2.0 yields 4.0%. A missing source field leaves both
     * fields as they were.
     */
    private void calculaDesconto(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Double quantidadeTotal) {
        Double valorTotalProduto = quantidadeTotal*fornecedorItemCotacaoCompra.getValorUnitario();
        if (isAffimative(fornecedorItemCotacaoCompra.getHabilitarPercentualDesconto())) {
            if (fornecedorItemCotacaoCompra.getPercentualDesconto() == null) {
                return;
            }
            fornecedorItemCotacaoCompra.setValorDesconto((fornecedorItemCotacaoCompra.getPercentualDesconto() / 100.0) * valorTotalProduto);
        } else {
            // The negated comparison skips a zero or negative gross, and also NaN, so the
            // percentage is never computed by dividing by zero.
            if (!(valorTotalProduto > 0)) {
                return;
            }
            if (fornecedorItemCotacaoCompra.getValorDesconto() == null) {
                return;
            }
            fornecedorItemCotacaoCompra.setPercentualDesconto((fornecedorItemCotacaoCompra.getValorDesconto()*100.0)/valorTotalProduto);
        }
    }

    /**
     * Same two-way rule as the discount, applied to accessory expenses. Example: gross 200.0 with
     * 2.5% gives 5.0; with the flag off, 5.0 gives back 2.5%.
     */
    private void calculaDespesasAcessorias(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Double quantidadeTotal) {
        Double valorTotalProduto = quantidadeTotal*fornecedorItemCotacaoCompra.getValorUnitario();
        if (isAffimative(fornecedorItemCotacaoCompra.getHabilitarPercentualDespesasAcessorias())) {
            if (fornecedorItemCotacaoCompra.getPercentualDespesasAcessorias() == null) {
                return;
            }
            fornecedorItemCotacaoCompra.setValorDespesasAcessorias((fornecedorItemCotacaoCompra.getPercentualDespesasAcessorias() / 100.0) * valorTotalProduto);
        } else {
            if (!(valorTotalProduto > 0)) {
                return;
            }
            if (fornecedorItemCotacaoCompra.getValorDespesasAcessorias() == null) {
                return;
            }
            fornecedorItemCotacaoCompra.setPercentualDespesasAcessorias((fornecedorItemCotacaoCompra.getValorDespesasAcessorias() * 100.0)/valorTotalProduto);
        }
    }

    /**
     * Same two-way rule for freight. Example: gross 80.0 and freight 8.0 with the flag off give
     * 10%.
     */
    private void calculaFrete(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Double quantidadeTotal) {
        Double valorTotalProduto = quantidadeTotal*fornecedorItemCotacaoCompra.getValorUnitario();
        if (isAffimative(fornecedorItemCotacaoCompra.getHabilitarPercentualFrete())) {
            if (fornecedorItemCotacaoCompra.getPercentualFrete() == null) {
                return;
            }
            fornecedorItemCotacaoCompra.setValorFrete((fornecedorItemCotacaoCompra.getPercentualFrete() / 100.0) * valorTotalProduto);
        } else {
            if (!(valorTotalProduto > 0)) {
                return;
            }
            if (fornecedorItemCotacaoCompra.getValorFrete() == null) {
                return;
            }
            fornecedorItemCotacaoCompra.setPercentualFrete((fornecedorItemCotacaoCompra.getValorFrete()*100.0)/valorTotalProduto);
        }
    }

    /**
     * Same two-way rule for insurance. Example: gross 300.0 at 1% gives 3.0.
     */
    private void calculaSeguro(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Double quantidadeTotal) {
        Double valorTotalProduto = quantidadeTotal*fornecedorItemCotacaoCompra.getValorUnitario();
        if (isAffimative(fornecedorItemCotacaoCompra.getHabilitarPercentualSeguro())) {
            if (fornecedorItemCotacaoCompra.getPercentualSeguro() == null) {
                return;
            }
            fornecedorItemCotacaoCompra.setValorSeguro((fornecedorItemCotacaoCompra.getPercentualSeguro() / 100.0) * valorTotalProduto);
        } else {
            if (!(valorTotalProduto > 0)) {
                return;
            }
            if (fornecedorItemCotacaoCompra.getValorSeguro() == null) {
                return;
            }
            fornecedorItemCotacaoCompra.setPercentualSeguro((fornecedorItemCotacaoCompra.getValorSeguro()*100.0)/valorTotalProduto);
        }
    }

    /**
     * Returns the IRRF rate as a percentage of the charges-only base. Example: rate 1.5 on base
     * 200.0 gives 3.0. A null rate yields 0.0. produto must be non-null.
     */
    public Double getValorIrrf(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Produto produto) {
        Double baseCalculoGeral = getBaseCalculoGeral(fornecedorItemCotacaoCompra);
        if (produto.getAliquotaIrrf() == null || baseCalculoGeral == null) {
            return 0.0;
        }
        return (produto.getAliquotaIrrf()/100.0)*baseCalculoGeral;
    }

    /**
     * Same computation as IRRF, using the product's INSS rate.
     */
    public Double getValorInss(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Produto produto) {
        Double baseCalculoGeral = getBaseCalculoGeral(fornecedorItemCotacaoCompra);
        if (produto.getAliquotaInss() == null || baseCalculoGeral == null) {
            return 0.0;
        }
        return (produto.getAliquotaInss()/100.0)*baseCalculoGeral;
    }

    /**
     * Same computation as IRRF, using the product's ISS rate.
     */
    public Double getValorIss(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Produto produto) {
        Double baseCalculoGeral = getBaseCalculoGeral(fornecedorItemCotacaoCompra);
        if (produto.getAliquotaIss() == null || baseCalculoGeral == null) {
            return 0.0;
        }
        return (produto.getAliquotaIss()/100.0)*baseCalculoGeral;
    }

    /**
     * Starts from gross value, adds freight, insurance and expenses, and subtracts the discount.
     * It then adds seven tax lines from the fiscal record. Each null field is skipped, and the
     * fiscal record itself must be non-null. Example: 10 × 5.0 = 50.0, plus freight 3.0, minus
     * discount 2.0, gives 51.0 before the tax lines.
     */
    public Double getValorTotalItem(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, FornecedorItemCotacaoCompraLivroFiscal fornecedorItemCotacaoCompraLivroFiscal, Double quantidadeTotal){
        Double total = 0.0;
        if(fornecedorItemCotacaoCompra.getValorUnitario()==null || quantidadeTotal == null) {
            return 0.0;
        }
        // A null unit price or quantity has already returned 0.0, so this product is always
        // defined.
        total = fornecedorItemCotacaoCompra.getValorUnitario()*quantidadeTotal;
        if(fornecedorItemCotacaoCompra.getValorFrete()!=null){
            total += fornecedorItemCotacaoCompra.getValorFrete();
        }
        if(fornecedorItemCotacaoCompra.getValorDesconto()!=null){
            total -= fornecedorItemCotacaoCompra.getValorDesconto();
        }
        if(fornecedorItemCotacaoCompra.getValorSeguro()!=null){
            total += fornecedorItemCotacaoCompra.getValorSeguro();
        }
        if(fornecedorItemCotacaoCompra.getValorDespesasAcessorias()!=null){
            total += fornecedorItemCotacaoCompra.getValorDespesasAcessorias();
        }
        if(fornecedorItemCotacaoCompraLivroFiscal.getValorIpiIndustria()!=null){
            total += fornecedorItemCotacaoCompraLivroFiscal.getValorIpiIndustria();
        }
        if(fornecedorItemCotacaoCompraLivroFiscal.getValorIpiObservacao()!=null){
            total += fornecedorItemCotacaoCompraLivroFiscal.getValorIpiObservacao();
        }
        if(fornecedorItemCotacaoCompraLivroFiscal.getValorIcmsSt()!=null){
            total += fornecedorItemCotacaoCompraLivroFiscal.getValorIcmsSt();
        }
        if(fornecedorItemCotacaoCompraLivroFiscal.getValorFunrural()!=null){
            total += fornecedorItemCotacaoCompraLivroFiscal.getValorFunrural();
        }
        if(fornecedorItemCotacaoCompraLivroFiscal.getValorLei10833()!=null){
            total += fornecedorItemCotacaoCompraLivroFiscal.getValorLei10833();
        }
        if(fornecedorItemCotacaoCompraLivroFiscal.getValorIrrf()!=null){
            total += fornecedorItemCotacaoCompraLivroFiscal.getValorIrrf();
        }
        if(fornecedorItemCotacaoCompraLivroFiscal.getValorOutros()!=null){
            total += fornecedorItemCotacaoCompraLivroFiscal.getValorOutros();
        }
        return total;
    }

    /**
     * Uses the same commercial charges as the item total but a different tax set. It adds ICMS ST,
     * the rate difference and the IPI observation value, and subtracts COFINS, PIS and commercial
     * IPI. IPI industry, Funrural, Lei10833, IRRF and others are left out. Null fields are
     * skipped.
     */
    public Double getValorCusto(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, FornecedorItemCotacaoCompraLivroFiscal fornecedorItemCotacaoCompraLivroFiscal, Double quantidadeTotal){
        Double total = 0.0;
        //Se a quantidade e o valor unitátio for nulos ele não possui valor de VALOR_CUSTO
        if(fornecedorItemCotacaoCompra.getValorUnitario()==null || quantidadeTotal == null) {
            return 0.0;
        }

        total = fornecedorItemCotacaoCompra.getValorUnitario()*quantidadeTotal;

        if(fornecedorItemCotacaoCompra.getValorDesconto()!=null){
            total -= fornecedorItemCotacaoCompra.getValorDesconto();
        }
        if(fornecedorItemCotacaoCompra.getValorFrete()!=null){
            total += fornecedorItemCotacaoCompra.getValorFrete();
        }
        if(fornecedorItemCotacaoCompra.getValorSeguro()!=null){
            total += fornecedorItemCotacaoCompra.getValorSeguro();
        }
        if(fornecedorItemCotacaoCompra.getValorDespesasAcessorias()!=null){
            total += fornecedorItemCotacaoCompra.getValorDespesasAcessorias();
        }
        // From here on the fiscal fields may push the cost below gross value, because COFINS, PIS
        // and commercial IPI are subtracted.
        if(fornecedorItemCotacaoCompraLivroFiscal.getValorIcmsSt()!=null){
            total += fornecedorItemCotacaoCompraLivroFiscal.getValorIcmsSt();
        }
        if(fornecedorItemCotacaoCompraLivroFiscal.getValorDiferencaAliquota()!=null){
            total += fornecedorItemCotacaoCompraLivroFiscal.getValorDiferencaAliquota();
        }
        if(fornecedorItemCotacaoCompraLivroFiscal.getValorCofins()!=null){
            total -= fornecedorItemCotacaoCompraLivroFiscal.getValorCofins();
        }
        if(fornecedorItemCotacaoCompraLivroFiscal.getValorPis()!=null){
            total -= fornecedorItemCotacaoCompraLivroFiscal.getValorPis();
        }
        if(fornecedorItemCotacaoCompraLivroFiscal.getValorIpiObservacao()!=null){
            total += fornecedorItemCotacaoCompraLivroFiscal.getValorIpiObservacao();
        }
        if(fornecedorItemCotacaoCompraLivroFiscal.getValorIpiComercio()!=null){
            total -= fornecedorItemCotacaoCompraLivroFiscal.getValorIpiComercio();
        }
        return total;
    }

    /**
     * Spreads the stored item cost over quantity times conversion factor. Example: cost 120.0,
     * quantity 10 and factor 12 give 1.0 per unit. A null input, a non-positive or NaN product, or
     * a null stored cost returns 0.0.
     */
    public Double getValorCusto(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Double quantidade, Double fatorConversao) {
        if (quantidade == null || fatorConversao == null) {
            return 0.0;
        }
        Double aux = quantidade * fatorConversao;
        if (!(aux > 0)) {
            return 0.0;
        }
        if (fornecedorItemCotacaoCompra.getValorCusto() == null) {
            return 0.0;
        }
        return fornecedorItemCotacaoCompra.getValorCusto() / (quantidade * fatorConversao);
    }

    /**
     * ST value equals the ST base times the ST rate as a percentage, minus the item's own ICMS.
     * Every field read here must be non-null, or unboxing throws NullPointerException. Example:
     * base 130.0 at 18% gives 23.4, and minus ICMS 12.0 that is 11.4.
     */
    public Double getValorIcmsSt(FornecedorItemCotacaoCompraLivroFiscal itemFornCotacaoLivroFiscal){
        return getValorBaseCalculoIcmsS(itemFornCotacaoLivroFiscal)*(itemFornCotacaoLivroFiscal.getAliquotaIcmsST()/100.0)-itemFornCotacaoLivroFiscal.getValorIcms();
    }

    /**
     * Scales the ICMS base by the change indicator and then removes the default discount
     * percentage of the original base. Example: base 100.0, indicator 1.4 and discount 10 give
     * 140.0 − 10.0 = 130.0.
     */
    public Double getValorBaseCalculoIcmsS(FornecedorItemCotacaoCompraLivroFiscal itemFornCotacaoLivroFiscal){
        return (
                (itemFornCotacaoLivroFiscal.getValorBaseCalculoIcms()*itemFornCotacaoLivroFiscal.getIndicadorAlteracaoIcmsST() - itemFornCotacaoLivroFiscal.getValorBaseCalculoIcms()*(itemFornCotacaoLivroFiscal.getDescontoPadraoIcmsST()/100.0)));
    }

    /**
     * Sums expenses, freight and insurance, minus the discount, and leaves out the product value.
     * Because the sum starts at 0.0 the result is never null. Example: discount 5, expenses 2,
     * freight 10 and insurance 3 give 10.0.
     */
    private Double getBaseCalculoGeral(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra) {
        Double total = 0.0;

        if(fornecedorItemCotacaoCompra.getValorDesconto()!=null){
            total += fornecedorItemCotacaoCompra.getValorDesconto()*-1;
        }
        if(fornecedorItemCotacaoCompra.getValorDespesasAcessorias()!=null){
            total += fornecedorItemCotacaoCompra.getValorDespesasAcessorias();
        }
        if(fornecedorItemCotacaoCompra.getValorFrete()!=null){
            total += fornecedorItemCotacaoCompra.getValorFrete();
        }
        if(fornecedorItemCotacaoCompra.getValorSeguro()!=null){
            total += fornecedorItemCotacaoCompra.getValorSeguro();
        }
        return total;
    }
}
