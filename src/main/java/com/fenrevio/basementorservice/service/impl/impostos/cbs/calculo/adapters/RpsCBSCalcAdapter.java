/*
 * Exposes an Rps to the CBS calculation through CBSInterfaceCalculo as a single service unit.
 * Quantity is 1.0, the base amount is the Rps service value, and discount, accessory expenses,
 * freight and insurance are all 0.0. Of the other taxes, only ISS, PIS and COFINS are read,
 * straight from the Rps; ICMS, ICMS ST, IPI, import tax and selective tax are 0.0. Results are
 * written into the RpsItemCbs taken from the Rps at construction, with rounding fixed at
 * ROUND_HALF_UP.
 */
package com.fenrevio.basementorservice.service.impl.impostos.cbs.calculo.adapters;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.RpsItemCbs;
import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.calculo.CBSInterfaceCalculo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class RpsCBSCalcAdapter implements CBSInterfaceCalculo {

    final Rps rps;
    /**
     * Captured once in the constructor. A null CBS item is not rejected there; it fails only when
     * a setter or rate getter dereferences itemCbs.
     */
    final RpsItemCbs itemCbs;

    public RpsCBSCalcAdapter(Rps rps) {
        this.rps = rps;
        this.itemCbs = rps.getImpostoCBS();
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
     * Unlike the Cte and own-invoice adapters, this returns the base-reduction percentage stored
     * on itemCbs, so a value written by setPercRedBC is read back by later calls.
     */
    @Override
    public Double getPercRedBC() {
        return this.itemCbs.getPercRedBC();
    }

    @Override
    public Double getQuantidade() {
        return 1.0;
    }

    @Override
    public Double getValorDesconto() {
        return 0.0;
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
     * The whole Rps service value is the base amount, paired with the fixed quantity of 1.0.
     */
    @Override
    public Double getValorProdutosServicos() {
        return this.rps.getValorServico();
    }

    /**
     * Reads the getInfomarManualmente flag through rps.getImpostoCBS() with no null check, so a
     * missing CBS item fails here. getClassificacaoTributariaCbsIbs, by contrast, returns null in
     * that case.
     */
    @Override
    public EnumConstTipoCalcImp getTipoCalculo() {
        if (ToolMethods.isAffirmative(this.rps.getImpostoCBS().getInfomarManualmente())) {
            return EnumConstTipoCalcImp.NAO_CALCULAR;
        }
        return EnumConstTipoCalcImp.CALCULAR_NORMAL;
    }

    @Override
    public EnumConstTipoArredondamento getModoArredondamento() {
        return EnumConstTipoArredondamento.ROUND_HALF_UP;
    }

    @Override
    public ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbs() {
        return this.rps.getImpostoCBS() != null ? this.rps.getImpostoCBS().getIncidenciaTributariaClass() : null;
    }

    /**
     * ISS, PIS and COFINS are passed straight from the Rps, with no 0.0 fallback like the one the
     * other adapters use for a missing record.
     */
    @Override
    public Double getValorIss() {
        return this.rps.getValorIss();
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
        return this.rps.getValorPis();
    }

    @Override
    public Double getValorCofins() {
        return this.rps.getValorCofins();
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
        return this.rps.getParamTribCbsIbsClass();
    }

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
     * The Rps model's CBS/IBS model takes precedence when both exist. Otherwise the model under
     * the Rps's ParamTribCbsIbsClass is used, and the result is null when neither source exists.
     */
    @Override
    public ModeloFiscalCbsIbs getModeloFiscalCbsIbs() {
        if ((this.rps.getModeloRps() != null)
                && (this.rps.getModeloRps().getModeloFiscalCbsIbs() != null)) {
            return this.rps.getModeloRps().getModeloFiscalCbsIbs();
        } else if (this.rps.getParamTribCbsIbsClass() != null) {
            return this.rps.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs();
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
     * Returns the rate that setAliquotaDiferimento stored, since both methods use the same
     * itemCbs.
     */
    @Override
    public Double getAliquotaDiferimentoCbs() {
        return this.itemCbs.getAliquotaDiferimentoCBS();

    }
}
