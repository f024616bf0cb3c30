/*
 * Read-only view of one own-issue fiscal note item, used by the rules totals calculator, with each
 * getter answering one per-item amount. Base amounts, plus the apportioned and item-informed
 * freight, insurance, discount and accessory-expense figures, come from the item itself. Tax
 * amounts are read from the item's fiscal-book record, which must be non-null for those getters.
 * Some getters combine several fields, a few return a fixed zero, and the IS, CBS and IBS getters
 * return zero when their tax object is missing. Nothing is cached: every call reads the wrapped
 * item, so later changes to it show up.
 */
package com.fenrevio.basementorservice.components.totalizadores.adapter.notapropria;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorrules.totalizadores.InterfaceTotalizadoresItens;

public class AdapterItemNotaPropria implements InterfaceTotalizadoresItens {

    /**
     * Wrapped item, held by reference and never replaced after construction.
     */
    private ItemNotaFiscalPropria item;

    public AdapterItemNotaPropria(ItemNotaFiscalPropria itemF) {
        this.item = itemF;
    }

    @Override
    public Double getValorProduto() {
        return item.getVrProduto();
    }

    @Override
    public Double getValorServico() {
        return item.getVrServico();
    }

    @Override
    public Double getValorSeguro() {
        // Item-informed plus apportioned insurance, e.g. 4.0 + 6.0 = 10.0; both summands are
        // Double and are unboxed, so a null from either throws NullPointerException.
        return this.getValorSeguroItemInf() + this.getValorSeguroRateado();
    }

    @Override
    public Double getValorFrete() {
        // Same two-part sum for freight, with the same unboxing rule on null.
        return this.getValorFreteItemInf() + this.getValorFreteRateado();
    }

    @Override
    public Double getValorDesconto() {
        // Sums three discount parts (item-informed, apportioned and taxed discount), e.g. 5.0 +
        // 3.0 + 2.0 = 10.0; a null part throws NullPointerException on unboxing.
        return this.getValorDescontoItemInf() + this.getValorDescontoRateado() + this.getValorDescontoTributado();
    }

    @Override
    public Double getValorDespAcessoria() {
        // Item-informed plus apportioned accessory expenses, combined as for freight and
        // insurance.
        return this.getValorDespAcessoriaItemInf() + this.getValorDespAcessoriaRateado();
    }

    @Override
    public Double getValorIcmsTributado() {
        // This and the following tax getters reach through getItemNotaLivroFiscal() with no null
        // check, so an item lacking its fiscal-book record fails here.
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
        // Gross value is product plus service, e.g. 100.0 + 20.0 = 120.0, with no freight,
        // discount or taxes added.
        return item.getVrProduto() + item.getVrServico();
    }

    @Override
    public Double getValorTotalComImpostos() {
        // Reads the same field as getValorTotal, so both report the fiscal-book total.
        return item.getItemNotaLivroFiscal().getValorTotal();
    }

    @Override
    public Double getValorDescFinanceiro() {
        // Always reports zero, whatever the item holds.
        return 0.0;
    }

    @Override
    public Double getQuantidadeTotal() {
        return item.getQuantidadeTotal();
    }

    @Override
    public Double getPesoUnitario() {
        return item.getProduto().getPesoUnitario();
    }

    @Override
    public Double getFatorConversao() {
        return item.getFatorConversao();
    }

    @Override
    public Double getPesoTotal() {
        // Unit weight of the product times the item quantity, e.g. 0.5 × 4.0 = 2.0; the item must
        // have a product set.
        return (item.getProduto().getPesoUnitario() * item.getQuantidadeTotal());
    }

    @Override
    public Double getVolumeTotal() {
        // Product volume times item quantity, e.g. 0.2 × 5.0 = 1.0, with the same product
        // requirement.
        return item.getProduto().getVolume() * item.getQuantidadeTotal();
    }

    @Override
    public Double getValorFaturado() {
        // This getter and the billed, unbilled, bank-credit and cost getters below all return a
        // fixed zero for note items.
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
    public Double getValorFreteRateado() {
        // Apportioned (Rateado) and item-informed (ItemInf) figures are separate fields on the
        // item; the combined freight, insurance, discount and accessory getters above add them.
        return this.item.getValorFreteRateado();
    }

    @Override
    public Double getValorDescontoRateado() {
        return this.item.getValorDescontoRateado();
    }

    @Override
    public Double getValorDespAcessoriaRateado() {
        return this.item.getValorDespAcessRateado();
    }

    @Override
    public Double getValorSeguroRateado() {
        return this.item.getValorSeguroRateado();
    }

    @Override
    public Double getValorFreteItemInf() {
        return this.item.getValorFreteItemInf();
    }

    @Override
    public Double getValorDescontoItemInf() {
        return this.item.getValorDescontoItemInf();
    }

    @Override
    public Double getValorDespAcessoriaItemInf() {
        return this.item.getValorDespAcessItemInf();
    }

    @Override
    public Double getValorSeguroItemInf() {
        return this.item.getValorSeguroItemInf();
    }

    @Override
    public Double getValorDescontoTributado() {
        return this.item.getValorDescontoTrib();
    }

    @Override
    public Double getPercFreteRateado() {
        // Percentages are returned exactly as stored on the item, with no scaling here.
        return this.item.getPercFreteRateado();
    }

    @Override
    public Double getPercDescontoRateado() {
        return this.item.getPercDescontoRateado();
    }

    @Override
    public Double getPercDespAcessoriaRateado() {
        return this.item.getPercDespAcessRateado();
    }

    @Override
    public Double getPercSeguroRateado() {
        return this.item.getPercSeguroRateado();
    }

    @Override
    public Double getValorDescontoPromocional() {
        // The promotional discount may be absent: null becomes 0.0, otherwise its doubleValue() is
        // returned.
        return item.getValorDescontoPromocional() != null ? item.getValorDescontoPromocional().doubleValue() : 0.0;
    }

    @Override
    public Double getValorIs() {
        // An item without a selective-tax object reports zero instead of failing.
        if (item.getImpostoSeletivo() == null) {
            return 0.0;
        }
        return item.getImpostoSeletivo().getValorIS();
    }

    @Override
    public Double getValorCbs() {
        // Same zero fallback when the CBS object is missing.
        if (item.getImpostoCBS() == null) {
            return 0.0;
        }
        return item.getImpostoCBS().getValorCBS();
    }

    @Override
    public Double getValorIbs() {
        if (item.getImpostoIBS() == null) {
            return 0.0;
        }
        // IBS is held as UF and municipal parts, and the total adds both, e.g. 8.0 + 2.0 = 10.0.
        return item.getImpostoIBS().getValorIBSUF() + item.getImpostoIBS().getValorIBSMun();
    }

    @Override
    public Double getValorTotalDoc() {
        // Item document total from the fiscal-book record, a different field from the one behind
        // getValorTotal.
        return item.getItemNotaLivroFiscal().getValorTotalItemDoc();
    }

}
