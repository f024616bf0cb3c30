/*
 * Exposes one third-party invoice item through the item-reading interface of the totals rules.
 * Each getter reads live from the wrapped item or from its linked fiscal-book record
 * (getItemNotaLivroFiscal), so values reflect the item's state at the moment of the call. Gross
 * total, weight and volume are derived here, and the apportionment, billing, cost, percentage and
 * newer-tax figures are fixed at 0.0. AdapterNotaTerceiros.getItens creates one instance per
 * invoice item.
 */
package com.fenrevio.basementorservice.components.totalizadores.adapter.notaterceiros;

import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementorrules.totalizadores.InterfaceTotalizadoresItens;

public class AdapterItemNotaTerceiros implements InterfaceTotalizadoresItens {

    /**
     * Held by reference and never reassigned. There is no null check, so a null item makes every
     * getter that is not a constant throw NullPointerException.
     */
    private ItemNotaTerceiros item;

    public AdapterItemNotaTerceiros(ItemNotaTerceiros item) {
        this.item = item;
    }

    @Override
    public Double getValorProduto() {
        // The commercial values (product, insurance, service, freight, discount, accessory
        // charges) come straight from the item, not from its fiscal-book record.
        return item.getVrProduto();
    }

    @Override
    public Double getValorSeguro() {
        return item.getVrSeguro();
    }

    @Override
    public Double getValorServico() {
        return item.getVrServico();
    }

    @Override
    public Double getValorFrete() {
        return item.getValorFrete();
    }

    @Override
    public Double getValorDesconto() {
        return item.getValorDesconto();
    }

    @Override
    public Double getValorDespAcessoria() {
        return item.getValorDespAcessoria();
    }

    @Override
    public Double getValorIcmsTributado() {
        // From here on, tax values are read through getItemNotaLivroFiscal() with no null check.
        // An item without a linked fiscal-book record throws NullPointerException in each of these
        // getters.
        return item.getItemNotaLivroFiscal().getVrIcmsTributado();
    }

    @Override
    public Double getValorIcms() {
        return item.getItemNotaLivroFiscal().getVrIcms();
    }

    @Override
    public Double getBcIcmsST() {
        return item.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt();
    }

    @Override
    public Double getValorIcmsST() {
        return item.getItemNotaLivroFiscal().getVrIcmsSt();
    }

    @Override
    public Double getValorIpiTributado() {
        return item.getItemNotaLivroFiscal().getVrIpiTributado();
    }

    @Override
    public Double getValorInssNaoRet() {
        return item.getItemNotaLivroFiscal().getVrInssNaoRetido();
    }

    @Override
    public Double getValorIrrf() {
        return item.getItemNotaLivroFiscal().getVrIrrf();
    }

    @Override
    public Double getValorInss() {
        return item.getItemNotaLivroFiscal().getVrInss();
    }

    @Override
    public Double getValorTotal() {
        // The line total comes from the fiscal-book record, not from the item's own product and
        // service values. getValorTotalComImpostos returns this same figure.
        return item.getItemNotaLivroFiscal().getValorTotal();
    }

    @Override
    public Double getValorIcmsIsento() {
        return item.getItemNotaLivroFiscal().getVrIcmsIsento();
    }

    @Override
    public Double getValorIcmsOutros() {
        return item.getItemNotaLivroFiscal().getVrIcmsOutros();
    }

    @Override
    public Double getValorIpiOutros() {
        return item.getItemNotaLivroFiscal().getVrIpiOutros();
    }

    @Override
    public Double getValorIpiIsento() {
        return item.getItemNotaLivroFiscal().getVrIpiIsento();
    }

    @Override
    public Double getValorIpiIndustria() {
        return item.getItemNotaLivroFiscal().getVrIpiIndustria();
    }

    @Override
    public Double getValorIpiObservacao() {
        return item.getItemNotaLivroFiscal().getVrIpiObservacao();
    }

