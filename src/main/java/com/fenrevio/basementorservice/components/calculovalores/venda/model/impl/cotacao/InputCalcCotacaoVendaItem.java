/*
 * Adapts one quotation item (ItemCotacaoVendas) to BaseItemVenda so the sale calculation can read
 * its prices, quantities and per-item flags and write its computed values back. Reads and writes
 * go straight to the wrapped item, so every update lands on the quotation item itself. The
 * interface separates informed and apportioned (Rateado) amounts, but the item keeps one field per
 * kind: the apportioned setters write the plain discount, freight, insurance and accessory-expense
 * fields, while the informed and apportioned getters return 0. Promotional, tax-discount and
 * average-weight values are not kept, so their setters store nothing and their getters return 0.
 * itemVendaFiscal and grades hand out wrappers over the item's fiscal record and its grade
 * entries.
 */
package com.fenrevio.basementorservice.components.calculovalores.venda.model.impl.cotacao;

import com.fenrevio.basementor.model.vo.GradeItemCotVendas;
import com.fenrevio.basementor.model.vo.ItemCotacaoVendas;
import com.fenrevio.basementor.model.vo.ItemCotacaoVendasFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProd;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseGradeItemVenda;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseItemVenda;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseItemVendaFiscal;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;

public class InputCalcCotacaoVendaItem implements BaseItemVenda {

    /**
     * The quotation item, shared with the owning quotation. Wrappers built by
     * InputCalcCotacaoVenda.itensVenda point at it, so writes made here show up in the quotation's
     * item list.
     */
    private final ItemCotacaoVendas itemCotacao;

    public InputCalcCotacaoVendaItem(ItemCotacaoVendas itemCotacao) {
        this.itemCotacao = itemCotacao;
    }

    @Override
    public Double valorTotalBruto() {
        return itemCotacao.getValorTotalBruto();
    }

    @Override
    public Double valorTotal() {
        return itemCotacao.getValorTotal();
    }

    /**
     * Tax-discount totals are not kept for quotation items. These getters report 0.0, and
     * setValorTotalDescTrib and setValorTotalBrutoDescTrib below store nothing.
     */
    @Override
    public Double valorTotalBrutoDescTrib() {
        return 0.00;
    }

    @Override
    public Double valorTotalDescTrib() {
        return 0.00;
    }

    @Override
    public Double valorTotalComImpostos() {
        return itemCotacao.getValorTotalComImpostos();
    }

    @Override
    public Double valorDesconto() {
        return itemCotacao.getValorDesconto();
    }

    @Override
    public Double valorDespesaAcessoria() {
        return itemCotacao.getValorDespesaAcessoria();
    }

    @Override
    public Double valorSeguro() {
        return itemCotacao.getValorSeguro();
    }

    @Override
    public Double valorFrete() {
        return itemCotacao.getValorFrete();
    }

    @Override
    public Double percComissao() {
        return itemCotacao.getPercComissao();
    }

    /**
     * These four Short flags come straight from the item. They also feed the permiteRatear methods
     * further down through ToolMethods.isAffirmative.
     */
    @Override
    public Short descontoItem() {
        return itemCotacao.getDescontoItem();
    }

    @Override
    public Short freteItem() {
        return itemCotacao.getFreteItem();
    }

    @Override
    public Short seguroItem() {
        return itemCotacao.getSeguroItem();
    }

    @Override
    public Short despAcessItem() {
        return itemCotacao.getDespAcessItem();
    }

    /**
     * No condition type is kept, so the calculation always gets null here, and setTipoCondicao
     * discards what it is given.
     */
    @Override
    public Short tipoCondicao() {
        return null;
    }

    @Override
    public Double quantidadeTotal() {
        return itemCotacao.getQuantidadeTotal();
    }

    @Override
    public Double valorCusto() {
        return itemCotacao.getValorCusto();
    }

    @Override
    public Double valorUnitario() {
        return itemCotacao.getValorUnitario();
    }

    @Override
    public Double percDesconto() {
        return itemCotacao.getPercDesconto();
    }

    @Override
    public Double percFrete() {
        return itemCotacao.getPercFrete();
    }

