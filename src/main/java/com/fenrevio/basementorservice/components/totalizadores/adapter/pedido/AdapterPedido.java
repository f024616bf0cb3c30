/*
 * Adapts an order so the totalizer can read its items and write the computed totals back into it.
 * getItens wraps each order item in a fresh AdapterItemPedido, and the totalizer's results arrive
 * through the setters. Only commercial totals, weight, volume, quantities, cost, and the freight,
 * insurance, discount and accessory-expense values and percentages are stored. Every tax setter
 * and a few others have empty bodies, so those totals are discarded. The order passed to the
 * constructor is modified in place, and the prorated values land in the order's informed-value
 * fields.
 */
package com.fenrevio.basementorservice.components.totalizadores.adapter.pedido;

import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorrules.totalizadores.InterfaceTotalizadores;
import com.fenrevio.basementorrules.totalizadores.InterfaceTotalizadoresItens;

import java.util.ArrayList;
import java.util.List;

public class AdapterPedido implements InterfaceTotalizadores {

    /**
     * Order that receives every stored total; the adapter holds the caller's object, so writes are
     * visible to whoever owns it.
     */
    private Pedido pedido;

    /**
     * The argument must be the order whose totals are computed; nothing is copied, and getItens
     * reads its item list on each call.
     */
    public AdapterPedido(Pedido nota) {
        this.pedido = nota;
    }

    @Override
    public void setValorProduto(Double vlr) {
        // Product value and gross total write the same order field, so whichever of
        // setValorProduto and setValorTotalBruto runs last decides the stored value.
        pedido.setValorTotalBruto(vlr);
    }

    @Override
    public void setValorSeguro(Double vlr) {
        pedido.setValorSeguro(vlr);
    }

    @Override
    public void setValorServico(Double vlr) {
    }

    @Override
    public void setValorFrete(Double vlr) {
        pedido.setValorFrete(vlr);
    }

    @Override
    public void setValorDesconto(Double vlr) {
        pedido.setValorDesconto(vlr);
    }

    @Override
    public void setValorDespAcessoria(Double vlr) {
        pedido.setValorDespAcessoria(vlr);
    }

    @Override
    public void setValorIcmsTributado(Double vlr) {
    }

    @Override
    public void setValorIcms(Double vlr) {
    }

    @Override
    public void setBcIcmsST(Double vlr) {
    }

    @Override
    public void setValorIcmsST(Double vlr) {
    }

    @Override
    public void setValorIpiTributado(Double vlr) {
    }

    @Override
    public void setValorInssNaoRet(Double vlr) {
    }

    @Override
    public void setValorIrrf(Double vlr) {
    }

    @Override
    public void setValorInss(Double vlr) {
    }

    @Override
    public void setValorTotal(Double vlr) {
        // Net total is stored as given; no check ties it to the parts set above.
        pedido.setValorTotal(vlr);
    }

    @Override
    public void setValorIcmsIsento(Double vlr) {
    }

    @Override
    public void setValorIcmsOutros(Double vlr) {
    }

    @Override
    public void setValorIpiOutros(Double vlr) {
    }

    @Override
    public void setValorIpiIsento(Double vlr) {
    }

    @Override
    public void setValorIpiIndustria(Double vlr) {
    }

    @Override
    public void setValorIcmsSA(Double vlr) {
    }

    @Override
    public void setValorLei10833(Double vlr) {
    }

    @Override
    public void setValorISS(Double vlr) {
    }

    @Override
    public void setValorFunrural(Double vlr) {
    }

    @Override
    public void setValorPis(Double vlr) {
    }

    @Override
    public void setValorCofins(Double vlr) {
    }

    @Override
    public void setValorContSoc(Double vlr) {
    }

    @Override
    public void setValorOutros(Double vlr) {
    }

    @Override
    public void setValorSestSenat(Double vlr) {
    }

    @Override
    public void setValorPisST(Double vlr) {
    }

    @Override
    public void setValorCofinsST(Double vlr) {
    }

    @Override
    public void setValorIPIComercio(Double vlr) {
    }

    @Override
    public void setValorDifAliquota(Double vlr) {
    }

    @Override
    public void setValorBCPis(Double vlr) {
    }

    @Override
    public void setValorBCCofins(Double vlr) {
    }

    @Override
    public void setValorImpImportacao(Double vlr) {
    }

    @Override
    public void setValorEstimadoImp(Double vlr) {
    }

    @Override
    public void setValorFCP(Double vlr) {
    }

    @Override
    public void setValorFCPSt(Double vlr) {
    }

