/*
 * Adapts an ItemPedido to the BaseItemVenda contract, so that sale-value calculations can read and
 * write order-item fields through one interface. Nearly every method forwards to the matching
 * getter or setter of the wrapped item, so any write lands directly on that item and is seen by
 * every other holder of it. grades() wraps each grade entry in a new InputCalcPedidoGrade, and
 * itemVendaFiscal() creates and links a fiscal record the first time it is asked for one.
 * valorProduto() computes its value instead of reading a stored one, and the four permiteRatear
 * methods return a fixed true.
 */
package com.fenrevio.basementorservice.components.calculovalores.venda.model.impl.pedido;

import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedidoFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProd;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseGradeItemVenda;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseItemVenda;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseItemVendaFiscal;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds no state of its own beyond the wrapped item and caches nothing. A value written through a
 * setter is therefore returned by the paired reader on the very next call, and values computed
 * from fields, such as valorProduto, reflect the latest writes.
 */
public class InputCalcPedidoItem implements BaseItemVenda {

    /**
     * The single backing object for every method. It is final, so one adapter always reads and
     * writes the same item for its whole life.
     */
    private final ItemPedido itemPedido;

    /**
     * Performs no null check. A null item is accepted here, and the first method that dereferences
     * it then throws NullPointerException.
     */
    public InputCalcPedidoItem(ItemPedido itemPedido) {
        this.itemPedido = itemPedido;
    }

    /**
     * The readers in this class return the item's current value as is, with no defaulting or
     * rounding. A field that was never set comes back as whatever the item holds, which may be
     * null for the boxed Double and Short return types.
     */
    @Override
    public Double valorTotalBruto() {
        return this.itemPedido.getValorTotalBruto();
    }

    @Override
    public Double valorTotal() {
        return this.itemPedido.getValorTotal();
    }

    /**
     * Reads the tax-discounted gross total. Its setter counterpart, setValorTotalBrutoDescTrib,
     * writes the same field.
     */
    @Override
    public Double valorTotalBrutoDescTrib() {
        return this.itemPedido.getValorTotalBrutoDescTrib();

    }

    @Override
    public Double valorTotalDescTrib() {
        return this.itemPedido.getValorTotalDescTrib();
    }

    @Override
    public Double valorTotalComImpostos() {
        return this.itemPedido.getValorTotalComImpostos();
    }

    @Override
    public Double valorDesconto() {
        return this.itemPedido.getValorDesconto();
    }

    @Override
    public Double valorDespesaAcessoria() {
        return this.itemPedido.getValorDespesaAcessoria();
    }

    @Override
    public Double valorSeguro() {
        return this.itemPedido.getValorSeguro();
    }

    @Override
    public Double valorFrete() {
        return this.itemPedido.getValorFrete();
    }

    @Override
    public Double percComissao() {
        return this.itemPedido.getPercComissao();
    }

    /**
     * descontoItem, freteItem, seguroItem and despAcessItem are boxed Short flags read straight
     * from the item. Their setters further down write the same four fields.
     */
    @Override
    public Short descontoItem() {
        return this.itemPedido.getDescontoItem();
    }

    @Override
    public Short freteItem() {
        return this.itemPedido.getFreteItem();
    }

    @Override
    public Short seguroItem() {
        return this.itemPedido.getSeguroItem();
    }

    @Override
    public Short despAcessItem() {
        return this.itemPedido.getDespAcessItem();
    }

    @Override
    public Short tipoCondicao() {
        return this.itemPedido.getTipoCondicao();
    }

    @Override
    public Double quantidadeTotal() {
        return this.itemPedido.getQuantidadeTotal();
    }

    @Override
    public Double valorCusto() {
        return this.itemPedido.getValorCusto();
    }

    @Override
    public Double valorUnitario() {
        return this.itemPedido.getValorUnitario();
    }

    @Override
    public Double percDesconto() {
        return this.itemPedido.getPercDesconto();
    }

    @Override
    public Double percFrete() {
        return this.itemPedido.getPercFrete();
    }

