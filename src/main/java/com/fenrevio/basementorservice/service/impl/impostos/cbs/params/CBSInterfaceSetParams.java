/*
 * Defines the contract through which one CBS parameter-filling routine reads a document's fiscal
 * context and writes its computed CBS results back. The getters supply the tax parameter record,
 * issue date, company, NCM, fiscal model, document model, CFOP and movement type. The setters
 * receive the classification, incidence, rates, reductions, deferral and regular-group values.
 */
package com.fenrevio.basementorservice.service.impl.impostos.cbs.params;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaCbsIbs;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.EnumConstTipoMov;

import java.util.Date;

public interface CBSInterfaceSetParams {

    void setIncidenciaCBS(IncidenciaCbsIbs incidenciaCbsIbs);

    void setClassificacaoCBS(ClassificacaoTributariaCbsIbs classificacaoCBS);

    void setAliquotaCBS(Double aliquota);

    void setAliquotaPresumidaCBS(Double aliquota);

    /**
     * A null return makes the parameter-based path in SCompCBSParams return without writing
     * anything.
     */
    ParamTribCbsIbsClass getParamTribCBSIBS();

    Date getDataEmissao();

    Empresa getEmpresa();

    Ncm getNcm();

    void setPercRedAliquotaCBS(Double aliquota);

    /**
     * A non-null model selects the older path; null selects the parameter-based path.
     */
    ModeloFiscalCbsIbs getModeloFiscalCBSIBS();

    void setPercRedBC(Double percReducao);

    EnumConstModDocFiscal getModeloDocFiscal();

    Cfop getCfop();

    EnumConstTipoMov getTipoMov();

    /**
     * Set to null whenever the classification's regular-group indicator is not affirmative.
     */
    void setClassificacaoCBSReg(ClassificacaoTributariaCbsIbs classificacaoCBSReg);

    void setIncidenciaCBSReg(IncidenciaCbsIbs incidenciaCbsIbs);

    void setAliquotaCBSReg(Double aliquota);

    void setAliquotaDiferimento(Double aliquotaDiferimento);


}
