/*
 * Adapts a GradeItemPedido to the BaseGradeItemVenda view by forwarding quantity reads and writes
 * to the wrapped entry, so a quantity set here changes that entry directly.
 */
package com.fenrevio.basementorservice.components.calculovalores.venda.model.impl.pedido;

import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseGradeItemVenda;

public class InputCalcPedidoGrade implements BaseGradeItemVenda {

    private final GradeItemPedido gradeItemPedido;

    public InputCalcPedidoGrade(GradeItemPedido gradeItemPedido) {
        this.gradeItemPedido = gradeItemPedido;
    }

    @Override
    public Double quantidade() {
        return this.gradeItemPedido.getQuantidade();
    }

    @Override
    public void setQuantidade(Double qtd) {
        this.gradeItemPedido.setQuantidade(qtd);
    }

}