    @Override
    public Double percDespesaAcessoria() {
        return itemCotacao.getPercDespesaAcessoria();
    }

    @Override
    public Double percSeguro() {
        return itemCotacao.getPercSeguro();
    }

    @Override
    public Double percDescTrib() {
        return 0.00;
    }

    @Override
    public Double valorUnitarioDescTrib() {
        return 0.00;
    }

    @Override
    public Double valorMinimo() {
        return itemCotacao.getValorMinimo();
    }

    /**
     * Promotional discount is not kept. Its value, percentage and reference value all read 0.0,
     * and their setters and setTabPrecoPromocoesProd store nothing.
     */
    @Override
    public Double valorDescontoPromocional() {
        return 0.00;
    }

    @Override
    public Short tipoDesconto() {
        return itemCotacao.getTipoDesconto();
    }

    @Override
    public Short tipoFrete() {
        return itemCotacao.getTipoFrete();
    }

    @Override
    public Short tipoDespAcessoria() {
        return itemCotacao.getTipoDespAcessoria();
    }

    @Override
    public Short tipoSeguro() {
        return itemCotacao.getTipoSeguro();
    }

    @Override
    public void setValorTotalDescTrib(Double valor) {
    }

    @Override
    public void setValorTotal(Double valor) {
        itemCotacao.setValorTotal(valor);
    }

    /**
     * The bank credit value is not stored on the item, and valorBancoCredito returns 0.0.
     */
    @Override
    public void setValorBancoCredito(Double valor) {
    }

    @Override
    public void setValorTotalBruto(Double valor) {
        itemCotacao.setValorTotalBruto(valor);
    }

    @Override
    public void setValorTotalBrutoDescTrib(Double valor) {
    }

    @Override
    public void setQuantidadeTotal(Double valor) {
        itemCotacao.setQuantidadeTotal(valor);
    }

    @Override
    public void setValorDespesaAcessoria(Double valor) {
        itemCotacao.setValorDespesaAcessoria(valor);
    }

    @Override
    public void setValorUnitarioDescTrib(Double valor) {
    }

    @Override
    public void setValorSeguro(Double valor) {
        itemCotacao.setValorSeguro(valor);
    }

    @Override
    public void setPercSeguro(Double valor) {
        itemCotacao.setPercSeguro(valor);
    }

    @Override
    public void setPercDespesaAcessoria(Double valor) {
        itemCotacao.setPercDespesaAcessoria(valor);
    }

    @Override
    public void setValorCusto(Double valor) {
        itemCotacao.setValorCusto(valor);
    }

    @Override
    public void setValorFrete(Double valor) {
        itemCotacao.setValorFrete(valor);
    }

    @Override
    public void setPercFrete(Double valor) {
        itemCotacao.setPercFrete(valor);
    }

    @Override
    public void setPercDesconto(Double valor) {
        itemCotacao.setPercDesconto(valor);
    }

    @Override
    public void setValorDesconto(Double valor) {
        itemCotacao.setValorDesconto(valor);
    }

    @Override
    public Produto produto() {
        return itemCotacao.getProduto();
    }

    @Override
    public ModeloFiscal modeloFiscal() {
        return itemCotacao.getModeloFiscal();
    }

    @Override
    public BaseItemVendaFiscal itemVendaFiscal() {
        // Lazily creates the fiscal record on first access and links it back to this item, so the
        // calculation always gets a fiscal view, but the call can change the item. Each call
        // returns a new wrapper over the same ItemCotacaoVendasFiscal, so values written through
        // one wrapper are seen by the next.
        if (itemCotacao.getItemCotacaoVendasFiscal() == null) {
            itemCotacao.setItemCotacaoVendasFiscal(new ItemCotacaoVendasFiscal());
            itemCotacao.getItemCotacaoVendasFiscal().setItemCotacaoVendas(itemCotacao);
        }
        return new InputCalcCotacaoVendaItemFiscal(itemCotacao.getItemCotacaoVendasFiscal());
    }