    @Override
    public Double getValorIcmsSA() {
        // The interface's ICMS SA value is read from the record's getVrIcmsSemAprov.
        return item.getItemNotaLivroFiscal().getVrIcmsSemAprov();
    }

    @Override
    public Double getValorLei10833() {
        return item.getItemNotaLivroFiscal().getVrLei10833();
    }

    @Override
    public Double getValorISS() {
        return item.getItemNotaLivroFiscal().getVrIss();
    }

    @Override
    public Double getValorFunrural() {
        return item.getItemNotaLivroFiscal().getVrFunrural();
    }

    @Override
    public Double getValorPis() {
        return item.getItemNotaLivroFiscal().getVrPis();
    }

    @Override
    public Double getValorCofins() {
        return item.getItemNotaLivroFiscal().getVrCofins();
    }

    @Override
    public Double getValorContSoc() {
        return item.getItemNotaLivroFiscal().getVrContSoc();
    }

    @Override
    public Double getValorOutros() {
        return item.getItemNotaLivroFiscal().getVrOutros();
    }

    @Override
    public Double getValorSestSenat() {
        return item.getItemNotaLivroFiscal().getValorSestSenat();
    }

    @Override
    public Double getValorPisST() {
        return item.getItemNotaLivroFiscal().getVrPisSt();
    }

    @Override
    public Double getValorCofinsST() {
        return item.getItemNotaLivroFiscal().getVrCofinsSt();
    }

    @Override
    public Double getValorIPIComercio() {
        return item.getItemNotaLivroFiscal().getVrIpiComercio();
    }

    @Override
    public Double getValorDifAliquota() {
        return item.getItemNotaLivroFiscal().getVrDifAliquota();
    }

    @Override
    public Double getValorBCPis() {
        return item.getItemNotaLivroFiscal().getVrBCPis();
    }

    @Override
    public Double getValorBCCofins() {
        return item.getItemNotaLivroFiscal().getVrBCCofins();
    }

    @Override
    public Double getValorImpImportacao() {
        return item.getItemNotaLivroFiscal().getVrImpostoImportacao();
    }

    @Override
    public Double getValorEstimadoImp() {
        return item.getItemNotaLivroFiscal().getVlrImpostosEstimado();
    }

    @Override
    public Double getValorFCP() {
        return item.getItemNotaLivroFiscal().getValorFCP();
    }

    @Override
    public Double getValorFCPSt() {
        return item.getItemNotaLivroFiscal().getValorFCPSt();
    }

    @Override
    public Double getValorFCPStRetido() {
        return item.getItemNotaLivroFiscal().getValorFCPStRetido();
    }

    @Override
    public Double getValorIpiDevolucao() {
        return item.getItemNotaLivroFiscal().getValorIpiDevolucao();
    }

    @Override
    public Double getValorIcmsDiferimento() {
        return item.getItemNotaLivroFiscal().getValorIcmsDiferimento();
    }

    @Override
    public Double getValorRat() {
        return item.getItemNotaLivroFiscal().getValorRat();
    }

    @Override
    public Double getValorTaxaSanidadeAnimal() {
        return item.getItemNotaLivroFiscal().getValorTaxaSanidadeAnimal();
    }

    @Override
    public Double getValorSenar() {
        return item.getItemNotaLivroFiscal().getValorSenar();
    }

    @Override
    public Double getValorIcmsDesonerado() {
        return item.getItemNotaLivroFiscal().getVrIcmsDesonerado();
    }

    @Override
    public Double getValorTotalBruto() {
        // The gross total is product plus service only, excluding freight, insurance, accessory
        // charges and discount. For example, product 100.0 and service 20.0 give 120.0. Both
        // Doubles are auto-unboxed, so a null in either throws NullPointerException instead of
        // counting as zero.
        return item.getVrProduto() + item.getVrServico();
    }

