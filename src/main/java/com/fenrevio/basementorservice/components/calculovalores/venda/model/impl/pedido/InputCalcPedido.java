/*
 * Adapts a sales order (Pedido) to the BaseVenda view used by the sale value calculation. Header
 * readers and setters forward straight to the wrapped order, so totals, discounts, freight,
 * insurance, accessory expense and commission set through this wrapper land on the order itself.
 * itensVenda is the one method that builds anything: it wraps each order item in an
 * InputCalcPedidoItem so the calculation can walk the items through the shared item view. Readers
 * for the Inf-suffixed inputs sit beside setters for the derived fields, letting the calculation
 * read its inputs and write its results on one object.
 */
package com.fenrevio.basementorservice.components.calculovalores.venda.model.impl.pedido;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseItemVenda;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseVenda;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class InputCalcPedido implements BaseVenda {

    /**
     * Set only by the constructor and never replaced, so every call on one wrapper acts on the
     * same order; no copy is taken and no null check is made.
     */
    private Pedido pedido;

    public InputCalcPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    /**
     * Builds a new LinkedList of new wrappers on every call, in the order getItemPedido iterates.
     * An empty item collection gives an empty list, while a null one throws NullPointerException
     * at the loop. Adding to or removing from the returned list leaves the order's own item
     * collection unchanged, and two calls yield two distinct lists whose wrappers are different
     * objects.
     */
    @Override
    public List<BaseItemVenda> itensVenda() {
        List<BaseItemVenda> ret = new LinkedList<>();
        for (ItemPedido it : pedido.getItemPedido()) {
            ret.add(new InputCalcPedidoItem(it));
        }
        return ret;
    }


    /**
     * Header setters overwrite the order's stored value with the one passed, null included for the
     * boxed parameter types, without rounding or validation.
     */
    @Override
    public void setQtdeTotalItens(Double valor) {
        pedido.setQtdeTotalItens(valor);
    }

    @Override
    public void setVlrTotalCusto(Double valor) {
        pedido.setVlrTotalCusto(valor);
    }

    @Override
    public void setNrTotalItens(Integer valor) {
        pedido.setNrTotalItens(valor);
    }

    @Override
    public void setValorTotalBruto(Double valor) {
        pedido.setValorTotalBruto(valor);
    }

    @Override
    public void setValorTotal(Double valor) {
        pedido.setValorTotal(valor);

    }

    @Override
    public void setValorTotalBrutoDescTrib(Double valor) {
        pedido.setValorTotalBrutoDescTrib(valor);
    }

    @Override
    public void setValorTotalDescTrib(Double valor) {
        pedido.setValorTotalDescTrib(valor);
    }

    @Override
    public void setValorTotalComImpostos(Double valor) {
        pedido.setValorTotalComImpostos(valor);
    }

    @Override
    public void setPesoTotal(Double valor) {
        pedido.setPesoTotal(valor);
    }

    @Override
    public void setVolumeTotal(Double valor) {
        pedido.setVolumeTotal(valor);
    }

    @Override
    public void setTotalComissao(Double valor) {
        pedido.setTotalComissao(valor);
    }

    @Override
    public void setPercComissao(Double valor) {
        pedido.setPercComissao(valor);
    }

    /**
     * Returned as a boxed Short, as are the other type codes here (frete, seguro, desconto,
     * consumidor), so callers must allow for null.
     */
    @Override
    public Short tipoDespAcessInf() {
        return pedido.getTipoDespAcessInf();
    }

    @Override
    public void setValorDescontoInf(Double valor) {
        pedido.setValorDescontoInf(valor);
    }

    @Override
    public void setPercDescontoInf(Double valor) {
        pedido.setPercDescontoInf(valor);
    }

    @Override
    public void setValorDesconto(Double valor) {
        pedido.setValorDesconto(valor);
    }

    @Override
    public void setPercDesconto(Double valor) {
        pedido.setPercDesconto(valor);
    }

    @Override
    public Short tipoFreteInf() {
        return pedido.getTipoFreteInf();
    }

    @Override
    public Short tipoSeguroInf() {
        return pedido.getTipoSeguroInf();
    }

    @Override
    public CondicoesPagamento condicoesPagamento() {
        return pedido.getCondicoesPagamento();
    }

    @Override
    public Representante representante() {
        return pedido.getRepresentante();
    }

    @Override
    public NaturezaOperacao naturezaOperacao() {
        return pedido.getNaturezaOperacao();
    }

    @Override
    public Empresa empresa() {
        return pedido.getEmpresa();
    }

    @Override
    public UnidadeFatCliente unidadeFatCliente() {
        return pedido.getUnidadeFatCliente();
    }

    @Override
    public Date dataEmissao() {
        return pedido.getDataEmissao();
    }

    @Override
    public String condPagMut() {
        return pedido.getCondPagMut();
    }

    @Override
    public Double valorDescontoInf() {
        return pedido.getValorDescontoInf();
    }

    @Override
    public Double percDescontoInf() {
        return pedido.getPercDescontoInf();
    }

    @Override
    public Double valorDespAcessoriaInf() {
        return pedido.getValorDespAcessoriaInf();
    }

    @Override
    public Double percDespAcessoriaInf() {
        return pedido.getPercDespAcessoriaInf();
    }

    @Override
    public Double valorFreteInf() {
        return pedido.getValorFreteInf();
    }

    @Override
    public Double percFreteInf() {
        return pedido.getPercFreteInf();
    }

    @Override
    public Double valorSeguroInf() {
        return pedido.getValorSeguroInf();
    }

    @Override
    public Double percSeguroInf() {
        return pedido.getPercSeguroInf();
    }

    /**
     * Backed by the order's getTipoDesconto; no separate Inf-suffixed field is read.
     */
    @Override
    public Short tipoDescontoInf() {
        return pedido.getTipoDesconto();
    }

    @Override
    public void setDiasMediosCondPag(Short valor) {
        pedido.setDiasMediosCondPag(valor);
    }

    /**
     * Freight, insurance and accessory expense each have four setters, for the Inf value and
     * percent and the plain value and percent, and each writes its own field. This wrapper does
     * not derive a value from its percent or the reverse, so the caller sets both.
     */
    @Override
    public void setValorFreteInf(Double valor) {
        pedido.setValorFreteInf(valor);
    }

    @Override
    public void setValorBancoCredito(Double valor) {
        pedido.setValorBancoCredito(valor);
    }

    @Override
    public void setPercFreteInf(Double valor) {
        pedido.setPercFreteInf(valor);
    }

    @Override
    public void setPercFrete(Double valor) {
        pedido.setPercFrete(valor);
    }

    @Override
    public void setValorFrete(Double valor) {
        pedido.setValorFrete(valor);
    }

    @Override
    public void setValorSeguroInf(Double valor) {
        pedido.setValorSeguroInf(valor);
    }

    @Override
    public void setPercSeguroInf(Double valor) {
        pedido.setPercSeguroInf(valor);
    }

    @Override
    public void setValorSeguro(Double valor) {
        pedido.setValorSeguro(valor);
    }

    @Override
    public void setPercSeguro(Double valor) {
        pedido.setPercSeguro(valor);
    }

    @Override
    public void setValorDespAcessoriaInf(Double valor) {
        pedido.setValorDespAcessoriaInf(valor);
    }

    @Override
    public void setPercDespAcessoriaInf(Double valor) {
        pedido.setPercDespAcessoriaInf(valor);
    }

    @Override
    public void setValorDespAcessoria(Double valor) {
        pedido.setValorDespAcessoria(valor);
    }

    @Override
    public void setPercDespAcessoria(Double valor) {
        pedido.setPercDespAcessoria(valor);
    }

    @Override
    public Short tipoConsumidor() {
        return pedido.getTipoConsumidor();
    }

    @Override
    public Double valorDesconto() {
        return pedido.getValorDesconto();
    }

    @Override
    public Double valorFrete() {
        return pedido.getValorFrete();
    }

    @Override
    public Double valorSeguro() {
        return pedido.getValorSeguro();
    }

    @Override
    public Double valorDespAcessoria() {
        return pedido.getValorDespAcessoria();
    }

    /**
     * Totals and percentages from here on are returned as primitives; if the order's getter yields
     * a boxed null, unboxing throws NullPointerException instead of returning 0.
     */
    @Override
    public double valorTotalBruto() {
        return pedido.getValorTotalBruto();
    }

    @Override
    public double valorTotal() {
        return pedido.getValorTotal();
    }

    @Override
    public double valorTotalBrutoDescTrib() {
        return pedido.getValorTotalBrutoDescTrib();
    }

    @Override
    public double valorTotalDescTrib() {
        return pedido.getValorTotalDescTrib();
    }

    @Override
    public double valorTotalComImpostos() {
        return pedido.getValorTotalComImpostos();
    }

    @Override
    public double qtdeTotalItens() {
        return pedido.getQtdeTotalItens();
    }

    @Override
    public int nrTotalItens() {
        return pedido.getNrTotalItens();
    }

    @Override
    public double vlrTotalCusto() {
        return pedido.getVlrTotalCusto();
    }

    @Override
    public double pesoTotal() {
        return pedido.getPesoTotal();
    }

    @Override
    public double volumeTotal() {
        return pedido.getVolumeTotal();
    }

    @Override
    public double totalComissao() {
        return pedido.getTotalComissao();
    }

    @Override
    public double percComissao() {
        return pedido.getPercComissao();
    }

    @Override
    public double percDesconto() {
        return pedido.getPercDesconto();
    }

    @Override
    public double percFrete() {
        return pedido.getPercFrete();
    }

    @Override
    public double percSeguro() {
        return pedido.getPercSeguro();
    }

    @Override
    public double percDespAcessoria() {
        return pedido.getPercDespAcessoria();
    }

    /**
     * Average cost and price per weight are stored through these two setters and read back from
     * the same order fields by custoMedioPeso and precoMedioPeso.
     */
    @Override
    public void setCustoMedioPeso(double valor) {
        pedido.setCustoMedioPeso(valor);
    }

    @Override
    public void setPrecoMedioPeso(double valor) {
        pedido.setPrecoMedioPeso(valor);
    }

    @Override
    public double custoMedioPeso(double valor) {
        return pedido.getCustoMedioPeso();
    }

    @Override
    public double precoMedioPeso(double valor) {
        return pedido.getPrecoMedioPeso();
    }

}
