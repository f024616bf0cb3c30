/*
 * Adapts an RPS to the IBS calculation interface. Inputs are read from the RPS and its IBS item,
 * and every computed rate, base and value is written back to that IBS item. The IBS item is
 * captured once at construction, so the RPS must already carry one; SCompIBSParams.setParams(Rps)
 * attaches one when it is absent. Charges the adapter does not take from the RPS are reported as
 * zero, and the RPS counts as a single unit priced at its service value.
 */
package com.fenrevio.basementorservice.service.impl.impostos.ibs.calculo.adapters;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.RpsItemIbs;
import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.calculo.IBSInterfaceCalculo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class RpsIBSCalcAdapter implements IBSInterfaceCalculo {


    /**
     * Read afresh on every getter call, so changes made to the RPS after construction are seen.
     */
    final Rps rps;
    /**
     * Target of all setters and source of the IBS-specific getters. If the RPS had no IBS item
     * when the adapter was built, this is null and those calls throw NullPointerException.
     */
    final RpsItemIbs itemIbs;

    public RpsIBSCalcAdapter(Rps rps) {
        this.rps = rps;
        this.itemIbs = rps.getImpostoIBS();
    }

    @Override
    public Double getPercRedBC() {
        return itemIbs.getPercRedBC();
    }

    /**
     * Constant one: the RPS is presented as a single unit whose value is getValorProdutosServicos.
     */
    @Override
    public Double getQuantidade() {

        return 1.0;
    }

    @Override
    public Double getValorDesconto() {
        // Unconditional discount plus deductions, e.g. 30.0 + 20.0 = 50.0. Both must be non-null,
        // because the boxed values are unboxed for the sum.
        return (rps.getValorDescontoIncondicionado() + rps.getValorDeducoes());
    }

    /**
     * Accessory expenses, freight, insurance, ICMS, ICMS ST, IPI, import tax and the selective tax
     * all return 0.0 here, while ISS, PIS and COFINS pass through from the RPS.
     */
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
    public EnumConstTipoCalcImp getTipoCalculo() {
        // The manual-entry flag is read from the RPS's CBS item, which must be non-null; when it
        // is affirmative the result is NAO_CALCULAR, otherwise CALCULAR_NORMAL.
        if (
                ToolMethods.isAffirmative(rps.getImpostoCBS().getInfomarManualmente())
        ) {
            return EnumConstTipoCalcImp.NAO_CALCULAR;
        }
        return EnumConstTipoCalcImp.CALCULAR_NORMAL;
    }

    @Override
    public EnumConstTipoArredondamento getModoArredondamento() {
        // Fixed half-up rounding for every RPS, so a tie such as 2.5 becomes 3.
        return EnumConstTipoArredondamento.ROUND_HALF_UP;
    }

    /**
     * This setter and every setter below write straight to the captured IBS item; the adapter
     * keeps no values of its own.
     */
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

    @Override
    public Double getValorProdutosServicos() {
        return rps.getValorServico();
    }

    @Override
    public ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbs() {
        // Unlike the other getters, this one reads the RPS's current IBS item rather than the
        // captured one, and returns null when the RPS has none.
        return rps.getImpostoIBS() != null ? rps.getImpostoIBS().getIncidenciaTributariaClass() : null;
    }

    @Override
    public Double getValorIss() {
        return rps.getValorIss();
    }

    @Override
    public Double getValorIcms() {
        return 0.0;
    }

    @Override
    public Double getImpostoSeletivo() {
        return 0.0;
    }

    @Override
    public Double getValorPis() {
        return rps.getValorPis();
    }

    @Override
    public Double getValorCofins() {
        return rps.getValorCofins();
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
        return rps.getParamTribCbsIbsClass();
    }

    /**
     * The Reg getters and setters work like the main ones, but use the IBS item's separate
     * regular-group fields.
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

    @Override
    public ModeloFiscalCbsIbs getModeloFiscalCbsIbs() {
        // Prefers the fiscal model on the RPS model and falls back to the one under the parameter
        // class. Returns null when neither exists. The fallback expects the parameter class to
        // hold a non-null inner parameter.
        if ((rps.getModeloRps() != null) && (rps.getModeloRps().getModeloFiscalCbsIbs() != null)) {
            return rps.getModeloRps().getModeloFiscalCbsIbs();
        }
        if (rps.getParamTribCbsIbsClass() != null) {
            return rps.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs();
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

    @Override
    public void setPercRedBCIBSMun(Double percRedBC) {
        // The municipal and state base-reduction setters both store into the one percRedBC field.
        // The value kept is the one from the later call, and getPercRedBC returns it for both
        // spheres.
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
