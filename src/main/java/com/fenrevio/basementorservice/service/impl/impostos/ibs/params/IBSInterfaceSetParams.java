/*
 * Contract that each document adapter implements, so that SCompIBSParams can fill IBS parameters
 * for notes, RPS and CT-e with one routine. The getters supply context: company, emission date,
 * NCM, document model, customer city, CFOP, movement kind, parameter class and fiscal model. The
 * setters receive the resolved incidence, classification, rates, reductions, deferral percentages
 * and regular-group values.
 */
package com.fenrevio.basementorservice.service.impl.impostos.ibs.params;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaCbsIbs;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;

import java.util.Date;

public interface IBSInterfaceSetParams {

    void setIncidenciaIBS(IncidenciaCbsIbs incidencia);

    void setClassificacaoIBS(ClassificacaoTributariaCbsIbs classificacao);

    void setAliquotaIBSUF(Double aliquota);

    void setAliquotaIBSMun(Double aliquota);

    void setPercRedAliquotaIBSUF(Double percRedAliquota);

    void setPercRedAliquotaIBSMun(Double percRedAliquota);

    void setPercRedBC(Double percRedBC);

    Empresa getEmpresa();

    Date getDataEmissao();

    Ncm getNcm();

    EnumConstModDocFiscal getModeloDocFiscal();

    Cidade getCidadeCliente();

    Cfop getCfop();

    /**
     * The older path uses this to insist that RPS and CT-e documents carry a classification on
     * their fiscal model.
     */
    EnumConstTipoMov getTipoMov();

    /**
     * The newer path returns without changes when this is null.
     */
    ParamTribCbsIbsClass getParamTribCbsIbs();

    void setClassificacaoCBSReg(ClassificacaoTributariaCbsIbs classificacao);

    void setIncidenciaCBSReg(IncidenciaCbsIbs incidencia);

    void setAliquotaIbsMunReg(Double aliquota);

    void setAliquotaIbsUFReg(Double aliquota);

    /**
     * A non-null result sends the document down the older path.
     */
    ModeloFiscalCbsIbs getModeloFiscalCBSIBS();

    void setAliquotaDiferimentoIBSUF(Double percDiferimento);

    void setAliquotaDiferimentoIBSMun(Double percDiferimento);

}
