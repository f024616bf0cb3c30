/*
 * One grade line of a document item, tied to a GradeCor and a manufacturing lot. It holds the
 * original quantity and a separately set quantity to return.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;

public interface VODocumentoItemGrade<T> {

    GradeCor getGradeCor();

    Double getQuantidade();

    void setQuantidadeDevolver(Double quantidadeDevolver);

    Double getQuantidadeDevolver();

    T getSource();

    /**
     * Receives the source line and the owning item, as a raw VODocumentoItem, which getParent then
     * returns.
     */
    void build(T t, VODocumentoItem parent);

    VODocumentoItem getParent();

    LoteFabricacao getLoteFabricacao();

}
