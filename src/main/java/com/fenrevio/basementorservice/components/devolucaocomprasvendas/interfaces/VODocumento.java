/*
 * A common view over a source fiscal document of type T. build fills the view from the source, and
 * the getters then expose its party, items, number, series, dates and fiscal model.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces;

import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.Pessoa;

import java.util.Date;
import java.util.List;

public interface VODocumento<T> {

    void build(T nota);

    Pessoa getPessoa();

    List<VODocumentoItem> getItens();

    T getSource();

    Number getNumeroDocumento();

    String getSerie();

    Date getDataEmissao();

    Date getDataEntSai();

    ModeloDocFiscal getModeloDocFiscal();
}
