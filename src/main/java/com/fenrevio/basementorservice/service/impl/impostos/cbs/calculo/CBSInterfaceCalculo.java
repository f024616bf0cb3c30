/*
 * Extends the base-value inputs with what the CBS calculation reads and writes: the rate and its
 * reduction, the classification and fiscal model, amounts of other taxes that may enter the base,
 * and setters for the computed rate, base, value, deferral and reductions. A parallel set of Reg
 * accessors holds a second classification, rate and result, used when the main classification
 * requests the regular-group calculation.
 */
package com.fenrevio.basementorservice.service.impl.impostos.cbs.calculo;

import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementorservice.service.impl.impostos.CalcImpostosBC;

public interface CBSInterfaceCalculo extends CalcImpostosBC {

    void setAliquotaCBS(double aliq);

    void setAliquotaEfetivaCBS(double aliq);

    void setBaseCalculoCBS(double baseCalc);

    void setValorCBS(double valor);

    Double getAliquotaCBS();

    Double getPercRedAliquotaCBS();

    Double getPercRedBC();

    ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbs();

    Double getValorIss();

    Double getValorIcms();

    Double getImpostoSeletivo();

    Double getValorPis();

    Double getValorCofins();

    Double getValorIpi();

    Double getValorImpostoImportacao();

    ParamTribCbsIbsClass getParamTribCbsIbs();

    void setAliquotaCBSReg(Double aliq);

    void setAliquotaEfetivaCBSReg(Double aliq);

    void setValorCBSReg(Double valor);

    ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbsReg();

    Double getAliquotaCBSReg();

    ModeloFiscalCbsIbs getModeloFiscalCbsIbs();

    Double getValorIcmsST();

    /**
     * Receives deferral results from the main calculation run only; the Reg run does not set them.
     */
    void setValorDiferimento(Double valorDiferimento);

    void setAliquotaDiferimento(Double aliquotaDiferimento);

    void setPercRedAliquota(Double percRedAliquota);

    void setPercRedBC(Double percRedBC);

    Double getAliquotaDiferimentoCbs();

}