    @Override
    public Double percDespesaAcessoria() {
        return this.itemPedido.getPercDespesaAcessoria();
    }

    @Override
    public Double percSeguro() {
        return this.itemPedido.getPercSeguro();
    }

    /**
     * The interface name percDescTrib maps to the item's PercDescontoTrib field. setPercDescTrib
     * writes that same field.
     */
    @Override
    public Double percDescTrib() {
        return this.itemPedido.getPercDescontoTrib();
    }

    @Override
    public Double valorUnitarioDescTrib() {
        return this.itemPedido.getValorUnitarioDescTrib();
    }

    @Override
    public Double valorMinimo() {
        return this.itemPedido.getValorMinimo();
    }

    @Override
    public Double valorDescontoPromocional() {
        return this.itemPedido.getValorDescontoPromocional();
    }

    @Override
    public Short tipoDesconto() {
        return this.itemPedido.getTipoDesconto();
    }

    @Override
    public Short tipoFrete() {
        return this.itemPedido.getTipoFrete();
    }

    @Override
    public Short tipoDespAcessoria() {
        return this.itemPedido.getTipoDespAcessoria();
    }

    @Override
    public Short tipoSeguro() {
        return this.itemPedido.getTipoSeguro();
    }

    /**
     * The setters in this class write straight through to the item with no validation, rounding or
     * recalculation of related totals. Keeping dependent fields consistent is left to the caller.
     */
    @Override
    public void setValorTotalDescTrib(Double valor) {
        this.itemPedido.setValorTotalDescTrib(valor);
    }

    @Override
    public void setValorTotal(Double valor) {
        this.itemPedido.setValorTotal(valor);
    }

    /**
     * Write-through for the credit amount. valorBancoCredito further down reads it back.
     */
    @Override
    public void setValorBancoCredito(Double valor) {
        this.itemPedido.setValorBancoCredito(valor);
    }

    @Override
    public void setValorTotalBruto(Double valor) {
        this.itemPedido.setValorTotalBruto(valor);
    }

    @Override
    public void setValorTotalBrutoDescTrib(Double valor) {
        this.itemPedido.setValorTotalBrutoDescTrib(valor);
    }

    @Override
    public void setQuantidadeTotal(Double valor) {
        this.itemPedido.setQuantidadeTotal(valor);
    }

    @Override
    public void setValorDespesaAcessoria(Double valor) {
        this.itemPedido.setValorDespesaAcessoria(valor);
    }

    @Override
    public void setValorUnitarioDescTrib(Double valor) {
        this.itemPedido.setValorUnitarioDescTrib(valor);
    }

    @Override
    public void setValorSeguro(Double valor) {
        this.itemPedido.setValorSeguro(valor);
    }

    @Override
    public void setPercSeguro(Double valor) {
        this.itemPedido.setPercSeguro(valor);
    }

    @Override
    public void setPercDespesaAcessoria(Double valor) {
        this.itemPedido.setPercDespesaAcessoria(valor);
    }

    @Override
    public void setValorCusto(Double valor) {
        this.itemPedido.setValorCusto(valor);
    }

    @Override
    public void setValorFrete(Double valor) {
        this.itemPedido.setValorFrete(valor);
    }

    @Override
    public void setPercFrete(Double valor) {
        this.itemPedido.setPercFrete(valor);
    }

    @Override
    public void setPercDesconto(Double valor) {
        this.itemPedido.setPercDesconto(valor);
    }

    @Override
    public void setValorDesconto(Double valor) {
        this.itemPedido.setValorDesconto(valor);
    }

    /**
     * Returns the item's own Produto reference. setProduto replaces it on the item.
     */
    @Override
    public Produto produto() {
        return this.itemPedido.getProduto();
    }

    /**
     * Builds a new LinkedList on every call, so adding to or removing from the returned list does
     * not change the item's grade collection. For example, an item with two grades yields two
     * adapters in the collection's iteration order, and an empty collection yields an empty list.
     * If the item's grade collection is null, the for-each loop throws NullPointerException.
     */
    @Override
    public List<BaseGradeItemVenda> grades() {
        List<BaseGradeItemVenda> ret = new LinkedList<>();
        for (GradeItemPedido gr : this.itemPedido.getGradeItemPedido()) {
            ret.add(new InputCalcPedidoGrade(gr));
        }
        return ret;
    }