    @Override
    public List<BaseGradeItemVenda> grades() {
        // New grade wrappers are built on each call, but each points at the item's own
        // GradeItemCotVendas, so quantities set through them persist. A null grade list makes the
        // for-each throw NullPointerException.
        List<BaseGradeItemVenda> ret = new LinkedList<>();
        for (GradeItemCotVendas gr : itemCotacao.getGrade()) {
            ret.add(new InputCalcCotacaoVendaGrade(gr));
        }
        return ret;
    }

    @Override
    public void setModeloFiscal(ModeloFiscal valor) {
        itemCotacao.setModeloFiscal(valor);
    }

    @Override
    public Double percDescontoPromocional() {
        return 0.00;
    }

    @Override
    public void setValorDescontoPromocional(Double valor) {
    }

    @Override
    public void setPercDescontoPromocional(Double valor) {
    }

    @Override
    public void setValorReferenciaDescontoPromocional(Double valor) {
    }

    @Override
    public Double valorDescontoTrib() {
        return 0.00;
    }

    @Override
    public void setValorTotalComImpostos(Double valor) {
        itemCotacao.setValorTotalComImpostos(valor);
    }

    /**
     * Informed and apportioned amounts are not tracked separately on a quotation item. The getters
     * from here down to percSeguroInf always read 0.0, so the calculated amounts are read through
     * valorFrete, valorSeguro, valorDespesaAcessoria and valorDesconto.
     */
    @Override
    public Double valorFreteItemInf() {
        return 0.00;
    }

    @Override
    public Double valorFreteRateado() {
        return 0.00;
    }

    @Override
    public Double valorDespAcessItemInf() {
        return 0.00;
    }

    @Override
    public Double valorDespAcessRateado() {
        return 0.00;
    }

    @Override
    public Double valorSeguroItemInf() {
        return 0.00;
    }

    @Override
    public Double valorSeguroRateado() {
        return 0.00;
    }

    @Override
    public Double valorDescontoItemInf() {
        return 0.00;
    }

    @Override
    public Double valorDescontoRateado() {
        return 0.00;
    }

    @Override
    public void setTabPrecoPromocoesProd(TabelaPrecoPromocoesProd tabela) {
    }

    @Override
    public void setParamTribCbsIbsClass(ParamTribCbsIbsClass valor) {
        itemCotacao.setParamTribCbsIbsClass(valor);
    }

    @Override
    public ParamTribCbsIbsClass paramTribCbsIbsClass() {
        return itemCotacao.getParamTribCbsIbsClass();
    }

    @Override
    public void setValorDespesaAcessoriaRateado(Double valor) {
        // The apportioned accessory expense overwrites the same field as setValorDespesaAcessoria,
        // so whichever is called last wins, and the informed counterpart below stores nothing.
        // Insurance, freight and discount follow the same pattern, for values and for percentages.
        itemCotacao.setValorDespesaAcessoria(valor);
    }

    @Override
    public void setValorDespesaAcessoriaInf(Double valor) {
    }

    @Override
    public void setValorSeguroRateado(Double valor) {
        itemCotacao.setValorSeguro(valor);
    }

    @Override
    public void setValorSeguroInf(Double valor) {
    }

    @Override
    public void setValorFreteRateado(Double valor) {
        itemCotacao.setValorFrete(valor);
    }

    @Override
    public void setValorFreteInf(Double valor) {
    }

    @Override
    public void setValorDescontoRateado(Double valor) {
        itemCotacao.setValorDesconto(valor);
    }

    @Override
    public void setValorDescontoInf(Double valor) {
    }

    @Override
    public Double valorDescontoInf() {
        return 0.00;
    }

    @Override
    public Double valorDespesaAcessoriaRateado() {
        return 0.00;
    }

    @Override
    public Double valorDespesaAcessoriaInf() {
        return 0.00;
    }

    @Override
    public Double valorSeguroInf() {
        return 0.00;
    }

    @Override
    public Double valorFreteInf() {
        return 0.00;
    }

    @Override
    public Double percDescontoRateado() {
        return 0.00;
    }

    @Override
    public Double percDescontoInf() {
        return 0.00;
    }

    @Override
    public Double percFreteRateado() {
        return 0.00;
    }

    @Override
    public Double percFreteInf() {
        return 0.00;
    }

