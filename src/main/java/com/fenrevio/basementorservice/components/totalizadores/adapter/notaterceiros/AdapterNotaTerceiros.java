/*
 * Lets the totals rules read a third-party invoice's items and write the computed header totals
 * back into its ValoresNfTerceiros. getItens wraps each item in a new AdapterItemNotaTerceiros.
 * Storing setters fetch the invoice's values object afresh on every call and write into it. Many
 * setters have empty bodies, so those totals are discarded and the invoice keeps whatever it
 * already held for them. Writes land on the invoice object itself, so anything reading it
 * afterwards sees the new totals.
 */
package com.fenrevio.basementorservice.components.totalizadores.adapter.notaterceiros;

import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.ValoresNfTerceiros;
import com.fenrevio.basementorrules.totalizadores.InterfaceTotalizadores;
import com.fenrevio.basementorrules.totalizadores.InterfaceTotalizadoresItens;

import java.util.ArrayList;
import java.util.List;

public class AdapterNotaTerceiros implements InterfaceTotalizadores {

    /**
     * The invoice being totalled. It must already carry a ValoresNfTerceiros instance before any
     * storing setter runs, or that setter throws NullPointerException.
     */
    private NotaFiscalTerceiros nota;

    /**
     * This returns whatever values object the invoice holds at call time without creating one. A
     * values object replaced on the invoice therefore still receives later writes.
     */
    private ValoresNfTerceiros getValores() {
        return this.nota.getValoresNfTerceiros();
    }

    public AdapterNotaTerceiros(NotaFiscalTerceiros nota) {
        this.nota = nota;
    }

    @Override
    public void setValorProduto(Double vlr) {
        // These first two setters read nota.getValoresNfTerceiros() directly, which has the same
        // effect as getValores().
        nota.getValoresNfTerceiros().setValorProduto(vlr);
    }

    @Override
    public void setValorSeguro(Double vlr) {
        nota.getValoresNfTerceiros().setValorSeguro(vlr);
    }

    @Override
    public void setValorServico(Double vlr) {
        getValores().setValorServico(vlr);
    }

    @Override
    public void setValorFrete(Double vlr) {
        getValores().setValorFrete(vlr);
    }

    @Override
    public void setValorDesconto(Double vlr) {
        getValores().setValorDesconto(vlr);
    }

    @Override
    public void setValorDespAcessoria(Double vlr) {
        // The interface's accessory-charge value is stored in the values object's DespAcess field.
        getValores().setValorDespAcess(vlr);
    }

    @Override
    public void setValorIcmsTributado(Double vlr) {
        getValores().setValorIcmsTributado(vlr);
    }

    @Override
    public void setValorIcms(Double vlr) {
        getValores().setValorIcms(vlr);
    }

    @Override
    public void setBcIcmsST(Double vlr) {
        getValores().setBcIcmsSt(vlr);
    }

    @Override
    public void setValorIcmsST(Double vlr) {
        getValores().setValorIcmsSt(vlr);
    }

    @Override
    public void setValorIpiTributado(Double vlr) {
        getValores().setValorIpiTributado(vlr);
    }

    @Override
    public void setValorInssNaoRet(Double vlr) {
        getValores().setValorInssNaoRetido(vlr);
    }

    @Override
    public void setValorIrrf(Double vlr) {
        getValores().setValorIrrf(vlr);
    }

    @Override
    public void setValorInss(Double vlr) {
        getValores().setValorInss(vlr);
    }

    @Override
    public void setValorTotal(Double vlr) {
        // This is the only path that updates the invoice total, because setValorTotalComImpostos
        // below discards its argument.
        getValores().setValorTotal(vlr);
    }

    @Override
    public void setValorIcmsIsento(Double vlr) {
        getValores().setValorIcmsIsento(vlr);
    }

    @Override
    public void setValorIcmsOutros(Double vlr) {
        getValores().setValorIcmsOutros(vlr);
    }

    @Override
    public void setValorIpiOutros(Double vlr) {
        getValores().setValorIpiOutros(vlr);
    }

    @Override
    public void setValorIpiIsento(Double vlr) {
        getValores().setValorIpiIsento(vlr);
    }

    @Override
    public void setValorIpiIndustria(Double vlr) {
        getValores().setValorIpiIndustria(vlr);
    }

    @Override
    public void setValorIcmsSA(Double vlr) {
        getValores().setValorIcmsSa(vlr);
    }

    @Override
    public void setValorLei10833(Double vlr) {
        getValores().setValorLei10833(vlr);
    }

    @Override
    public void setValorISS(Double vlr) {
        getValores().setValorIss(vlr);
    }

    @Override
    public void setValorFunrural(Double vlr) {
        getValores().setValorFunrural(vlr);
    }

    @Override
    public void setValorPis(Double vlr) {
        getValores().setValorPis(vlr);
    }

    @Override
    public void setValorCofins(Double vlr) {
        getValores().setValorCofins(vlr);
    }

    @Override
    public void setValorContSoc(Double vlr) {
        getValores().setValorContSoc(vlr);
    }

    @Override
    public void setValorOutros(Double vlr) {
        getValores().setValorOutros(vlr);
    }

    @Override
    public void setValorSestSenat(Double vlr) {
        getValores().setValorSestSenat(vlr);
    }

    @Override
    public void setValorPisST(Double vlr) {
        getValores().setValorPisSt(vlr);
    }

    @Override
    public void setValorCofinsST(Double vlr) {
        getValores().setValorCofinsST(vlr);
    }

    @Override
    public void setValorIPIComercio(Double vlr) {
        getValores().setValorIPIComercio(vlr);
    }

