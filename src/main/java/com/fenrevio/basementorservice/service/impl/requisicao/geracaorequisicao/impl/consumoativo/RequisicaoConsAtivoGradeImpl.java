/*
 * Presents one GradeItemConsumoAtivo through the InterfaceRequisicaoGrade contract by forwarding
 * each getter straight to the wrapped object, with no copying or conversion.
 */
package com.fenrevio.basementorservice.service.impl.requisicao.geracaorequisicao.impl.consumoativo;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemConsumoAtivo;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementorservice.service.impl.requisicao.geracaorequisicao.InterfaceRequisicaoGrade;

public class RequisicaoConsAtivoGradeImpl implements InterfaceRequisicaoGrade {

    /**
     * Set once at construction, and every getter reads it on each call, so later changes to the
     * wrapped grade item show through this view.
     */
    private final GradeItemConsumoAtivo gradeItemConsumoAtivo;

    public RequisicaoConsAtivoGradeImpl(GradeItemConsumoAtivo gradeItemConsumoAtivo) {
        this.gradeItemConsumoAtivo = gradeItemConsumoAtivo;
    }

    @Override
    public GradeCor getGradeCor() {
        return gradeItemConsumoAtivo.getGradeCor();
    }

    @Override
    public LoteFabricacao getLoteFabricacao() {
        return gradeItemConsumoAtivo.getLoteFabricacao();
    }

    @Override
    public Double getQuantidade() {
        return gradeItemConsumoAtivo.getQuantidade();
    }

}