    @Override
    public Double getValorTotalComImpostos() {
        // No separate tax-inclusive figure exists for these items, so this value always equals
        // getValorTotal.
        return item.getItemNotaLivroFiscal().getValorTotal();
    }

    @Override
    public Double getValorDescFinanceiro() {
        // A financial discount is not tracked per third-party item. Returning 0.0 keeps any sum
        // over items unaffected.
        return 0.0;
    }

    @Override
    public Double getQuantidadeTotal() {
        return item.getQuantidadeTotal();
    }

    @Override
    public Double getPesoUnitario() {
        // This requires the item to have a linked product, or it throws NullPointerException.
        return item.getProduto().getPesoUnitario();
    }

    @Override
    public Double getFatorConversao() {
        // The conversion factor is passed through as stored. Weight and volume below do not apply
        // it.
        return item.getFatorConversao();
    }

    @Override
    public Double getValorDescontoRateado() {
        // The apportioned freight, discount and insurance amounts are all fixed at 0.0. Any
        // per-item share that the rules would read from them comes out as zero.
        return 0.0;
    }

    @Override
    public Double getValorFreteRateado() {
        return 0.0;
    }

    @Override
    public Double getValorSeguroRateado() {
        return 0.0;
    }

    @Override
    public Double getPesoTotal() {
        // Weight is quantity times the product's unit weight, for example 5 × 2.5 = 12.5. Both are
        // unboxed, so a null quantity, product or unit weight throws NullPointerException.
        return (item.getQuantidadeTotal() * item.getProduto().getPesoUnitario());
    }

    @Override
    public Double getVolumeTotal() {
        // Volume is quantity times the product's volume, for example 4 × 0.75 = 3.0. The same
        // unboxing and null rules apply as for weight.
        return (item.getQuantidadeTotal() * item.getProduto().getVolume());
    }

    @Override
    public Double getValorFaturado() {
        // The billed, unbilled, bank-credit and cost figures below are constant 0.0 for
        // third-party items.
        return 0.0;
    }

    @Override
    public Double getValorNaoFaturado() {
        return 0.0;
    }

    @Override
    public Double getValorBancoCredito() {
        return 0.0;
    }

    @Override
    public Double getValorCusto() {
        return 0.0;
    }

    @Override
    public Double getVlrTotalCusto() {
        return 0.0;
    }

    @Override
    public Double getValorDespAcessoriaRateado() {
        return 0.0;
    }

    @Override
    public Double getValorFreteItemInf() {
        // The item-informed freight, discount, accessory-charge and insurance amounts are not read
        // from the item and always report 0.0.
        return 0.0;
    }

    @Override
    public Double getValorDescontoItemInf() {
        return 0.0;
    }

    @Override
    public Double getValorDespAcessoriaItemInf() {
        return 0.0;
    }

    @Override
    public Double getValorSeguroItemInf() {
        return 0.0;
    }

    @Override
    public Double getValorDescontoTributado() {
        return 0.0;
    }

    @Override
    public Double getPercFreteRateado() {
        // The apportionment percentages are constant 0.0 and do not depend on the item's values.
        return 0.0;
    }

    @Override
    public Double getPercDescontoRateado() {
        return 0.0;
    }

    @Override
    public Double getPercDespAcessoriaRateado() {
        return 0.0;
    }

    @Override
    public Double getPercSeguroRateado() {
        return 0.0;
    }

    @Override
    public Double getValorDescontoPromocional() {
        return 0.0;
    }

    @Override
    public Double getValorIs() {
        // The IS, CBS and IBS amounts are always 0.0 here, regardless of what the fiscal-book
        // record holds.
        return 0.0;
    }

    @Override
    public Double getValorCbs() {
        return 0.0;
    }

    @Override
    public Double getValorIbs() {
        return 0.0;
    }

    @Override
    public Double getValorTotalDoc() {
        // The document total is not provided per item and reports 0.0.
        return 0.0;
    }
}
