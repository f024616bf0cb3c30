/*
 * Presents an NFCeItem as its own single grade entry. The color grade, quantity and lot are read
 * from the item itself, and the quantity is its commercial quantity. The amount to return is kept
 * only on this wrapper and stays null until setQuantidadeDevolver is called. The parent item is
 * known only after build.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas.model.nfce;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NFCeItem;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItem;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItemGrade;

public class VONFCeItemGrade implements VODocumentoItemGrade<NFCeItem> {

    private NFCeItem vo;
    private VODocumentoItem parent;
    /**
     * Amount chosen for return, held apart from getQuantidade, which reports the item's commercial
     * quantity.
     */
    private Double qtdDevolver;

    public VONFCeItemGrade(NFCeItem grade) {
        this.vo = grade;
    }

    @Override
    public GradeCor getGradeCor() {
        return vo.getGradeCor();
    }

    @Override
    public Double getQuantidade() {
        return vo.getQuantidadeComercial();
    }

    @Override
    public NFCeItem getSource() {
        return vo;
    }

    @Override
    public void build(NFCeItem vo, VODocumentoItem parent) {
        // Replaces the item given to the constructor and links this grade to its parent item.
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
        return qtdDevolver;
    }

    @Override
    public LoteFabricacao getLoteFabricacao() {
        return vo.getLoteFabricacao();
    }


}