    @Override
    public ModeloFiscal modeloFiscal() {
        return this.itemPedido.getModeloFiscal();
    }

    /**
     * Although it is a reader, this method can modify the item. When no fiscal record exists yet,
     * it attaches a new one and sets that record's back-reference to this item, so the record is
     * tied to its owner. Later calls find the record and reuse it, while each call still returns a
     * new wrapper around it.
     */
    @Override
    public BaseItemVendaFiscal itemVendaFiscal() {
        if (this.itemPedido.getItemPedidoFiscal() == null) {
            this.itemPedido.setItemPedidoFiscal(new ItemPedidoFiscal());
            this.itemPedido.getItemPedidoFiscal().setItemPedido(this.itemPedido);
        }
        return new InputCalcPedidoItemFiscal(this.itemPedido.getItemPedidoFiscal());
    }

    @Override
    public void setModeloFiscal(ModeloFiscal valor) {
        this.itemPedido.setModeloFiscal(valor);
    }

    @Override
    public Double percDescontoPromocional() {
        return this.itemPedido.getPercDescontoPromocional();
    }

    @Override
    public void setValorDescontoPromocional(Double valor) {
        this.itemPedido.setValorDescontoPromocional(valor);
    }

    @Override
    public void setPercDescontoPromocional(Double valor) {
        this.itemPedido.setPercDescontoPromocional(valor);
    }

    /**
     * Write-only from this side of the interface. valorReferenciaDescontoPromocional further down
     * reads the same field back.
     */
    @Override
    public void setValorReferenciaDescontoPromocional(Double valor) {
        this.itemPedido.setValorReferenciaDescontoPromocional(valor);
    }

    @Override
    public Double valorDescontoTrib() {
        return this.itemPedido.getValorDescontoTrib();
    }

    @Override
    public void setValorTotalComImpostos(Double valor) {
        this.itemPedido.setValorTotalComImpostos(valor);
    }

    /**
     * The ItemInf and Rateado readers here read the same item fields as the Inf and Rateado
     * readers further down. For example, valorFreteItemInf and valorFreteInf both return
     * getValorFreteItemInf, so the two names always agree.
     */
    @Override
    public Double valorFreteItemInf() {
        return itemPedido.getValorFreteItemInf();
    }

    @Override
    public Double valorFreteRateado() {
        return itemPedido.getValorFreteRateado();
    }

    @Override
    public Double valorDespAcessItemInf() {
        return itemPedido.getValorDespAcessItemInf();
    }

    @Override
    public Double valorDespAcessRateado() {
        return itemPedido.getValorDespAcessRateado();
    }

    @Override
    public Double valorSeguroItemInf() {
        return itemPedido.getValorSeguroItemInf();
    }

    @Override
    public Double valorSeguroRateado() {
        return itemPedido.getValorSeguroRateado();
    }

    @Override
    public Double valorDescontoItemInf() {
        return itemPedido.getValorDescontoItemInf();
    }

    @Override
    public Double valorDescontoRateado() {
        return itemPedido.getValorDescontoRateado();
    }

    /**
     * There is no matching reader in this adapter, so the promotion table can only be set through
     * this interface.
     */
    @Override
    public void setTabPrecoPromocoesProd(TabelaPrecoPromocoesProd tabela) {
        itemPedido.setTabPrecoPromocoesProd(tabela);
    }

    /**
     * Stores the CBS/IBS tax-parameter object on the item. paramTribCbsIbsClass() returns that
     * same stored reference.
     */
    @Override
    public void setParamTribCbsIbsClass(ParamTribCbsIbsClass paramTribCbsIbsClass) {
        itemPedido.setParamTribCbsIbsClass(paramTribCbsIbsClass);
    }

