/*
 * Adapts one grade line of an asset consumption item to the own-invoice grade contract. The colour
 * grade, manufacturing lot and quantity pass through from the wrapped record. The unit value is
 * fixed at zero, the conversion factor at one and the stock centre at null.
 * ConsumoAtivoItemImpl.getGrades builds one instance per grade line.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.consumoativo;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemConsumoAtivo;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaGradeInterface;

public class ConsumoAtivoGradeImpl implements NotaPropriaGradeInterface {

    private final GradeItemConsumoAtivo grade;

    public ConsumoAtivoGradeImpl(GradeItemConsumoAtivo grade) {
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
        return 0.0;
    }

    @Override
    public Double getQuantidade() {
        return grade.getQuantidade();
    }

    @Override
    public CentroEstoque getCentroEstoque() {
        return null;
    }

    @Override
    public Double getFatorConversao() {
        return 1.0;
    }
}
