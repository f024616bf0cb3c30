/*
 * Exposes one ItemNotaFiscalPropria to the CBS calculation through CBSInterfaceCalculo, taking
 * most inputs from the item itself. Quantity, discount, accessory expenses, freight, insurance and
 * the product-plus-service amount all come from the item. Amounts of other taxes (ISS, ICMS, PIS,
 * COFINS, IPI, import tax, ICMS ST) come from the item's getItemNotaLivroFiscal() entry and fall
 * back to 0.0 when that entry is absent. The selective tax comes from the item's ImpostoSeletivo.
 * Results go into the ItemNotaPropriaCbs taken from the item at construction, and rounding is
 * fixed at ROUND_HALF_UP.
 */
package com.fenrevio.basementorservice.service.impl.impostos.cbs.calculo.adapters;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaCbs;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.calculo.CBSInterfaceCalculo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class ItemNotaPropriaCBSCalcAdapter implements CBSInterfaceCalculo {
    final ItemNotaFiscalPropria item;
    /**
     * Captured once in the constructor, and every setter and rate getter works on this object.
     * Replacing the item's CBS object later does not move the results.
     */
    final ItemNotaPropriaCbs itemCbs;

    public ItemNotaPropriaCBSCalcAdapter(ItemNotaFiscalPropria item) {
        this.item = item;
        this.itemCbs = item.getImpostoCBS();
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
     * The base-reduction input is fixed at 0.0 here, whatever setPercRedBC has stored on itemCbs.
     */
    @Override
    public Double getPercRedBC() {
        return 0.0;
    }

    @Override
    public Double getQuantidade() {
        return this.item.getQuantidadeTotal();
    }

    @Override
    public Double getValorDesconto() {
        return this.item.getValorDesconto();
    }

    @Override
    public Double getValorDespAcess() {
        return this.item.getValorDespAcessoria();
    }

    @Override
    public Double getValorFrete() {
        return this.item.getValorFrete();
    }

    @Override
    public Double getValorSeguro() {
        return this.item.getVrSeguro();
    }

    /**
     * The base amount is the sum of the product value and the service value. For example, 100.00
     * of product plus 20.00 of service gives 120.00.
     */
    @Override
    public Double getValorProdutosServicos() {
        return this.item.getVrProduto() + this.item.getVrServico();
    }

    /**
     * Reads the getInfomarManualmente flag through item.getImpostoCBS() on each call rather than
     * through itemCbs. An affirmative flag yields NAO_CALCULAR and anything else yields
     * CALCULAR_NORMAL.
     */
    @Override
    public EnumConstTipoCalcImp getTipoCalculo() {
        if (ToolMethods.isAffirmative(this.item.getImpostoCBS().getInfomarManualmente())) {
            return EnumConstTipoCalcImp.NAO_CALCULAR;
        }
        return EnumConstTipoCalcImp.CALCULAR_NORMAL;
    }

    @Override
    public EnumConstTipoArredondamento getModoArredondamento() {
        return EnumConstTipoArredondamento.ROUND_HALF_UP;
    }

    /**
     * Returns null when the item has no CBS object, instead of failing.
     */
    @Override
    public ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbs() {
        return this.item.getImpostoCBS() != null ? this.item.getImpostoCBS().getIncidenciaTributariaClass() : null;
    }

    /**
     * Each tax amount below is read from the item's getItemNotaLivroFiscal() entry. When the item
     * has no entry, the method returns 0.0, so that item adds no other-tax amounts to the
     * calculation.
     */
    @Override
    public Double getValorIss() {
        if (this.item.getItemNotaLivroFiscal() == null) return 0.0;
        return this.item.getItemNotaLivroFiscal().getVrIss();
    }

    @Override
    public Double getValorIcms() {
        if (this.item.getItemNotaLivroFiscal() == null) return 0.0;
        return this.item.getItemNotaLivroFiscal().getVrIcms();
    }

    /**
     * The selective tax comes from the item's own ImpostoSeletivo object, not from the
     * getItemNotaLivroFiscal() entry, and is 0.0 when that object is missing.
     */
    @Override
    public Double getImpostoSeletivo() {
        if (this.item.getImpostoSeletivo() == null) return 0.0;
        return this.item.getImpostoSeletivo().getValorIS();
    }

    @Override
    public Double getValorPis() {
        if (this.item.getItemNotaLivroFiscal() == null) return 0.0;
        return this.item.getItemNotaLivroFiscal().getVrPis();
    }

    @Override
    public Double getValorCofins() {
        if (item.getItemNotaLivroFiscal() == null) return 0.0;
        return this.item.getItemNotaLivroFiscal().getVrCofins();
    }

    /**
     * IPI is the sum of the industry and commerce amounts. For example, 10.00 plus 5.00 gives
     * 15.00.
     */
    @Override
    public Double getValorIpi() {
        if (item.getItemNotaLivroFiscal() == null) return 0.0;
        return this.item.getItemNotaLivroFiscal().getVrIpiIndustria() + this.item.getItemNotaLivroFiscal().getVrIpiComercio();
    }

    @Override
    public Double getValorImpostoImportacao() {
        if (this.item.getItemNotaLivroFiscal() == null) return 0.0;
        return this.item.getItemNotaLivroFiscal().getVrImpostoImportacao();
    }


    @Override
    public ParamTribCbsIbsClass getParamTribCbsIbs() {
        return this.item.getParamTribCbsIbsClass();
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
     * The item's fiscal model wins when it exists and holds a CBS/IBS model. Otherwise the model
     * under the item's ParamTribCbsIbsClass is used, and the result is null when neither source
     * exists.
     */
    @Override
    public ModeloFiscalCbsIbs getModeloFiscalCbsIbs() {
        if ((this.item.getModeloFiscal() != null) && (this.item.getModeloFiscal().getModeloFiscalCbsIbs() != null)) {
            return this.item.getModeloFiscal().getModeloFiscalCbsIbs();
        } else if (this.item.getParamTribCbsIbsClass() != null) {
            return this.item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs();
        }
        return null;
    }

    /**
     * When the getItemNotaLivroFiscal() entry exists, the ICMS ST amount is unwrapped with
     * doubleValue(), so the amount itself must be non-null. Without the entry the result is 0.0.
     */
    @Override
    public Double getValorIcmsST() {
        return this.item.getItemNotaLivroFiscal() != null ? this.item.getItemNotaLivroFiscal().getVrIcmsSt().doubleValue() : 0.0;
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
