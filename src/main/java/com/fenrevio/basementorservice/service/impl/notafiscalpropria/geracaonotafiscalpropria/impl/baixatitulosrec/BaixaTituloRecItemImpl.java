/*
 * Adapts an ItemNotaFiscalPropria to NotaPropriaItemInterface as a single-unit line priced at the
 * value given on construction. Product, stock center and management account plan come from the
 * wrapped item. Quantity and conversion factor are 1, and every discount, freight, insurance,
 * accessory-expense and commission amount or percentage is 0.0. Classification, fiscal model, tax
 * parameters, representative, additional info and manual lot data are null. getGrades exposes just
 * the item's first grade through BaixaTituloRecGradeImpl, which reports quantity 1 and unit value
 * 0.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.baixatitulosrec;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ClassificacaoVendas;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaGradeInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaItemInterface;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class BaixaTituloRecItemImpl implements NotaPropriaItemInterface{

    private final ItemNotaFiscalPropria item;
    /**
     * Not final: setValorItem may replace it, and getValorUnitario and getValorTotalBruto read it
     * on every call, so a change shows at once.
     */
    private Double valorItem;
    public BaixaTituloRecItemImpl(ItemNotaFiscalPropria item, Double valorItem) {
        this.item = item;
        this.valorItem = valorItem;
    }

    @Override
    public Produto getProduto() {
        return item.getProduto();
    }

    @Override
    public ClassificacaoVendas getClassificacaoVendas() {
        return null;
    }

    @Override
    public CentroEstoque getCentroEstoque() {
        return item.getCentroEstoque();
    }

    @Override
    public Double getValorUnitario() {
        // The price is the value handed to this adapter, not a price stored on the wrapped item.
        return getValorItem();
    }

    @Override
    public EnumConstantsMentorSimNao getIndicadorTotal() {
        // Always SIM for this adapter.
        return EnumConstantsMentorSimNao.SIM;
    }

    @Override
    public ModeloFiscal getModeloFiscal() {
        return null;
    }

    @Override
    public ParamTribCbsIbsClass getParamTribCbsIbs() {
        return null;
    }

    @Override
    public Representante getRepresentante() {
        return null;
    }

    @Override
    public PlanoContaGerencial getPlanoContaGerencial() {
        // Reads the account plan from the wrapped item's product, so it needs getProduto to return
        // a product.
        return getProduto().getPlanoContaGerencial();
    }

    /**
     * Fator de conversão da NF
     *
     * @return Double.
     */
    @Override
    public Double getFatorConversao() {
        return 1.0;
    }

    @Override
    public List<NotaPropriaGradeInterface> getGrades() {
        List<NotaPropriaGradeInterface> aux = new LinkedList<>();
        // Only the first grade of the wrapped item is used; any further grades are not passed on.
        aux.add(new BaixaTituloRecGradeImpl(item.getGradesNotaFiscalPropria().getFirst()));
        return aux;
    }

    @Override
    public double getQuantidadeTotal() {
        // Fixed at one unit, so the gross total equals the unit value.
        return 1.0;
    }

    @Override
    public String getInfoAdicionalItem() {
        return null;
    }

    @Override
    public Double getValorDesconto() {
        return 0.0;
    }

    @Override
    public Double getPercDesconto() {
        return 0.0;
    }

    @Override
    public Double getPercDescontoItemInf() {
        return 0.0;
    }

    @Override
    public Double getValorDescontoItemInf() {
        return 0.0;
    }

    @Override
    public Double getPercDescontoRateado() {
        return 0.0;
    }

    @Override
    public Double getValorDescontoRateado() {
        return 0.0;
    }

    @Override
    public Short getTipoDesconto() {
        return (short) 0;
    }

    @Override
    public Double getPercDescontoTrib() {
        return 0.0;
    }

    @Override
    public Double getValorDescontoTrib() {
        return 0.0;
    }

    @Override
    public Double getPercDescontoPromocional() {
        return 0.0;
    }

    @Override
    public Double getValorDescontoPromocional() {
        return 0.0;
    }

    @Override
    public Double getValorFrete() {
        return 0.0;
    }

    @Override
    public Double getPercFreteItemInf() {
        return 0.0;
    }

    @Override
    public Double getValorFreteItemInf() {
        return 0.0;
    }

    @Override
    public Double getPercFrete() {
        return 0.0;
    }

    @Override
    public Double getPercFreteRateado() {
        return 0.0;
    }

    @Override
    public Double getValorFreteRateado() {
        return 0.0;
    }

    @Override
    public Short getTipoFrete() {
        return (short) 0;
    }

    @Override
    public Double getValorSeguro() {
        return 0.0;
    }

    @Override
    public Double getPercSeguro() {
        return 0.0;
    }

    @Override
    public Double getPercSeguroItemInf() {
        return 0.0;
    }

    @Override
    public Double getValorSeguroItemInf() {
        return 0.0;
    }

    @Override
    public Double getPercSeguroRateado() {
        return 0.0;
    }

    @Override
    public Double getValorSeguroRateado() {
        return 0.0;
    }

    @Override
    public Short getTipoSeguro() {
        return (short) 0;
    }

    @Override
    public Double getValorDespesaAcessoria() {
        return 0.0;
    }

    @Override
    public Double getPercDespesaAcessoria() {
        return 0.0;
    }

    @Override
    public Double getPercDespAcessItemInf() {
        return 0.0;
    }

    @Override
    public Double getValorDespAcessItemInf() {
        return 0.0;
    }

    @Override
    public Double getPercDespAcessRateado() {
        return 0.0;
    }

    @Override
    public Double getValorDespAcessRateado() {
        return 0.0;
    }

    @Override
    public Short getTipoDespAcessoria() {
        return (short)0;
    }

    @Override
    public Double getValorTotalBruto() {
        // With quantity 1.0 and valorItem 250.0 this gives 250.0. A null valorItem throws
        // NullPointerException when unboxed here.
        return getQuantidadeTotal()* getValorUnitario();
    }

    @Override
    public Double getPercComissao() {
        return 0.0;
    }

    @Override
    public Number getDestacarDesconto() {
        // All four destacar flags return short 1 as a Number, while the discount, insurance,
        // freight and accessory amounts they pair with are zero.
        return (short) 1;
    }

    @Override
    public Number getDestacarSeguro() {
        return (short) 1;
    }

    @Override
    public Number getDestacarFrete() {
        return (short) 1;
    }

    @Override
    public Number getDestacarDespAcess() {
        return (short) 1;
    }

    @Override
    public String getNrLoteFabricacaoInfManual() {
        return null;
    }

    @Override
    public Date getDataFabricacaoInfManual() {
        return null;
    }

    @Override
    public Date getDataValidadeInfManual() {
        return null;
    }

    public Double getValorItem() {
        return valorItem;
    }

    public void setValorItem(Double valorItem) {
        // Accepts any value, including null, which getValorTotalBruto then has to unbox.
        this.valorItem = valorItem;
    }
}
