/*
 * Wraps a Cte as a CBSInterfaceSetParams so the CBS parameter logic can read the company, issue
 * date, CFOP, document model and tax parameter classes from it. The setters write the chosen
 * incidence, classification and rates back onto the Cte's CBS tax object. The constructor creates
 * that object chain when it is missing, so no setter needs a null check. No NCM is offered,
 * because the Cte is handled as one whole document.
 */
package com.fenrevio.basementorservice.service.impl.impostos.cbs.params.adapters;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.CteItemCbs;
import com.fenrevio.basementor.model.vo.CteVlrImpostos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaCbsIbs;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.params.CBSInterfaceSetParams;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.EnumConstTipoMov;

import java.util.Date;

public class CteCBSAdapter implements CBSInterfaceSetParams {

    /**
     * Every setter changes this Cte in place, so the caller sees the results on the same instance
     * it passed in.
     */
    final Cte cte;

    public CteCBSAdapter(Cte item) {
        this.cte = item;
        // Creates the tax values object and its CBS entry only when they are absent, so results
        // already stored on an existing Cte are kept.
        if (cte.getCteVlrImpostos() == null) {
            cte.setCteVlrImpostos(new CteVlrImpostos());
        }
        if (cte.getCteVlrImpostos().getImpostoCBS() == null) {
            cte.getCteVlrImpostos().setImpostoCBS(new CteItemCbs());
        }
    }

    @Override
    public void setIncidenciaCBS(IncidenciaCbsIbs incidencia) {
        cte.getCteVlrImpostos().getImpostoCBS().setIncidenciaTributaria(incidencia);
    }

    @Override
    public void setClassificacaoCBS(ClassificacaoTributariaCbsIbs classificacao) {
        cte.getCteVlrImpostos().getImpostoCBS().setIncidenciaTributariaClass(classificacao);
    }

    @Override
    public void setAliquotaCBS(Double aliquota) {
        cte.getCteVlrImpostos().getImpostoCBS().setAliquotaCBS(aliquota);
    }

    @Override
    public void setAliquotaPresumidaCBS(Double aliquotaPresumida) {
        // The presumed rate is stored in the presumed credit field of the CBS object.
        cte.getCteVlrImpostos().getImpostoCBS().setAliquotaCredPresumidoCBS(aliquotaPresumida);
    }

    @Override
    public void setPercRedAliquotaCBS(Double percRedAliquotaCBS) {
        cte.getCteVlrImpostos().getImpostoCBS().setPercRedAliquotaCBS(percRedAliquotaCBS);
    }

    @Override
    public Empresa getEmpresa() {
        return cte.getEmpresa();
    }

    @Override
    public Date getDataEmissao() {
        // Falls back to the current time when the Cte has no issue date yet, so date-based lookups
        // always receive a value.
        return cte.getDataEmissao() != null ? cte.getDataEmissao() : new Date();
    }

    @Override
    public Ncm getNcm() {
        // Always null, since no NCM is taken from a Cte.
        return null;
    }

    @Override
    public EnumConstModDocFiscal getModeloDocFiscal() {
        // Resolves the enum from the code of the Cte's document model, so that model must be set
        // before this is called.
        return EnumConstModDocFiscal.get(cte.getModeloDocFiscal().getCodigo());
    }

    @Override
    public void setPercRedBC(Double percRedBC) {
        cte.getCteVlrImpostos().getImpostoCBS().setPercRedBC(percRedBC);
    }

    @Override
    public Cfop getCfop() {
        return cte.getCfop();
    }

    @Override
    public EnumConstTipoMov getTipoMov() {
        return EnumConstTipoMov.CTE;
    }

    @Override
    public ParamTribCbsIbsClass getParamTribCBSIBS() {
        return cte.getParamTribCbsIbsClass();
    }

    @Override
    public void setClassificacaoCBSReg(ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg) {
        // The Reg setters fill a separate set of fields beside the main incidence, classification
        // and rate.
        cte.getCteVlrImpostos().getImpostoCBS().setIncidenciaTributariaClassReg(incidenciaTributariaClassReg);
    }

    @Override
    public void setIncidenciaCBSReg(IncidenciaCbsIbs incidenciaTributariaReg) {
        cte.getCteVlrImpostos().getImpostoCBS().setIncidenciaTributariaReg(incidenciaTributariaReg);
    }

    @Override
    public void setAliquotaCBSReg(Double aliquota) {
        cte.getCteVlrImpostos().getImpostoCBS().setAliquotaCBSReg(aliquota);
    }

    @Override
    public ModeloFiscalCbsIbs getModeloFiscalCBSIBS() {
        // Returns null when the Cte has no fiscal model, and callers must handle that case.
        if (cte.getModeloFiscalCte() != null) {
            return cte.getModeloFiscalCte().getModeloFiscalCbsIbs();
        }
        return null;
    }

    @Override
    public void setAliquotaDiferimento(Double percDiferimentoCBS) {
        cte.getCteVlrImpostos().getImpostoCBS().setAliquotaDiferimentoCBS(percDiferimentoCBS);
    }
}
