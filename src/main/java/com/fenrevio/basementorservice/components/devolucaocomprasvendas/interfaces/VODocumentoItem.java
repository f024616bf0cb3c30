/*
 * A common view over one item of a document. It exposes the product, unit value, discount,
 * freight, insurance, tax amounts and grade lines, plus settable fiscal model, CBS/IBS
 * classification and relationship.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces;

import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;

import java.util.List;

/**
 * The second type parameter is named VODocumento, so inside this interface that name is a type
 * variable, not the VODocumento interface; build receives the source item and its parent, and
 * getParent returns that parent.
 */
public interface VODocumentoItem<T, VODocumento> {

    Produto getProduto();

    Double getValorUnitario();

    Double getValorDesconto();

    Double getValorDespAcessorias();

    Double getValorFrete();

    Double getValorSeguro();

    Double getValorIcmsST();

    Double getValorIcmsSTCusto();

    Double getValorIPI();

    Double getValorFCPSt();

    List<VODocumentoItemGrade> getGrades();

    T getSource();

    void build(T item, VODocumento vo);

    VODocumento getParent();

    ModeloFiscal getModeloFiscal();

    void setModeloFiscal(ModeloFiscal modeloFiscal);

    ParamTribCbsIbsClass getParamTribCbsIbsClass();

    void setParamTribCbsIbsClass(ParamTribCbsIbsClass paramTribCbsIbsClass);

    RelacionamentoPessoa getRelacionamentoPessoa();

    void setRelacionamentoPessoa(RelacionamentoPessoa relacionamentoPessoa);
}
