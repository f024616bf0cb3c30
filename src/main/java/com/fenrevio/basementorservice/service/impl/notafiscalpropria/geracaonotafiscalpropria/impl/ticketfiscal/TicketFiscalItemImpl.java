/*
 * Turns a whole ticket into one invoice item whose grades are the ticket's grade entries. The
 * quantity total and gross total are summed over those entries each time they are requested. The
 * unit price is derived from both totals, so unit price times quantity gives back the gross total.
 * Discount, freight, insurance and accessory-expense fields are all zero with type codes 0, so
 * nothing is apportioned at item level. Product, stock centre and managerial account come from the
 * ticket and its product.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.ticketfiscal;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ClassificacaoVendas;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TicketFiscal;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaGradeInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaItemInterface;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class TicketFiscalItemImpl implements NotaPropriaItemInterface {

    /**
     * Same ticket instance held by the header adapter that creates this item.
     */
    private final TicketFiscal ticketFiscal;

    public TicketFiscalItemImpl(TicketFiscal ticketFiscal) {
        this.ticketFiscal = ticketFiscal;
    }

    @Override
    public Produto getProduto() {
        return ticketFiscal.getProduto();
    }

    /**
     * No sales classification, fiscal model, CBS/IBS parameter or representative is given for the
     * item.
     */
    @Override
    public ClassificacaoVendas getClassificacaoVendas() {
        return null;
    }

    @Override
    public CentroEstoque getCentroEstoque() {
        return ticketFiscal.getCentroEstoque();
    }

    @Override
    public Double getValorUnitario() {
        // Cost of the grade entries averaged by quantity, so that it times the total quantity
        // gives the gross total. When the quantities sum to 0 the first entry's cost is used, and
        // an empty grade list has no first element to read.
        double quantidade = getQuantidadeTotal();
        // Exact double comparison; this branch avoids dividing by 0.0, which for a zero gross
        // total would give NaN.
        if (quantidade == 0) {
            return ticketFiscal.getGradeItemTicketFiscal().getFirst().getValorCusto();
        }
        // With the entries 2 x 10.0 and 3 x 12.0, the gross total 56.0 divided by 5 units gives
        // 11.2.
        return getValorTotalBruto() / quantidade;
    }

    /**
     * Always SIM for every ticket item.
     */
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

    /**
     * Read through the product; a ticket without a product throws NullPointerException here.
     */
    @Override
    public PlanoContaGerencial getPlanoContaGerencial() {
        return ticketFiscal.getProduto().getPlanoContaGerencial();
    }

    /**
     * 1.0, so quantities are not converted between units; each grade entry reports the same
     * factor.
     */
    @Override
    public Double getFatorConversao() {
        return 1.0;
    }

    /**
     * Builds a new list of new wrappers on each call, one per grade entry and in the same order as
     * the ticket's list.
     */
    @Override
    public List<NotaPropriaGradeInterface> getGrades() {
        return ticketFiscal.getGradeItemTicketFiscal().stream().map(i -> new TicketFiscalGradeImpl(i)).collect(Collectors.toList());
    }

    /**
     * Plain sum of entry quantities, 0.0 for an empty list; getValorUnitario divides by this
     * value.
     */
    @Override
    public double getQuantidadeTotal() {
        return ticketFiscal.getGradeItemTicketFiscal().stream().mapToDouble(i -> i.getQuantidade()).sum();
    }

    @Override
    public String getInfoAdicionalItem() {
        return null;
    }

    /**
     * Every discount value and percentage is 0.0 and getTipoDesconto returns 0, including the
     * informed, apportioned, tax and promotional variants.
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
        return 0;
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
     * Freight fields follow the same pattern: all 0.0, with type 0.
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
        return 0;
    }

    /**
     * Insurance fields: all 0.0, with type 0.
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
        return 0;
    }

    /**
     * Accessory-expense fields: all 0.0, with type 0.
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
        return 0;
    }

    @Override
    public Double getValorTotalBruto() {
        // Sum of each entry's quantity times its own cost. For example, entries of 2 units at 10.0
        // and 3 units at 12.0 give 20.0 + 36.0 = 56.0.
        return ticketFiscal.getGradeItemTicketFiscal().stream().mapToDouble(i -> i.getQuantidade() * i.getValorCusto()).sum();
    }

    /**
     * No commission percentage is applied.
     */
    @Override
    public Double getPercComissao() {
        return 0.0;
    }

    /**
     * Each item-level destacar flag returns the short 1, matching the header's four flags.
     */
    @Override
    public Number getDestacarDesconto() {
        return (short)1;
    }

    @Override
    public Number getDestacarSeguro() {
        return (short)1;
    }

    @Override
    public Number getDestacarFrete() {
        return (short)1;
    }

    @Override
    public Number getDestacarDespAcess() {
        return (short)1;
    }

    /**
     * No manually entered lot number, manufacture date or expiry date is given; lot data reach the
     * invoice only through each grade entry's getLoteFabricacao.
     */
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
}
