/*
 * Adapts a single asset consumption item to the own-invoice item contract. Product, stock centre,
 * total quantity and grade lines come from the wrapped item. The unit price is kept only for
 * external consumption movements and is otherwise zero. The gross total multiplies that price by
 * the total quantity. Every discount, freight, insurance and accessory expense value is zero with
 * type 0, every highlight flag is 1, and each grade line is wrapped in a ConsumoAtivoGradeImpl.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.consumoativo;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstTipoMovimentoConsumo;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ClassificacaoVendas;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.GradeItemConsumoAtivo;
import com.fenrevio.basementor.model.vo.ItemConsumoAtivo;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaGradeInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaItemInterface;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ConsumoAtivoItemImpl implements NotaPropriaItemInterface {

    /**
     * Consumption item that supplies product, stock centre, movement type, unit price, quantity
     * and grade lines.
     */
    private final ItemConsumoAtivo item;
    private final ConsumoAtivo consumoAtivo;
    private final ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;

    public ConsumoAtivoItemImpl(ItemConsumoAtivo item, ConsumoAtivo consumoAtivo, ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl) {
        this.item = item;
        this.consumoAtivo = consumoAtivo;
        this.serviceSaldoEstoqueImpl = serviceSaldoEstoqueImpl;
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
        // Only an item whose movement type equals the CONSUMO_EXTERNO value keeps its own unit
        // price; any other movement type is valued at 0.0, which also makes its gross total zero.
        if (ToolMethods.isEquals(item.getMovInterno(), EnumConstTipoMovimentoConsumo.CONSUMO_EXTERNO.getValue())) {
            return item.getValorUnitario();
        }
        return 0.0;
    }

    @Override
    public EnumConstantsMentorSimNao getIndicadorTotal() {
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
        // Takes the management account plan from the item's product, so the item must carry a
        // product for this call to succeed.
        return getProduto().getPlanoContaGerencial();
    }

    @Override
    public Double getFatorConversao() {
        // A factor of 1 leaves quantities unchanged, the same factor each grade adapter reports.
        return 1.0;
    }

    @Override
    public List<NotaPropriaGradeInterface> getGrades() {
        // Builds one grade adapter per grade line of the item, in the item's iteration order; a
        // fresh list is built on every call.
        List<NotaPropriaGradeInterface> aux = new LinkedList<>();
        for (GradeItemConsumoAtivo grade : item.getGradeItemConsumoAtivo()) {
            aux.add(new ConsumoAtivoGradeImpl(grade));
        }
        return aux;
    }

    @Override
    public double getQuantidadeTotal() {
        // Returned as a primitive double and used directly by getValorTotalBruto.
        return item.getQuantidadeTotal();
    }

    @Override
    public String getInfoAdicionalItem() {
        return null;
    }

    /**
     * All discount variants (plain, manually informed, prorated, tax and promotional) are zero,
     * and the discount type is 0.
     */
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

    /**
     * All freight values and percentages are zero and the freight type is 0, so no freight is
     * charged on consumption items.
     */
    @Override
    public Double getValorFrete() {
        return 0.0;
    }

    @Override
    public Double getPercFrete() {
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

    /**
     * Insurance is zero in every variant and its type is 0.
     */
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

    /**
     * Accessory expenses are zero in every variant and their type is 0.
     */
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
        return (short) 0;
    }

    @Override
    public Double getValorTotalBruto() {
        // Gross total is quantity times the unit value from getValorUnitario. For example, 3 units
        // at 10.0 give 30.0 for an external movement, but 0.0 for any other movement because the
        // unit value is then zero.
        return getQuantidadeTotal() * getValorUnitario();
    }

    @Override
    public Double getPercComissao() {
        return 0.0;
    }

    /**
     * Each item highlight flag returns 1 boxed as a Short, the same value the header flags in
     * ConsumoAtivoImpl use.
     */
    @Override
    public Number getDestacarDesconto() {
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
        // No manually entered lot number, manufacturing date or expiry date is supplied; the grade
        // adapters expose the lot through LoteFabricacao instead.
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


}
