package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.baixatitulosrec;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaGradeInterface;

/**
 * Adapter that presents one grade of a title-settlement item as a single unit. Color and lot come
 * from the grade; all other values are fixed.
 */
public class BaixaTituloRecGradeImpl implements NotaPropriaGradeInterface{

    private final GradeItemNotaFiscalPropria grade;

    public BaixaTituloRecGradeImpl(GradeItemNotaFiscalPropria grade) {
        this.grade = grade;
    }

    /**
     * Informa a grade de um produto.
     *
     * @return GradeCor.
     */
    @Override
    public GradeCor getGradeCor() {
        return grade.getGradeCor();
    }

    /**
     * Informa o lote do produto.
     *
     * @return LoteFabricacao.
     */
    @Override
    public LoteFabricacao getLoteFabricacao() {
        return grade.getLoteFabricacao();
    }

    /**
     * Informa o valor unitário do item.
     *
     * @return Double.
     */
    @Override
    public Double getValorUnitario() {
        // The unit value stays 0.0 because the item adapter carries the value.
        return 0.0;
    }

    /**
     * Informa a quantidade total do item na grade.
     *
     * @return Double.
     */
    @Override
    public Double getQuantidade() {
        return 1.0;
    }

    /**
     * Informa o centro de estoque do item da venda.
     *
     * @return CentroEstoque.
     */
    @Override
    public CentroEstoque getCentroEstoque() {
        // No stock center is given for the grade.
        return null;
    }

    /**
     * Informa o fator de conversao para retorno
     *
     * @return Double.
     */
    @Override
    public Double getFatorConversao() {
        return 1.0;
    }
}