    @Override
    public void setValorDifAliquota(Double vlr) {
        getValores().setValorDifAliquota(vlr);
    }

    @Override
    public void setValorBCPis(Double vlr) {
        getValores().setValorBCPis(vlr);
    }

    @Override
    public void setValorBCCofins(Double vlr) {
        getValores().setValorBCCofins(vlr);
    }

    @Override
    public void setValorImpImportacao(Double vlr) {
        getValores().setValorImpImportacao(vlr);
    }

    /**
     * The estimated-tax total is discarded, even though each item adapter reports a per-item
     * estimate. The header keeps its previous value.
     */
    @Override
    public void setValorEstimadoImp(Double vlr) {

    }

    @Override
    public void setValorFCP(Double vlr) {
        getValores().setValorFCP(vlr);
    }

    @Override
    public void setValorFCPSt(Double vlr) {
        getValores().setValorFCPSt(vlr);
    }

    @Override
    public void setValorFCPStRetido(Double vlr) {
        getValores().setValorFCPStRetido(vlr);
    }

    /**
     * The IPI return and ICMS deferral totals are both discarded, although the item adapter reads
     * them from each fiscal-book record.
     */
    @Override
    public void setValorIpiDevolucao(Double vlr) {

    }

    @Override
    public void setValorIcmsDiferimento(Double vlr) {
    }

    @Override
    public void setValorRat(Double vlr) {
        getValores().setValorRat(vlr);
    }

    @Override
    public void setValorTaxaSanidadeAnimal(Double vlr) {
        getValores().setValorTaxaSanidAnimal(vlr);
    }

    @Override
    public void setValorSenar(Double vlr) {
        getValores().setValorSenar(vlr);
    }

    @Override
    public void setValorIcmsDesonerado(Double vlr) {
        getValores().setValorIcmsDesonerado(vlr);
    }

    /**
     * The estimated-tax rate is accepted and ignored.
     */
    @Override
    public void setAliquotaEstImpostos(Double vlr) {
    }

    @Override
    public void setValorIpiObservacao(Double vlr) {
        // The IPI observation total is stored. Each setter writes an independent field, so the
        // order of calls does not matter.
        getValores().setValorIpiObservacao(vlr);
    }

    @Override
    public List<InterfaceTotalizadoresItens> getItens() {
        // A new list is built on every call, and the new adapters wrap the invoice's item objects
        // by reference. Adapters therefore read current item values, while changes to the list
        // itself leave the invoice's item collection untouched. No items gives an empty list, and
        // a null item collection throws NullPointerException.
        List<InterfaceTotalizadoresItens> list = new ArrayList<>();
        nota.getItemNotaTerceiros().forEach((itemNotaTerceiros) -> {
            list.add(new AdapterItemNotaTerceiros(itemNotaTerceiros));
        });
        return list;
    }

    /**
     * From here down, most setters have empty bodies. Bank credit is the first total the invoice
     * does not keep.
     */
    @Override
    public void setValorBancoCredito(Double vlr) {

    }

    /**
     * The gross total, weight, tax-inclusive total and volume are discarded, even though the item
     * adapter derives per-item values for them.
     */
    @Override
    public void setValorTotalBruto(Double vlr) {

    }

    @Override
    public void setPesoTotal(Double vlr) {

    }

    @Override
    public void setValorTotalComImpostos(Double vlr) {

    }

    @Override
    public void setVolumeTotal(Double vlr) {

    }

    @Override
    public void setValorDescFinanceiro(Double vlr) {

    }

    /**
     * The billed and unbilled totals are not stored, matching the item adapter's constant 0.0 for
     * both.
     */
    @Override
    public void setValorFaturado(Double vlr) {

    }

    @Override
    public void setValorNaoFaturado(Double vlr) {

    }

    /**
     * The item quantity, cost total and item count are accepted and ignored.
     */
    @Override
    public void setQtdeTotalItens(Double vlr) {
    }

    @Override
    public void setVlrTotalCusto(Double vlr) {
    }

    @Override
    public void setNrTotalItens(Integer vlr) {
    }

    /**
     * The apportioned amounts and all the percentage setters that follow are discarded, consistent
     * with the item adapter reporting 0.0 for these.
     */
    @Override
    public void setValorFreteRateado(Double vlr) {
    }

    @Override
    public void setValorDescontoRateado(Double vlr) {
    }

    @Override
    public void setValorSeguroRateado(Double vlr) {
    }

    @Override
    public void setValorDespAcessoriaRateado(Double vlr) {
    }

    @Override
    public void setPercFreteRateado(Double vlr) {
    }

    @Override
    public void setPercDescontoRateado(Double vlr) {
    }

    @Override
    public void setPercSeguroRateado(Double vlr) {
    }

    @Override
    public void setPercDespAcessoriaRateado(Double vlr) {
    }

    @Override
    public void setPercFrete(Double vlr) {
    }

    @Override
    public void setPercDesconto(Double vlr) {
    }

    @Override
    public void setPercSeguro(Double vlr) {
    }

    @Override
    public void setPercDespAcessoria(Double vlr) {
    }

    @Override
    public void setValorDescontoTributado(Double vlr) {
    }

    @Override
    public void setPercDescontoTributado(Double vlr) {
    }

    /**
     * The document total and the IBS, CBS and IS totals are ignored, so the invoice's own values
     * for them are never overwritten.
     */
    @Override
    public void setValorTotalDoc(Double vlr) {
    }

    @Override
    public void setValorIbs(Double vlr) {
    }

    @Override
    public void setValorCbs(Double vlr) {
    }

    @Override
    public void setValorIs(Double vlr) {
    }

}
