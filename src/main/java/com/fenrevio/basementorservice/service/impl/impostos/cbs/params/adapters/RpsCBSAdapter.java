/*
 * Wraps an Rps as a CBSInterfaceSetParams. It reads the company, issue date, tax parameter classes
 * and fiscal model from the Rps, and writes the selected incidence, classification and rates onto
 * the Rps's CBS tax object. The document model is fixed to service invoice and the movement type
 * is fixed to RPS, while no NCM or CFOP is ever supplied. Unlike the Cte adapter, this one does
 * not create the CBS object, so it must exist before the setters are called.
 */
package com.fenrevio.basementorservice.service.impl.impostos.cbs.params.adapters;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaCbsIbs;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.params.CBSInterfaceSetParams;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.EnumConstTipoMov;

import java.util.Date;

public class RpsCBSAdapter implements CBSInterfaceSetParams {

    /**
     * Target of every setter; results are written onto this instance's CBS object.
     */
    final Rps rps;

    public RpsCBSAdapter(Rps item) {
        this.rps = item;
    }

    @Override
    public void setIncidenciaCBS(IncidenciaCbsIbs incidencia) {
        rps.getImpostoCBS().setIncidenciaTributaria(incidencia);
    }

    @Override
    public void setClassificacaoCBS(ClassificacaoTributariaCbsIbs classificacao) {
        rps.getImpostoCBS().setIncidenciaTributariaClass(classificacao);
    }

    @Override
    public void setAliquotaCBS(Double aliquota) {
        rps.getImpostoCBS().setAliquotaCBS(aliquota);
    }

    @Override
    public void setAliquotaPresumidaCBS(Double aliquotaPresumida) {
        // The presumed rate is stored in the presumed credit field.
        rps.getImpostoCBS().setAliquotaCredPresumidoCBS(aliquotaPresumida);
    }

    @Override
    public void setPercRedAliquotaCBS(Double percRedAliquotaCBS) {
        rps.getImpostoCBS().setPercRedAliquotaCBS(percRedAliquotaCBS);
    }

    @Override
    public Date getDataEmissao() {
        // Passed through without a fallback, so it can be null.
        return rps.getDataEmissao();
    }

    @Override
    public Ncm getNcm() {
        // Always null, since no NCM is taken from an Rps.
        return null;
    }

    @Override
    public EnumConstModDocFiscal getModeloDocFiscal() {
        // Constant, whatever the Rps contains.
        return EnumConstModDocFiscal.NOTA_FISCAL_SERVICO;
    }

    @Override
    public void setPercRedBC(Double percRedBC) {
        rps.getImpostoCBS().setPercRedBC(percRedBC);
    }

    @Override
    public Empresa getEmpresa() {
        return rps.getEmpresa();
    }

    @Override
    public Cfop getCfop() {
        // Always null, since no CFOP is taken from an Rps.
        return null;
    }

    @Override
    public EnumConstTipoMov getTipoMov() {
        return EnumConstTipoMov.RPS;
    }

    @Override
    public ParamTribCbsIbsClass getParamTribCBSIBS() {
        return rps.getParamTribCbsIbsClass();
    }

    @Override
    public void setClassificacaoCBSReg(ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg) {
        // The Reg variants fill fields kept apart from the main ones.
        rps.getImpostoCBS().setIncidenciaTributariaClassReg(incidenciaTributariaClassReg);
    }

    @Override
    public void setIncidenciaCBSReg(IncidenciaCbsIbs incidenciaTributariaReg) {
        rps.getImpostoCBS().setIncidenciaTributariaReg(incidenciaTributariaReg);
    }

    @Override
    public void setAliquotaCBSReg(Double aliquota) {
        rps.getImpostoCBS().setAliquotaCBSReg(aliquota);
    }

    @Override
    public ModeloFiscalCbsIbs getModeloFiscalCBSIBS() {
        // The fiscal model comes from the Rps model and is null when none is set.
        if (rps.getModeloRps() != null) {
            return rps.getModeloRps().getModeloFiscalCbsIbs();
        }
        return null;
    }

    @Override
    public void setAliquotaDiferimento(Double percDiferimentoCBS) {
        rps.getImpostoCBS().setAliquotaDiferimentoCBS(percDiferimentoCBS);
    }
}
