/*
 * Wraps one GradeItemNotaTerceiros entry as a VODocumentoItemGrade, exposing its GradeCor,
 * LoteFabricacao and scaled quantity. It also holds the quantity to return, which callers set. The
 * constructor sets the source; build replaces it and links the parent item, so getParent is null
 * until build runs.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas.model.nft;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItem;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItemGrade;

public class VONFTerceirosItemGrade implements VODocumentoItemGrade<GradeItemNotaTerceiros> {

    private GradeItemNotaTerceiros vo;
    private VODocumentoItem parent;

    /**
     * Null until setQuantidadeDevolver is called; nothing here checks it against getQuantidade.
     */
    private Double qtdDevolver;

    public VONFTerceirosItemGrade(GradeItemNotaTerceiros grade) {
        this.vo = grade;
    }

    @Override
    public GradeCor getGradeCor() {
        return vo.getGradeCor();
    }

    @Override
    public Double getQuantidade() {
        // Multiplied by the entry's own getFatorConversao, the inverse of the division in the
        // item's unit value; quantity 3 with factor 6 returns 18.
        return vo.getQuantidade() * vo.getFatorConversao();
    }

    @Override
    public GradeItemNotaTerceiros getSource() {
        return vo;
    }

    @Override
    public void build(GradeItemNotaTerceiros vo, VODocumentoItem parent) {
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