    @Override
    public ParamTribCbsIbsClass paramTribCbsIbsClass() {
        return itemPedido.getParamTribCbsIbsClass();
    }

    /**
     * The interface spells this field DespesaAcessoria while the item spells it DespAcess. This
     * setter writes the same field that valorDespAcessRateado and valorDespesaAcessoriaRateado
     * read.
     */
    @Override
    public void setValorDespesaAcessoriaRateado(Double valor) {
        itemPedido.setValorDespAcessRateado(valor);
    }

    /**
     * Writes DespAcessItemInf, the field that both valorDespAcessItemInf and
     * valorDespesaAcessoriaInf return.
     */
    @Override
    public void setValorDespesaAcessoriaInf(Double valor) {
        itemPedido.setValorDespAcessItemInf(valor);
    }

    @Override
    public void setValorSeguroRateado(Double valor) {
        itemPedido.setValorSeguroRateado(valor);
    }

    @Override
    public void setValorSeguroInf(Double valor) {
        itemPedido.setValorSeguroItemInf(valor);
    }

    @Override
    public void setValorFreteRateado(Double valor) {
        itemPedido.setValorFreteRateado(valor);
    }

    @Override
    public void setValorFreteInf(Double valor) {
        itemPedido.setValorFreteItemInf(valor);
    }

    @Override
    public void setValorDescontoRateado(Double valor) {
        itemPedido.setValorDescontoRateado(valor);
    }

    @Override
    public void setValorDescontoInf(Double valor) {
        itemPedido.setValorDescontoItemInf(valor);
    }

    /**
     * The percentage setters below follow the same split as the value setters. Rateado names write
     * the item's Rateado fields, and Inf names write its ItemInf fields, again with
     * DespesaAcessoria mapped to DespAcess.
     */
    @Override
    public void setPercSeguroRateado(Double valor) {
        itemPedido.setPercSeguroRateado(valor);
    }

    @Override
    public void setPercDespesaAcessoriaRateado(Double valor) {
        itemPedido.setPercDespAcessRateado(valor);
    }

    @Override
    public void setPercFreteRateado(Double valor) {
        itemPedido.setPercFreteRateado(valor);
    }

    @Override
    public void setPercDescontoRateado(Double valor) {
        itemPedido.setPercDescontoRateado(valor);
    }

    @Override
    public void setPercSeguroInf(Double valor) {
        itemPedido.setPercSeguroItemInf(valor);
    }

    @Override
    public void setPercDespesaAcessoriaInf(Double valor) {
        itemPedido.setPercDespAcessItemInf(valor);
    }

    @Override
    public void setPercFreteInf(Double valor) {
        itemPedido.setPercFreteItemInf(valor);
    }

    @Override
    public void setPercDescontoInf(Double valor) {
        itemPedido.setPercDescontoItemInf(valor);
    }

    /**
     * Reads the same field as valorDescontoItemInf above. The two are aliases over one stored
     * value.
     */
    @Override
    public Double valorDescontoInf() {
        return itemPedido.getValorDescontoItemInf();
    }

    @Override
    public Double valorDespesaAcessoriaRateado() {
        return itemPedido.getValorDespAcessRateado();
    }

    @Override
    public Double valorDespesaAcessoriaInf() {
        return itemPedido.getValorDespAcessItemInf();
    }

    @Override
    public Double valorSeguroInf() {
        return itemPedido.getValorSeguroItemInf();
    }

    @Override
    public Double valorFreteInf() {
        return itemPedido.getValorFreteItemInf();
    }

    @Override
    public Double percDescontoRateado() {
        return itemPedido.getPercDescontoRateado();
    }

    @Override
    public Double percDescontoInf() {
        return itemPedido.getPercDescontoItemInf();
    }

    @Override
    public Double percFreteRateado() {
        return itemPedido.getPercFreteRateado();
    }

    @Override
    public Double percFreteInf() {
        return itemPedido.getPercFreteItemInf();
    }

    @Override
    public Double percDespesaAcessoriaRateado() {
        return itemPedido.getPercDespAcessRateado();
    }

