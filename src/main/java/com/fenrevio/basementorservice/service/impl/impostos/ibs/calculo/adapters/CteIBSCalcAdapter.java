/*
 * Exposes a Cte and its IBS record to the IBS calculation through IBSInterfaceCalculo, so one
 * calculation routine can read inputs and write results without knowing the document type. Inputs
 * come from the Cte's tax values, tax parameters and fiscal model. Many item-level amounts the
 * interface asks for, such as freight, insurance, ISS and IPI, are fixed at zero here, and
 * quantity is fixed at one. Every setter writes into the IBS record captured at construction, so
 * the calculated figures end up on the Cte and are read back from there.
 */
package com.fenrevio.basementorservice.service.impl.impostos.ibs.calculo.adapters;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.CteItemIbs;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.calculo.IBSInterfaceCalculo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class CteIBSCalcAdapter implements IBSInterfaceCalculo {

    /**
     * Source document, read again on each getter call, so later changes to its tax values,
     * parameters or fiscal model are seen.
     */
    final Cte cte;
    /**
     * Captured once in the constructor; all rate, reduction, deferral and result accessors go
     * through this reference, so replacing the Cte's IBS record afterwards leaves this adapter
     * working on the old one.
     */
    final CteItemIbs itemIbs;

    /**
     * The Cte's tax values must be non-null when the adapter is built, since their IBS record is
     * read here.
     */
    public CteIBSCalcAdapter(Cte cte) {
        this.cte = cte;
        this.itemIbs = cte.getCteVlrImpostos().getImpostoIBS();
    }

    @Override
    public Double getPercRedBC() {
        return 0.0;
    }

    /**
     * The whole Cte is reported as a single unit of quantity.
     */
    @Override
    public Double getQuantidade() {
        return 1.0;
    }

    @Override
    public Double getValorDesconto() {
        return cte.getCteVlrImpostos().getVrDesconto();
    }

    @Override
    public Double getValorDespAcess() {
        return 0.0;
    }

    @Override
    public Double getValorFrete() {
        return 0.0;
    }

    @Override
    public Double getValorSeguro() {
        return 0.0;
    }

    /**
     * A manual-entry flag that ToolMethods.isAffirmative accepts gives NAO_CALCULAR; any other
     * flag value gives CALCULAR_NORMAL.
     */
    @Override
    public EnumConstTipoCalcImp getTipoCalculo() {
        if (ToolMethods.isAffirmative(itemIbs.getInfomarManualmente())) {
            return EnumConstTipoCalcImp.NAO_CALCULAR;
        }
        return EnumConstTipoCalcImp.CALCULAR_NORMAL;
    }

    @Override
    public EnumConstTipoArredondamento getModoArredondamento() {
        return EnumConstTipoArredondamento.ROUND_HALF_UP;
    }

    @Override
    public void setAliquotaIBSMun(double aliquota) {
        itemIbs.setAliquotaIBSMun(aliquota);
    }

    @Override
    public void setAliquotaIBSUF(double aliquota) {
        itemIbs.setAliquotaIBSUF(aliquota);
    }

    @Override
    public void setValorBaseCalcIBS(double baseCalculo) {
        itemIbs.setValorBaseCalcIBS(baseCalculo);
    }

    @Override
    public void setValorIBSMun(double valor) {
        itemIbs.setValorIBSMun(valor);
    }

    @Override
    public void setValorIBSUF(double valor) {
        itemIbs.setValorIBSUF(valor);
    }

    @Override
    public Double getAliquotaIBSMun() {
        return itemIbs.getAliquotaIBSMun();
    }

    @Override
    public Double getAliquotaIBSUF() {
        return itemIbs.getAliquotaIBSUF();
    }

    @Override
    public Double getPercRedAliquotaIBSMun() {
        return itemIbs.getPercRedAliquotaIBSMun();
    }

    @Override
    public Double getPercRedAliquotaIBSUF() {
        return itemIbs.getPercRedAliquotaIBSUF();
    }

    /**
     * The freight, insurance and accessory-expense getters return zero for a Cte, so the service
     * value vrPrestacao is the only gross amount offered.
     */
    @Override
    public Double getValorProdutosServicos() {
        return cte.getCteVlrImpostos().getVrPrestacao();
    }

    /**
     * Returns null instead of throwing when either the tax values or their IBS record are missing.
     */
    @Override
    public ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbs() {
        if (cte.getCteVlrImpostos() != null
                && cte.getCteVlrImpostos().getImpostoIBS() != null) {
            return cte.getCteVlrImpostos().getImpostoIBS().getIncidenciaTributariaClass();
        }
        return null;
    }

    @Override
    public Double getValorIss() {
        return 0.0;
    }

    /**
     * Missing tax values give 0.0 for ICMS, PIS and COFINS alike; otherwise the stored value is
     * returned unchanged.
     */
    @Override
    public Double getValorIcms() {
        if (cte.getCteVlrImpostos() == null) {
            return 0.0;
        }
        return cte.getCteVlrImpostos().getVrIcms();
    }

    @Override
    public Double getImpostoSeletivo() {
        return 0.0;
    }

    @Override
    public Double getValorPis() {
        if (cte.getCteVlrImpostos() == null) {
            return 0.0;
        }
        return cte.getCteVlrImpostos().getVrPis();
    }

    @Override
    public Double getValorCofins() {
        if (cte.getCteVlrImpostos() == null) {
            return 0.0;
        }
        return cte.getCteVlrImpostos().getVrCofins();
    }

    @Override
    public Double getValorIpi() {
        return 0.0;
    }

    @Override
    public Double getValorImpostoImportacao() {
        return 0.0;
    }

    @Override
    public void setAliquotaEfetivaIBSMun(double aliquota) {
        itemIbs.setAliquotaEfetivaIBSMun(aliquota);
    }

    @Override
    public void setAliquotaEfetivaIBSUF(double aliquota) {
        itemIbs.setAliquotaEfetivaIBSUF(aliquota);
    }

    @Override
    public ParamTribCbsIbsClass getParamTribCbsIbs() {
        return cte.getParamTribCbsIbsClass();
    }

    /**
     * The Reg getters and setters use a separate set of fields on the IBS record, apart from the
     * normal classification, rates and values.
     */
    @Override
    public ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbsReg() {
        return itemIbs.getIncidenciaTributariaClassReg();
    }

    @Override
    public Double getAliquotaIBSUFReg() {
        return itemIbs.getAliquotaIBSUFReg();
    }

    @Override
    public Double getAliquotaIBSMunReg() {
        return itemIbs.getAliquotaIBSMunReg();
    }

    @Override
    public void setAliquotaEfetivaIBSUFReg(Double aliquotaEfetiva) {
        itemIbs.setAliquotaEfetivaIBSUFReg(aliquotaEfetiva);
    }

    @Override
    public void setValorIBSUFReg(Double valor) {
        itemIbs.setValorIBSUFReg(valor);
    }

    @Override
    public void setAliquotaEfetivaIBSMunReg(Double aliquotaEfetiva) {
        itemIbs.setAliquotaEfetivaIBSMunReg(aliquotaEfetiva);
    }

    @Override
    public void setValorIBSMunReg(Double valor) {
        itemIbs.setValorIBSMunReg(valor);
    }

    /**
     * The fiscal model is chosen in this order: the one on the Cte's own fiscal model, then the
     * one under the Cte's tax parameters, then null. For example, if the Cte's fiscal model exists
     * but has no CBS/IBS model and the parameters are present, the parameters' model is returned.
     */
    @Override
    public ModeloFiscalCbsIbs getModeloFiscalCbsIbs() {
        if ((cte.getModeloFiscalCte() != null) && (cte.getModeloFiscalCte().getModeloFiscalCbsIbs() != null)) {
            return cte.getModeloFiscalCte().getModeloFiscalCbsIbs();
        }
        if (cte.getParamTribCbsIbsClass() != null) {
            return cte.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs();
        }
        return null;
    }

    @Override
    public Double getValorIcmsST() {
        return 0.0;
    }

    @Override
    public Double getAliquotaDiferimentoIBSUF() {
        return itemIbs.getAliquotaDiferimentoIBSUF();
    }

    @Override
    public Double getAliquotaDiferimentoIBSMun() {
        return itemIbs.getAliquotaDiferimentoIBSMun();
    }

    /**
     * The Mun and UF reduction setters both write the single percRedBC field, so the later call
     * decides the stored value, and getPercRedBC keeps returning zero regardless.
     */
    @Override
    public void setPercRedBCIBSMun(Double percRedBC) {
        itemIbs.setPercRedBC(percRedBC);
    }

    @Override
    public void setPercRedAliquotaIBSMun(Double percRedAliquota) {
        itemIbs.setPercRedAliquotaIBSMun(percRedAliquota);
    }

    @Override
    public void setAliquotaDiferimentoIBSMun(Double percDiferimento) {
        itemIbs.setAliquotaDiferimentoIBSMun(percDiferimento);
    }

    @Override
    public void setValorDiferimentoIBSMun(Double valorDiferimento) {
        itemIbs.setValorDiferimentoIBSMun(valorDiferimento);
    }

    @Override
    public void setValorDiferimentoIBSUF(Double valorDiferimento) {
        itemIbs.setValorDiferimentoIBSUF(valorDiferimento);
    }

    @Override
    public void setAliquotaDiferimentoIBSUF(Double percDiferimento) {
        itemIbs.setAliquotaDiferimentoIBSUF(percDiferimento);
    }

    @Override
    public void setPercRedAliquotaIBSUF(Double percRedAliquota) {
        itemIbs.setPercRedAliquotaIBSUF(percRedAliquota);
    }

    @Override
    public void setPercRedBCIBSUF(Double percRedBC) {
        itemIbs.setPercRedBC(percRedBC);
    }

}