    @Override
    public void setValorFCPStRetido(Double vlr) {
    }

    @Override
    public void setValorIpiDevolucao(Double vlr) {
    }

    @Override
    public void setValorIcmsDiferimento(Double vlr) {
    }

    @Override
    public void setValorRat(Double vlr) {
    }

    @Override
    public void setValorTaxaSanidadeAnimal(Double vlr) {
    }

    @Override
    public void setValorSenar(Double vlr) {
    }

    @Override
    public void setValorIcmsDesonerado(Double vlr) {
    }

    @Override
    public void setAliquotaEstImpostos(Double vlr) {
    }

    @Override
    public void setValorBancoCredito(Double vlr) {
        pedido.setValorBancoCredito(vlr);
    }

    @Override
    public void setValorTotalBruto(Double vlr) {
        pedido.setValorTotalBruto(vlr);
    }

    @Override
    public void setPesoTotal(Double vlr) {
        pedido.setPesoTotal(vlr);
    }

    @Override
    public void setValorTotalComImpostos(Double vlr) {
        pedido.setValorTotalComImpostos(vlr);
    }

    @Override
    public void setVolumeTotal(Double vlr) {
        pedido.setVolumeTotal(vlr);
    }

    @Override
    public void setValorDescFinanceiro(Double vlr) {
        pedido.setValorDescFinanceiro(vlr);
    }

    @Override
    public void setValorFaturado(Double vlr) {
        pedido.setValorFaturado(vlr);
    }

    @Override
    public void setValorNaoFaturado(Double vlr) {
        pedido.setValorNaoFaturado(vlr);
    }

    @Override
    public void setQtdeTotalItens(Double vlr) {
        pedido.setQtdeTotalItens(vlr);
    }

    @Override
    public void setVlrTotalCusto(Double vlr) {
        pedido.setVlrTotalCusto(vlr);
    }

    @Override
    public void setNrTotalItens(Integer vlr) {
        pedido.setNrTotalItens(vlr);
    }

    @Override
    public void setValorIpiObservacao(Double vlr) {
    }

    @Override
    public List<InterfaceTotalizadoresItens> getItens() {
        // Each call returns new adapter objects over the same items, in the sequence of the
        // order's item list, which must be non-null.
        List<InterfaceTotalizadoresItens> list = new ArrayList<>();

        for (ItemPedido itemPedido : pedido.getItemPedido()) {
            list.add(new AdapterItemPedido(itemPedido));
        }

        return list;
    }

    @Override
    public void setValorFreteRateado(Double vlr) {
        // Prorated freight is written to the order's informed-freight field, so the value passed
        // here overwrites the order's informed freight.
        pedido.setValorFreteInf(vlr);
    }

    @Override
    public void setValorDescontoRateado(Double vlr) {
        pedido.setValorDescontoInf(vlr);
    }

    @Override
    public void setValorSeguroRateado(Double vlr) {
        pedido.setValorSeguroInf(vlr);
    }

    @Override
    public void setValorDespAcessoriaRateado(Double vlr) {
        pedido.setValorDespAcessoriaInf(vlr);
    }

    @Override
    public void setPercFreteRateado(Double vlr) {
        // Percentages follow the same mapping, with each prorated percentage going into the
        // matching informed percentage field on the order.
        pedido.setPercFreteInf(vlr);
    }

    @Override
    public void setPercDescontoRateado(Double vlr) {
        pedido.setPercDescontoInf(vlr);
    }

    @Override
    public void setPercSeguroRateado(Double vlr) {
        pedido.setPercSeguroInf(vlr);
    }

    @Override
    public void setPercDespAcessoriaRateado(Double vlr) {
        pedido.setPercDespAcessoriaInf(vlr);
    }

    @Override
    public void setPercFrete(Double vlr) {
        // Plain percentage setters write the order's own percentage fields, which are separate
        // from the informed fields set above.
        pedido.setPercFrete(vlr);
    }

    @Override
    public void setPercDesconto(Double vlr) {
        pedido.setPercDesconto(vlr);
    }

    @Override
    public void setPercSeguro(Double vlr) {
        pedido.setPercSeguro(vlr);
    }

    @Override
    public void setPercDespAcessoria(Double vlr) {
        pedido.setPercDespAcessoria(vlr);
    }

    @Override
    public void setValorDescontoTributado(Double entity) {
        // Taxed discount value and percentage are stored in the order's Trib fields.
        pedido.setValorDescontoTrib(entity);
    }

    @Override
    public void setPercDescontoTributado(Double aDouble) {
        pedido.setPercDescontoTrib(aDouble);
    }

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
