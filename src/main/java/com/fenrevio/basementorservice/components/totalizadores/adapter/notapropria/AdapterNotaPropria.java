/*
 * Write-side view of an own-issue fiscal note for the rules totals calculator. It supplies the
 * note's items as item adapters through getItens and receives the computed totals through setters.
 * Every storing setter writes into the note's ValoresNfPropria, looked up again on each call, so
 * the note must have a values object before any setter runs; the service caller checks this before
 * building the adapter. Setters with empty bodies drop their value, and apportioned totals are
 * stored in the values object's Inf fields.
 */
package com.fenrevio.basementorservice.components.totalizadores.adapter.notapropria;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ValoresNfPropria;
import com.fenrevio.basementorrules.totalizadores.InterfaceTotalizadores;
import com.fenrevio.basementorrules.totalizadores.InterfaceTotalizadoresItens;

import java.util.ArrayList;
import java.util.List;

public class AdapterNotaPropria implements InterfaceTotalizadores {

    /**
     * Wrapped note: items are read from it, and totals are written into its values object.
     */
    private NotaFiscalPropria nota;

    /**
     * Looked up on each call rather than cached, so later setters see a values object that
     * replaced an earlier one on the note.
     */
    private ValoresNfPropria getValores() {
        return nota.getValoresNfPropria();
    }

    public AdapterNotaPropria(NotaFiscalPropria notaV) {
        this.nota = notaV;
    }

    @Override
    public void setValorProduto(Double vlr) {
        // Writes to the same target as getValores(), just without the helper.
        nota.getValoresNfPropria().setValorProduto(vlr);
    }

    @Override
    public void setValorSeguro(Double vlr) {
        nota.getValoresNfPropria().setValorSeguro(vlr);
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
        // Interface and values-object names differ in places (DespAcessoria to DespAcess, SA to
        // Sa, BCPis to VrBcPis, Rat to RAT); keep this mapping when renaming either side.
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
        getValores().setValorCofinsSt(vlr);
    }

    @Override
    public void setValorIPIComercio(Double vlr) {
        getValores().setValorIpiComercio(vlr);
    }

    @Override
    public void setValorDifAliquota(Double vlr) {
        getValores().setValorDifAliquota(vlr);
    }

    @Override
    public void setValorBCPis(Double vlr) {
        getValores().setVrBcPis(vlr);
    }

    @Override
    public void setValorBCCofins(Double vlr) {
        getValores().setVrBcCofins(vlr);
    }

    @Override
    public void setValorImpImportacao(Double vlr) {
        getValores().setValorImpImportacao(vlr);
    }

    @Override
    public void setValorEstimadoImp(Double vlr) {
        // The estimated-tax total goes into ValorEstImpostos; its rate arrives separately through
        // setAliquotaEstImpostos.
        getValores().setValorEstImpostos(vlr);
    }

    @Override
    public void setValorFCP(Double valorFCP) {
        getValores().setValorFCP(valorFCP);
    }

    @Override
    public void setValorFCPSt(Double valorFCPSt) {
        getValores().setValorFCPSt(valorFCPSt);
    }

    @Override
    public void setValorFCPStRetido(Double valorFCPStRetido) {
        getValores().setValorFCPStRetido(valorFCPStRetido);
    }

    @Override
    public void setValorIpiDevolucao(Double valorIpiDevolucao) {
        getValores().setValorIpiDevolucao(valorIpiDevolucao);
    }

    @Override
    public void setValorIcmsDiferimento(Double valorIcmsDiferimento) {
        getValores().setValorIcmsDiferimento(valorIcmsDiferimento);
    }

    @Override
    public void setValorRat(Double valorRat) {
        getValores().setValorRAT(valorRat);
    }

    @Override
    public void setValorTaxaSanidadeAnimal(Double valorTaxaSanidadeAnimal) {
        getValores().setValorTaxaSanidadeAnimal(valorTaxaSanidadeAnimal);
    }

    @Override
    public void setValorSenar(Double valorSenar) {
        getValores().setValorSenar(valorSenar);
    }

    @Override
    public void setValorIcmsDesonerado(Double vlr) {
        getValores().setValorIcmsDesonerado(vlr);
    }

    @Override
    public void setAliquotaEstImpostos(Double vlr) {
        getValores().setAliquotaEstImpostos(vlr);
    }

    /**
     * From here through setNrTotalItens the bodies are empty, so bank credit, gross total, weight,
     * volume, billed amounts, item counts and cost are accepted and discarded, and the note keeps
     * whatever it held before.
     */
    @Override
    public void setValorBancoCredito(Double vlr) {

    }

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

    @Override
    public void setValorFaturado(Double vlr) {

    }

    @Override
    public void setValorNaoFaturado(Double vlr) {

    }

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
     * The IPI observation total is discarded as well, even though each item adapter reports it.
     */
    @Override
    public void setValorIpiObservacao(Double vlr) {

    }

    @Override
    public List<InterfaceTotalizadoresItens> getItens() {
        // Builds a new list of fresh item adapters on every call, in the note's item order; an
        // empty item collection gives an empty list, while a null collection throws
        // NullPointerException in the for-each.
        List<InterfaceTotalizadoresItens> list = new ArrayList<>();
        for (ItemNotaFiscalPropria it : nota.getItensNotaPropria()) {
            list.add(new AdapterItemNotaPropria(it));
        }
        return list;
    }

    @Override
    public void setValorFreteRateado(Double vlr) {
        // Apportioned totals from the calculator are stored in the note's Inf fields: freight,
        // discount, insurance and accessory expenses, as values here and as percentages below.
        getValores().setValorFreteInf(vlr);
    }

    @Override
    public void setValorDescontoRateado(Double vlr) {
        getValores().setValorDescInf(vlr);
    }

    @Override
    public void setValorSeguroRateado(Double vlr) {
        getValores().setValorSeguroInf(vlr);
    }

    @Override
    public void setValorDespAcessoriaRateado(Double vlr) {
        getValores().setValorDespAcessInf(vlr);
    }

    @Override
    public void setPercFreteRateado(Double vlr) {
        getValores().setPercFreteInf(vlr);
    }

    @Override
    public void setPercDescontoRateado(Double vlr) {
        getValores().setPercDescInf(vlr);
    }

    @Override
    public void setPercSeguroRateado(Double vlr) {
        getValores().setPercSeguroInf(vlr);
    }

    @Override
    public void setPercDespAcessoriaRateado(Double vlr) {
        getValores().setPercDespAcessInf(vlr);
    }

    /**
     * Plain percentages, plus the taxed discount value and percentage, are accepted but not stored
     * on the note.
     */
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

    @Override
    public void setValorTotalDoc(Double vlr) {
        // Stores the document total, kept apart from the value written by setValorTotal.
        getValores().setValorTotalDoc(vlr);
    }

    @Override
    public void setValorIbs(Double vlr) {
        // IBS, CBS and IS totals each go into the values object's matching Total field.
        getValores().setValorTotalIbs(vlr);
    }

    @Override
    public void setValorCbs(Double vlr) {
        getValores().setValorTotalCbs(vlr);
    }

    @Override
    public void setValorIs(Double vlr) {
        getValores().setValorTotalIs(vlr);
    }

}
