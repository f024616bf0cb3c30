/*
 * Shows an order item's grade through the invoice grade interface. Color, lot and quantity are
 * read from the wrapped GradeItemPedido, while the unit value, stock center and conversion factor
 * are fixed.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.pedido;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaGradeInterface;

public class PedidoItemGradeImpl implements NotaPropriaGradeInterface {

    private final GradeItemPedido grade;

    public PedidoItemGradeImpl(GradeItemPedido grade) {
        this.grade = grade;
    }

    @Override
    public GradeCor getGradeCor() {
        return grade.getGradeCor();
    }

    @Override
    public LoteFabricacao getLoteFabricacao() {
        return grade.getLoteFabricacao();
    }

    @Override
    public Double getValorUnitario() {
        // Always 0.0, whatever the grade holds.
        return 0.0;
    }

    @Override
    public Double getQuantidade() {
        return grade.getQuantidade();
    }

    @Override
    public CentroEstoque getCentroEstoque() {
        // No stock center is supplied; callers always get null.
        return null;
    }

    @Override
    public Double getFatorConversao() {
        // Always 1.0 for order grades.
        return 1.0;
    }
}
