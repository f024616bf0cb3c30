/*
 * Adapts one order item and its order to NotaPropriaItemInterface, so that invoice generation can
 * read order items through the same interface as any other item source. Most getters pass the
 * ItemPedido's own values through. The four Destacar flags come from the Pedido instead, so every
 * item of one order reports the same flags. Some values are fixed and not read from the item: the
 * total indicator is SIM, the conversion factor is 1.0, the commission is 0.0 and there is no
 * representative. Each call to getGrades wraps the item's grades in new PedidoItemGradeImpl
 * adapters.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.pedido;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ClassificacaoVendas;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaGradeInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaItemInterface;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class PedidoItemImpl implements NotaPropriaItemInterface {

    /**
     * The source item; every item-level getter reads it at call time, so changes made to the item
     * after construction show through the adapter.
     */
    private final ItemPedido item;
    /**
     * The owning order, read only for the destacar flags that all of its items share.
     */
    private final Pedido pedido;
    private final ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;

    /**
     * Stores the references without any check; a null item or pedido fails only later, with a
     * NullPointerException from the first getter that uses it.
     */
    public PedidoItemImpl(ItemPedido item, Pedido pedido, ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl) {
        this.item = item;
        this.pedido = pedido;
        this.serviceSaldoEstoqueImpl = serviceSaldoEstoqueImpl;
    }

    @Override
    public Produto getProduto() {
        return item.getProduto();
    }

    @Override
    public ClassificacaoVendas getClassificacaoVendas() {
        return item.getClassificacaoVendas();
    }

    @Override
    public CentroEstoque getCentroEstoque() {
        return item.getCentroEstoque();
    }

    @Override
    public Double getValorUnitario() {
        return item.getValorUnitario();
    }

    /**
     * Always SIM for order items, whatever the item itself holds.
     */
    @Override
    public EnumConstantsMentorSimNao getIndicadorTotal() {
        return EnumConstantsMentorSimNao.SIM;
    }

    @Override
    public ModeloFiscal getModeloFiscal() {
        return item.getModeloFiscal();
    }

    @Override
    public ParamTribCbsIbsClass getParamTribCbsIbs() {
        return item.getParamTribCbsIbsClass();
    }

    /**
     * Order items supply no representative here, so callers always get null and must handle that
     * case.
     */
    @Override
    public Representante getRepresentante() {
        return null;
    }

    /**
     * Resolved through the product, not the item, so the result follows the product's account; an
     * item without a product makes this throw NullPointerException.
     */
    @Override
    public PlanoContaGerencial getPlanoContaGerencial() {
        return this.getProduto().getPlanoContaGerencial();
    }

    /**
     * Fixed at 1.0 for every order item, whatever unit the item uses; a factor of 1.0 leaves any
     * quantity it multiplies unchanged, for example 12 stays 12.
     */
    @Override
    public Double getFatorConversao() {
        return 1.0;
    }

    @Override
    public List<NotaPropriaGradeInterface> getGrades() {
        List<NotaPropriaGradeInterface> aux = new LinkedList<>();
        for (GradeItemPedido grade : item.getGradeItemPedido()) {
            aux.add(new PedidoItemGradeImpl(grade));
        }
        return aux;
    }

    @Override
    public double getQuantidadeTotal() {
        return item.getQuantidadeTotal();
    }

    @Override
    public String getInfoAdicionalItem() {
        return item.getInfoAdicionalItem();
    }

    @Override
    public Double getValorDesconto() {
        return item.getValorDesconto();
    }

    @Override
    public Double getPercDesconto() {
        return item.getPercDesconto();
    }

    @Override
    public Double getPercDescontoItemInf() {
        return item.getPercDescontoItemInf();
    }

    @Override
    public Double getValorDescontoItemInf() {
        return item.getValorDescontoItemInf();
    }

    @Override
    public Double getPercDescontoRateado() {
        return item.getPercDescontoRateado();
    }

    @Override
    public Double getValorDescontoRateado() {
        return item.getValorDescontoRateado();
    }

    @Override
    public Short getTipoDesconto() {
        return item.getTipoDesconto();
    }

    @Override
    public Double getPercDescontoTrib() {
        return item.getPercDescontoTrib();
    }

    @Override
    public Double getValorDescontoTrib() {
        return item.getValorDescontoTrib();
    }

    @Override
    public Double getPercDescontoPromocional() {
        return item.getPercDescontoPromocional();
    }

    @Override
    public Double getValorDescontoPromocional() {
        return item.getValorDescontoPromocional();
    }

    @Override
    public Double getValorFrete() {
        return item.getValorFrete();
    }

    @Override
    public Double getPercFrete() {
        return item.getPercFrete();
    }

    @Override
    public Double getPercFreteItemInf() {
        return item.getPercFreteItemInf();
    }

    @Override
    public Double getValorFreteItemInf() {
        return item.getValorFreteItemInf();
    }

    @Override
    public Double getPercFreteRateado() {
        return item.getPercFreteRateado();
    }

    @Override
    public Double getValorFreteRateado() {
        return item.getValorFreteRateado();
    }

    @Override
    public Short getTipoFrete() {
        return item.getTipoFrete();
    }

    @Override
    public Double getValorSeguro() {
        return item.getValorSeguro();
    }

    @Override
    public Double getPercSeguro() {
        return item.getPercSeguro();
    }

    @Override
    public Double getPercSeguroItemInf() {
        return item.getPercSeguroItemInf();
    }

    @Override
    public Double getValorSeguroItemInf() {
        return item.getValorSeguroItemInf();
    }

    @Override
    public Double getPercSeguroRateado() {
        return item.getPercSeguroRateado();
    }

    @Override
    public Double getValorSeguroRateado() {
        return item.getValorSeguroRateado();
    }

    @Override
    public Short getTipoSeguro() {
        return item.getTipoSeguro();
    }

    @Override
    public Double getValorDespesaAcessoria() {
        return item.getValorDespesaAcessoria();
    }

    @Override
    public Double getPercDespesaAcessoria() {
        return item.getPercDespesaAcessoria();
    }

    @Override
    public Double getPercDespAcessItemInf() {
        return item.getPercDespAcessItemInf();
    }

    @Override
    public Double getValorDespAcessItemInf() {
        return item.getValorDespAcessItemInf();
    }

    @Override
    public Double getPercDespAcessRateado() {
        return item.getPercDespAcessRateado();
    }

    @Override
    public Double getValorDespAcessRateado() {
        return item.getValorDespAcessRateado();
    }

    @Override
    public Short getTipoDespAcessoria() {
        return item.getTipoDespAcessoria();
    }

    @Override
    public Double getValorTotalBruto() {
        return item.getValorTotalBruto();
    }

    /**
     * Commission is fixed at 0.0 for order items and does not depend on any item or order data.
     */
    @Override
    public Double getPercComissao() {
        return 0.0;
    }

    /**
     * Read from the order, not the item, so all items of one order agree; the same holds for the
     * seguro, frete and despesa acessoria flags below.
     */
    @Override
    public Number getDestacarDesconto() {
        return pedido.getDestacarDesconto();
    }

    @Override
    public Number getDestacarSeguro() {
        return pedido.getDestacarSeguro();
    }

    @Override
    public Number getDestacarFrete() {
        return pedido.getDestacarFrete();
    }

    /**
     * The interface's DespAcess name maps to the order's getDestacarDespAcessoria.
     */
    @Override
    public Number getDestacarDespAcess() {
        return pedido.getDestacarDespAcessoria();
    }

    /**
     * This getter and the two below map the InfManual values to the item's plain lot number,
     * manufacturing date and validity date fields.
     */
    @Override
    public String getNrLoteFabricacaoInfManual() {
        return item.getNrLoteFabricacao();
    }

    @Override
    public Date getDataFabricacaoInfManual() {
        return item.getDataFabricacao();
    }

    @Override
    public Date getDataValidadeInfManual() {
        return item.getDataValidade();
    }
}
