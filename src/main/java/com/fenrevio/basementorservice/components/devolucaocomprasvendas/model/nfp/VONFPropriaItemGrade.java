/*
 * Wraps a GradeItemNotaFiscalPropria as a VODocumentoItemGrade. The color grade, quantity and lot
 * come from the wrapped grade, while the quantity to return is stored only on this wrapper. The
 * parent item is linked by build, which also replaces the grade given to the constructor.
 * getQuantidadeDevolver returns null until setQuantidadeDevolver is called.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas.model.nfp;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItem;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItemGrade;

public class VONFPropriaItemGrade implements VODocumentoItemGrade<GradeItemNotaFiscalPropria> {

    private GradeItemNotaFiscalPropria vo;
    private VODocumentoItem parent;
    /**
     * Stored as given; nothing here compares it with getQuantidade.
     */
    private Double qtdDevolver;

    public VONFPropriaItemGrade(GradeItemNotaFiscalPropria grade) {
        this.vo = grade;
    }

    @Override
    public GradeCor getGradeCor() {
        return vo.getGradeCor();
    }

    @Override
    public Double getQuantidade() {
        // Quantity read directly from the wrapped grade.
        return vo.getQuantidade();
    }

    @Override
    public GradeItemNotaFiscalPropria getSource() {
        return vo;
    }

    @Override
    public void build(GradeItemNotaFiscalPropria vo, VODocumentoItem parent) {
        this.vo = vo;
        // Without this call, getParent returns null.
        this.parent = parent;
    }

    @Override
    public VODocumentoItem getParent() {
        return parent;
    }

    @Override
    public void setQuantidadeDevolver(Double qtdDevolver) {
        this.qtdDevolver = qtdDevolver;
    }

    @Override
    public Double getQuantidadeDevolver() {
        return qtdDevolver;
    }

    @Override
    public LoteFabricacao getLoteFabricacao() {
        return vo.getLoteFabricacao();
    }


}