    @Override
    public Double percDespesaAcessoriaInf() {
        return itemPedido.getPercDespAcessItemInf();
    }

    @Override
    public Double percSeguroRateado() {
        return itemPedido.getPercSeguroRateado();
    }

    @Override
    public Double percSeguroInf() {
        return itemPedido.getPercSeguroItemInf();
    }

    /**
     * Computed on each call rather than stored, using unit price times total quantity. For
     * example, a unit price of 12.5 and a quantity of 4 give 50.0. Both operands are unboxed, so a
     * null in either field throws NullPointerException. A later setValorUnitario or
     * setQuantidadeTotal changes the next result.
     */
    @Override
    public Double valorProduto() {
        return this.itemPedido.getValorUnitario() * this.itemPedido.getQuantidadeTotal();
    }

    /**
     * All four permiteRatear methods return a constant true. They ignore the item's fields
     * entirely, so the answer never varies from one order item to another.
     */
    @Override
    public Boolean permiteRatearSeguroItem() {
        return true;
    }

    @Override
    public Boolean permiteRatearFreteItem() {
        return true;
    }

    @Override
    public Boolean permiteRatearDespAcessItem() {
        return true;
    }

    @Override
    public Boolean permiteRatearDescontoItem() {
        return true;
    }

    /**
     * Besides storing the new unit price, this changes what valorProduto returns on its next call.
     */
    @Override
    public void setValorUnitario(Double valorUnitario) {
        this.itemPedido.setValorUnitario(valorUnitario);
    }

    @Override
    public Double valorReferenciaDescontoPromocional() {
        return itemPedido.getValorReferenciaDescontoPromocional();
    }

    @Override
    public void setPercDescTrib(Double valor) {
        itemPedido.setPercDescontoTrib(valor);
    }

    /**
     * Write-through for the minimum value. valorMinimo() reads the same field.
     */
    @Override
    public void setValorMinimo(Double valorMinimo) {
        itemPedido.setValorMinimo(valorMinimo);
    }

    @Override
    public Double valorBancoCredito() {
        return itemPedido.getValorBancoCredito();
    }

    @Override
    public void setDescontoItem(Short item) {
        this.itemPedido.setDescontoItem(item);
    }

    @Override
    public void setFreteItem(Short item) {
        this.itemPedido.setFreteItem(item);
    }

    @Override
    public void setSeguroItem(Short item) {
        this.itemPedido.setSeguroItem(item);
    }

    @Override
    public void setDespAcessItem(Short item) {
        this.itemPedido.setDespAcessItem(item);
    }

    /**
     * Takes a primitive double, so a null commission percentage cannot be passed through this
     * method, even though percComissao() returns a boxed Double.
     */
    @Override
    public void setPercComissao(double percComissao) {
        this.itemPedido.setPercComissao(percComissao);
    }

    @Override
    public void setProduto(Produto produto) {
        this.itemPedido.setProduto(produto);
    }

    /**
     * Takes a primitive short, so a null condition type cannot be set through this path, whereas
     * tipoCondicao() returns a boxed Short that may hold null.
     */
    @Override
    public void setTipoCondicao(short tipoItem) {
        this.itemPedido.setTipoCondicao(tipoItem);
    }

    /**
     * setPrecoMedioPeso and setCustoMedioPeso take primitive doubles and write straight through to
     * the item. precoMedioPeso() and custoMedioPeso() read the two fields back.
     */
    @Override
    public void setPrecoMedioPeso(double precoMedioPeso) {
        this.itemPedido.setPrecoMedioPeso(precoMedioPeso);
    }

    @Override
    public void setCustoMedioPeso(double custoMedioPeso) {
        this.itemPedido.setCustoMedioPeso(custoMedioPeso);
    }

    /**
     * Unlike most readers in this class, this one and custoMedioPeso return a primitive double, so
     * callers receive a value and never a null.
     */
    @Override
    public double precoMedioPeso() {
        return this.itemPedido.getPrecoMedioPeso();
    }

    @Override
    public double custoMedioPeso() {
        return this.itemPedido.getCustoMedioPeso();
    }

}
