/*
 * Wraps one GradeItemPedido as a VODocumentoItemGrade, returning its GradeCor, LoteFabricacao and
 * quantity as stored. It also holds the quantity to return, which callers set. The constructor
 * sets the source; build replaces it and links the parent item, so getParent is null until then.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas.model.ped;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItem;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItemGrade;

public class VOPedItemGrade implements VODocumentoItemGrade<GradeItemPedido> {

    private GradeItemPedido vo;
    private VODocumentoItem parent;

    /**
     * Null until setQuantidadeDevolver runs; nothing here compares it with getQuantidade.
     */
    private Double qtdDevolver;

    public VOPedItemGrade(GradeItemPedido grade) {
        this.vo = grade;
    }

    @Override
    public GradeCor getGradeCor() {
        return vo.getGradeCor();
    }

    @Override
    public Double getQuantidade() {
        // No conversion factor is applied, unlike the multiplication in VONFTerceirosItemGrade.
        return vo.getQuantidade();
    }

    @Override
    public GradeItemPedido getSource() {
        return vo;
    }

    @Override
    public void build(GradeItemPedido vo, VODocumentoItem parent) {
        this.vo = vo;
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
        return this.qtdDevolver;
    }

    @Override
    public LoteFabricacao getLoteFabricacao() {
        return vo.getLoteFabricacao();
    }

}
