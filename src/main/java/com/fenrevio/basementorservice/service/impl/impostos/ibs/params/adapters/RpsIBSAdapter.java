/*
 * Lets IBS tax logic written against IBSInterfaceSetParams read its inputs from an Rps and record
 * results on it. Getters read the Rps directly, and several inputs are fixed: no NCM, no CFOP and
 * always the NOTA_FISCAL_SERVICO document model. Setters write into rps.getImpostoIBS(), which is
 * not created here, so the Rps must already carry an IBS record before the first setter call.
 */
package com.fenrevio.basementorservice.service.impl.impostos.ibs.params.adapters;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaCbsIbs;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.EnumConstTipoMov;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.IBSInterfaceSetParams;

import java.util.Date;

public class RpsIBSAdapter implements IBSInterfaceSetParams {

    /**
     * The wrapped document, whose values are read and written directly, with no copy.
     */
    final Rps rps;

    /**
     * Only stores the reference, with nothing checked or initialised, so a null Rps fails on the
     * first call.
     */
    public RpsIBSAdapter(Rps item) {
        this.rps = item;
    }

    @Override
    public ParamTribCbsIbsClass getParamTribCbsIbs() {
        return rps.getParamTribCbsIbsClass();
    }

    @Override
    public void setIncidenciaIBS(IncidenciaCbsIbs incidencia) {
        rps.getImpostoIBS().setIncidenciaTributaria(incidencia);
    }

    @Override
    public void setClassificacaoIBS(ClassificacaoTributariaCbsIbs classificacao) {
        rps.getImpostoIBS().setIncidenciaTributariaClass(classificacao);
    }

    @Override
    public void setAliquotaIBSUF(Double aliquota) {
        rps.getImpostoIBS().setAliquotaIBSUF(aliquota);
    }

    @Override
    public void setAliquotaIBSMun(Double aliquota) {
        rps.getImpostoIBS().setAliquotaIBSMun(aliquota);
    }

    @Override
    public void setPercRedAliquotaIBSUF(Double aliquota) {
        rps.getImpostoIBS().setPercRedAliquotaIBSUF(aliquota);
    }

    @Override
    public void setPercRedAliquotaIBSMun(Double aliquota) {
        rps.getImpostoIBS().setPercRedAliquotaIBSMun(aliquota);
    }

    @Override
    public Empresa getEmpresa() {
        return rps.getEmpresa();
    }

    @Override
    public Date getDataEmissao() {
        // Passed through unchanged, so a missing emission date reaches callers as null.
        return rps.getDataEmissao();
    }

    @Override
    public Ncm getNcm() {
        // No NCM is taken from an Rps, so null is returned.
        return null;
    }

    @Override
    public EnumConstModDocFiscal getModeloDocFiscal() {
        // The model is fixed here rather than read from the Rps.
        return EnumConstModDocFiscal.NOTA_FISCAL_SERVICO;
    }

    @Override
    public void setPercRedBC(Double percRedBC) {
        rps.getImpostoIBS().setPercRedBC(percRedBC);
    }

    @Override
    public Cidade getCidadeCliente() {
        // The client city comes from the address of getUnidadeTomPrestRPS. With no such unit the
        // result is null, but when the unit exists its address must be non-null.
        return rps.getUnidadeTomPrestRPS() != null ? rps.getUnidadeTomPrestRPS().getEndereco().getCidade() : null;
    }

    @Override
    public Cfop getCfop() {
        // No CFOP is reported for an Rps.
        return null;
    }

    @Override
    public EnumConstTipoMov getTipoMov() {
        return EnumConstTipoMov.RPS;
    }

    @Override
    public void setClassificacaoCBSReg(ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg) {
        rps.getImpostoIBS().setIncidenciaTributariaClassReg(incidenciaTributariaClassReg);
    }

    @Override
    public void setIncidenciaCBSReg(IncidenciaCbsIbs incidenciaTributariaReg) {
        // The Reg values go into the same IBS record as the plain ones, in their own fields.
        rps.getImpostoIBS().setIncidenciaTributariaReg(incidenciaTributariaReg);
    }

    @Override
    public void setAliquotaIbsMunReg(Double aliquota) {
        rps.getImpostoIBS().setAliquotaIBSMunReg(aliquota);
    }

    @Override
    public void setAliquotaIbsUFReg(Double aliquota) {
        rps.getImpostoIBS().setAliquotaIBSUFReg(aliquota);
    }

    @Override
    public ModeloFiscalCbsIbs getModeloFiscalCBSIBS() {
        // The fiscal model is reached through getModeloRps; without it, null is returned instead
        // of failing.
        if (rps.getModeloRps() != null) {
            return rps.getModeloRps().getModeloFiscalCbsIbs();
        }
        return null;
    }

    @Override
    public void setAliquotaDiferimentoIBSUF(Double percDiferimentoIBSUF) {
        rps.getImpostoIBS().setAliquotaDiferimentoIBSUF(percDiferimentoIBSUF);
    }

    @Override
    public void setAliquotaDiferimentoIBSMun(Double percDiferimentoIBSMun) {
        rps.getImpostoIBS().setAliquotaDiferimentoIBSMun(percDiferimentoIBSMun);
    }

}
