/*
 * Exposes a Cte to the CBS calculation through CBSInterfaceCalculo, treating the whole Cte as one
 * taxable unit. Getters feed the calculator from the Cte's tax-value record: quantity is 1.0, the
 * base amount is the prestação value, and the discount comes from that same record. Several other
 * inputs are fixed at 0.0. Setters write each computed rate, base, value, reduction and deferral
 * into the CteItemCbs captured by the constructor, so results land on the Cte's own CBS item.
 * Rounding is fixed at ROUND_HALF_UP.
 */
package com.fenrevio.basementorservice.service.impl.impostos.cbs.calculo.adapters;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.CteItemCbs;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.calculo.CBSInterfaceCalculo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class CteCBSCalcAdapter implements CBSInterfaceCalculo {

    final Cte cte;
    /**
     * Captured once at construction, and every setter writes into this object. Replacing the Cte's
     * CBS item afterwards does not redirect these writes.
     */
    final CteItemCbs itemCbs;

    /**
     * The Cte must already carry its tax-value record, because the constructor dereferences
     * getCteVlrImpostos() directly. A null CBS item is not rejected here; it fails later, when a
     * setter or a rate getter uses itemCbs.
     */
    public CteCBSCalcAdapter(Cte cte) {
        this.cte = cte;
        this.itemCbs = cte.getCteVlrImpostos().getImpostoCBS();
    }

    @Override
    public void setAliquotaCBS(double aliquotaCBS) {
        this.itemCbs.setAliquotaCBS(aliquotaCBS);
    }

    @Override
    public void setAliquotaEfetivaCBS(double aliquotaCBS) {
        this.itemCbs.setAliquotaEfetivaCBS(aliquotaCBS);
    }

    @Override
    public void setBaseCalculoCBS(double baseCalculo) {
        this.itemCbs.setBaseCalculoCBS(baseCalculo);
    }

    @Override
    public void setValorCBS(double valorCBS) {
        this.itemCbs.setValorCBS(valorCBS);
    }

    @Override
    public Double getAliquotaCBS() {
        return this.itemCbs.getAliquotaCBS();
    }

    @Override
    public Double getPercRedAliquotaCBS() {
        return this.itemCbs.getPercRedAliquotaCBS();
    }

    /**
     * For a Cte the base-reduction input is fixed at 0.0, whatever setPercRedBC has stored on
     * itemCbs.
     */
    @Override
    public Double getPercRedBC() {
        return 0.0;
    }

    /**
     * The Cte is priced as a single unit, so the quantity is 1.0 and the full prestação value from
     * getValorProdutosServicos is the amount.
     */
    @Override
    public Double getQuantidade() {
        return 1.0;
    }

    @Override
    public Double getValorDesconto() {
        return this.cte.getCteVlrImpostos().getVrDesconto();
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

    @Override
    public Double getValorProdutosServicos() {
        return this.cte.getCteVlrImpostos().getVrPrestacao();
    }

    /**
     * When ToolMethods.isAffirmative accepts the item's getInfomarManualmente flag, this returns
     * NAO_CALCULAR. Otherwise it returns CALCULAR_NORMAL.
     */
    @Override
    public EnumConstTipoCalcImp getTipoCalculo() {
        if (ToolMethods.isAffirmative(this.itemCbs.getInfomarManualmente())) {
            return EnumConstTipoCalcImp.NAO_CALCULAR;
        }
        return EnumConstTipoCalcImp.CALCULAR_NORMAL;
    }

    @Override
    public EnumConstTipoArredondamento getModoArredondamento() {
        return EnumConstTipoArredondamento.ROUND_HALF_UP;
    }

    /**
     * Unlike the other getters, this reads the classification through the Cte on each call rather
     * than through itemCbs. It returns null when the isAnyNull check fails.
     */
    @Override
    public ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbs() {
        if (!ToolMethods.isAnyNull(this.cte.getCteVlrImpostos(), this.cte.getCteVlrImpostos().getImpostoCBS())) {
            return this.cte.getCteVlrImpostos().getImpostoCBS().getIncidenciaTributariaClass();
        }
        return null;
    }

    @Override
    public Double getValorIss() {
        return 0.0;
    }

    @Override
    public Double getValorIcms() {
        // ICMS, PIS and COFINS each return 0.0 when the Cte has no tax-value record. Otherwise
        // they pass the stored amounts through unchanged.
        if (this.cte.getCteVlrImpostos() == null) return 0.0;
        return this.cte.getCteVlrImpostos().getVrIcms();
    }

    @Override
    public Double getImpostoSeletivo() {
        return 0.0;
    }

    @Override
    public Double getValorPis() {
        if (this.cte.getCteVlrImpostos() == null) return 0.0;
        return this.cte.getCteVlrImpostos().getVrPis();
    }

    @Override
    public Double getValorCofins() {
        if (this.cte.getCteVlrImpostos() == null) return 0.0;
        return this.cte.getCteVlrImpostos().getVrCofins();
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
    public ParamTribCbsIbsClass getParamTribCbsIbs() {
        return this.cte.getParamTribCbsIbsClass();
    }

    /**
     * These Reg setters and getters keep a second set of rate, effective rate, value and
     * classification on itemCbs, separate from the main CBS fields above.
     */
    @Override
    public void setAliquotaCBSReg(Double aliquota) {
        this.itemCbs.setAliquotaCBSReg(aliquota);
    }

    @Override
    public void setAliquotaEfetivaCBSReg(Double aliquotaEfetiva) {
        this.itemCbs.setAliquotaEfetivaCBSReg(aliquotaEfetiva);
    }

    @Override
    public void setValorCBSReg(Double valor) {
        this.itemCbs.setValorCBSReg(valor);
    }

    @Override
    public ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbsReg() {
        return this.itemCbs.getIncidenciaTributariaClassReg();
    }

    @Override
    public Double getAliquotaCBSReg() {
        return this.itemCbs.getAliquotaCBSReg();
    }

    /**
     * The Cte's fiscal model takes precedence when it exists and holds a CBS/IBS model. Otherwise
     * the model under the Cte's ParamTribCbsIbsClass is used, and the result is null when neither
     * source exists. For example, a Cte whose fiscal model has no CBS/IBS model falls through to
     * the ParamTribCbsIbsClass branch.
     */
    @Override
    public ModeloFiscalCbsIbs getModeloFiscalCbsIbs() {
        if ((this.cte.getModeloFiscalCte() != null)
                && (this.cte.getModeloFiscalCte().getModeloFiscalCbsIbs() != null)) {
            return this.cte.getModeloFiscalCte().getModeloFiscalCbsIbs();
        } else if (this.cte.getParamTribCbsIbsClass() != null) {
            return this.cte.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs();
        }
        return null;
    }

    @Override
    public Double getValorIcmsST() {
        return 0.0;
    }

    @Override
    public void setValorDiferimento(Double valorDiferimento) {
        this.itemCbs.setValorDiferimentoCBS(valorDiferimento);
    }

    @Override
    public void setAliquotaDiferimento(Double percDiferimento) {
        this.itemCbs.setAliquotaDiferimentoCBS(percDiferimento);
    }

    @Override
    public void setPercRedAliquota(Double percRedAliquota) {
        this.itemCbs.setPercRedAliquotaCBS(percRedAliquota);
    }

    @Override
    public void setPercRedBC(Double percRedBC) {
        this.itemCbs.setPercRedBC(percRedBC);
    }

    /**
     * Returns the deferral rate that setAliquotaDiferimento stored, since both methods use the
     * same itemCbs.
     */
    @Override
    public Double getAliquotaDiferimentoCbs() {
        return this.itemCbs.getAliquotaDiferimentoCBS();
    }
}