    @Override
    public Double percDespesaAcessoriaRateado() {
        return 0.00;
    }

    @Override
    public Double percDespesaAcessoriaInf() {
        return 0.00;
    }

    @Override
    public Double percSeguroRateado() {
        return 0.00;
    }

    @Override
    public Double percSeguroInf() {
        return 0.00;
    }

    @Override
    public void setPercSeguroRateado(Double valor) {
        itemCotacao.setPercSeguro(valor);
    }

    @Override
    public void setPercSeguroInf(Double valor) {
    }

    @Override
    public void setPercDespesaAcessoriaRateado(Double valor) {
        itemCotacao.setPercDespesaAcessoria(valor);
    }

    @Override
    public void setPercDespesaAcessoriaInf(Double valor) {
    }

    @Override
    public void setPercFreteRateado(Double valor) {
        itemCotacao.setPercFrete(valor);
    }

    @Override
    public void setPercFreteInf(Double valor) {
    }

    @Override
    public void setPercDescontoRateado(Double valor) {
        itemCotacao.setPercDesconto(valor);
    }

    @Override
    public void setPercDescontoInf(Double valor) {
        // Unlike the other informed setters, this one keeps its value. It and
        // setPercDescontoRateado both write percDesconto, so the later call overwrites the earlier
        // one.
        itemCotacao.setPercDesconto(valor);
    }

    @Override
    public Double valorProduto() {
        // Computes the product value as unit price times total quantity, with no discount or
        // extras; for example, 12.5 × 4 = 50.0. Both getters are unboxed for the multiplication,
        // so a null unit price or quantity throws NullPointerException.
        return itemCotacao.getValorUnitario() * itemCotacao.getQuantidadeTotal();
    }

    @Override
    public Boolean permiteRatearSeguroItem() {
        // Passes the Short flag read from the item to ToolMethods.isAffirmative. The freight,
        // expense and discount variants below do the same with their own flags.
        return ToolMethods.isAffirmative(seguroItem());
    }

    @Override
    public Boolean permiteRatearFreteItem() {
        return ToolMethods.isAffirmative(freteItem());
    }

    @Override
    public Boolean permiteRatearDespAcessItem() {
        return ToolMethods.isAffirmative(despAcessItem());
    }

    @Override
    public Boolean permiteRatearDescontoItem() {
        return ToolMethods.isAffirmative(descontoItem());
    }

    @Override
    public void setValorUnitario(Double valorUnitario) {
        itemCotacao.setValorUnitario(valorUnitario);
    }

    @Override
    public Double valorReferenciaDescontoPromocional() {
        return 0.00;
    }

    /**
     * The tax-discount percentage is not stored, and percDescTrib always returns 0.0.
     */
    @Override
    public void setPercDescTrib(Double valor) {

    }

    @Override
    public void setValorMinimo(Double valorMinimo) {
        itemCotacao.setValorMinimo(valorMinimo);
    }

    @Override
    public Double valorBancoCredito() {
        return 0.00;
    }

    @Override
    public void setDescontoItem(Short item) {
        itemCotacao.setDescontoItem(item);
    }

    @Override
    public void setFreteItem(Short item) {
        itemCotacao.setFreteItem(item);
    }

    @Override
    public void setSeguroItem(Short item) {
        itemCotacao.setSeguroItem(item);
    }

    @Override
    public void setDespAcessItem(Short item) {
        itemCotacao.setDespAcessItem(item);
    }

    @Override
    public void setPercComissao(double d) {
        itemCotacao.setPercComissao(d);
    }

    @Override
    public void setProduto(Produto produto) {
        itemCotacao.setProduto(produto);
    }

    @Override
    public void setTipoCondicao(short tipoItem) {
    }

    /**
     * Average price and average cost per weight are not kept for quotation items. Both setters
     * discard the value and both getters return 0.
     */
    @Override
    public void setPrecoMedioPeso(double d) {
    }

    @Override
    public void setCustoMedioPeso(double d) {
    }

    @Override
    public double precoMedioPeso() {
        return 0;
    }

    @Override
    public double custoMedioPeso() {
        return 0;
    }

}
