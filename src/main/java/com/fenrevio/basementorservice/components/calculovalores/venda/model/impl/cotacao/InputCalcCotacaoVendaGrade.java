/*
 * Exposes one grade entry of a quotation item (GradeItemCotVendas) to the sale calculation as a
 * BaseGradeItemVenda, reading and writing its quantity directly on the wrapped entry so that
 * changes persist in the quotation.
 */
package com.fenrevio.basementorservice.components.calculovalores.venda.model.impl.cotacao;

import com.fenrevio.basementor.model.vo.GradeItemCotVendas;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseGradeItemVenda;

public class InputCalcCotacaoVendaGrade implements BaseGradeItemVenda {

    private final GradeItemCotVendas grade;

    public InputCalcCotacaoVendaGrade(GradeItemCotVendas grade) {
        this.grade = grade;
    }

    @Override
    public Double quantidade() {
        return grade.getQuantidade();
    }

    @Override
    public void setQuantidade(Double qtd) {
        grade.setQuantidade(qtd);
    }

}
