/*
 * Defines what the IBS calculator needs from a document item: the base-of-calculation inputs
 * (values, other taxes, tax model, classification) it reads, and the setters it uses to write back
 * the municipal and state (UF) results, each also in a "Reg" variant. Adapters for invoice items,
 * RPS and CT-e implement it, so SCompIBScalculo runs one calculation for all three.
 */
package com.fenrevio.basementorservice.service.impl.impostos.ibs.calculo;

import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementorservice.service.impl.impostos.CalcImpostosBC;

public interface IBSInterfaceCalculo extends CalcImpostosBC {

    void setAliquotaIBSMun(double aliquota);

    void setAliquotaIBSUF(double aliquota);

    void setAliquotaEfetivaIBSMun(double aliquotaEfetiva);

    void setAliquotaEfetivaIBSUF(double aliquotaEfetiva);

    /**
     * There is one base field for both portions, and the calculator writes it twice; the state
     * (UF) pass writes last, so its base is the one kept.
     */
    void setValorBaseCalcIBS(double valorBaseCalc);

    void setValorIBSMun(double valor);

    void setValorIBSUF(double valor);

    Double getAliquotaIBSMun();

    Double getAliquotaIBSUF();

    Double getPercRedAliquotaIBSMun();

    Double getPercRedAliquotaIBSUF();

    /**
     * This single reduction percentage feeds the municipal pass, the state pass and both "Reg"
     * passes alike.
     */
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

    /**
     * Read only when the main classification's IndGrupoTribReg flag is affirmative. When it is
     * null, the "Reg" passes are skipped.
     */
    ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbsReg();

    Double getAliquotaIBSUFReg();

    Double getAliquotaIBSMunReg();

    void setAliquotaEfetivaIBSUFReg(Double aliquotaEfetiva);

    void setValorIBSUFReg(Double valor);

    void setAliquotaEfetivaIBSMunReg(Double aliquotaEfetiva);

    void setValorIBSMunReg(Double valor);

    ModeloFiscalCbsIbs getModeloFiscalCbsIbs();

    Double getValorIcmsST();

    Double getAliquotaDiferimentoIBSUF();

    Double getAliquotaDiferimentoIBSMun();

    void setPercRedBCIBSMun(Double percRedBC);

    void setPercRedAliquotaIBSMun(Double percRedAliquota);

    void setAliquotaDiferimentoIBSMun(Double aliquotaDiferimento);

    void setValorDiferimentoIBSMun(Double valorDiferimento);

    void setValorDiferimentoIBSUF(Double valorDiferimento);

    void setAliquotaDiferimentoIBSUF(Double aliquotaDiferimento);

    void setPercRedAliquotaIBSUF(Double percRedAliquota);

    void setPercRedBCIBSUF(Double percRedBC);
}
