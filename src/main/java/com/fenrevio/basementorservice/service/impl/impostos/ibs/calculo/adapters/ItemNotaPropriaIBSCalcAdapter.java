/*
 * Exposes one ItemNotaFiscalPropria to the IBS calculation through IBSInterfaceCalculo. Quantity,
 * discount, freight, insurance and accessory expenses come from the item itself. Other taxes (ISS,
 * ICMS, ICMS-ST, PIS, COFINS, IPI, import tax) come from its ItemNotaLivroFiscal record, with 0.0
 * whenever that record is absent. Rates, reductions and deferrals are read from the item's IBS
 * record captured at construction, and all results are written to it, so the caller finds the
 * calculated figures on the item afterwards.
 */
package com.fenrevio.basementorservice.service.impl.impostos.ibs.calculo.adapters;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaIbs;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.calculo.IBSInterfaceCalculo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class ItemNotaPropriaIBSCalcAdapter implements IBSInterfaceCalculo {

    /**
     * The item, read again on every getter call, so later changes to its values or linked records
     * are seen.
     */
    final ItemNotaFiscalPropria item;
    /**
     * Captured once; it must be non-null before any rate, reduction, deferral or setter call,
     * since those use it without a check. Replacing the item's IBS record later leaves this
     * adapter on the old one.
     */
    final ItemNotaPropriaIbs itemIbs;

    public ItemNotaPropriaIBSCalcAdapter(ItemNotaFiscalPropria item) {
        this.item = item;
        this.itemIbs = item.getImpostoIBS();
    }

    @Override
    public Double getPercRedBC() {
        return 0.0;
    }

    /**
     * Quantity is the item's total quantity, unlike the fixed single unit used for a Cte.
     */
    @Override
    public Double getQuantidade() {
        return item.getQuantidadeTotal();
    }

    @Override
    public Double getValorDesconto() {
        return item.getValorDesconto();
    }

    @Override
    public Double getValorDespAcess() {
        return item.getValorDespAcessoria();
    }

    @Override
    public Double getValorFrete() {
        return item.getValorFrete();
    }

    @Override
    public Double getValorSeguro() {
        return item.getVrSeguro();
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
     * The gross amount is product value plus service value; for example, vrProduto 100.0 and
     * vrServico 20.0 give 120.0.
     */
    @Override
    public Double getValorProdutosServicos() {
        return item.getVrProduto() + item.getVrServico();
    }

    /**
     * Unlike the other IBS accessors, this one reads item.getImpostoIBS() again and returns null
     * when it is absent.
     */
    @Override
    public ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbs() {
        return item.getImpostoIBS() != null ? item.getImpostoIBS().getIncidenciaTributariaClass() : null;
    }

    /**
     * Each ItemNotaLivroFiscal-based getter from here returns 0.0 when the item has no such
     * record, and otherwise returns that record's stored value.
     */
    @Override
    public Double getValorIss() {
        if (item.getItemNotaLivroFiscal() == null) {
            return 0.0;
        }
        return item.getItemNotaLivroFiscal().getVrIss();
    }

    @Override
    public Double getValorIcms() {
        if (item.getItemNotaLivroFiscal() == null) {
            return 0.0;
        }
        return item.getItemNotaLivroFiscal().getVrIcms();
    }

    /**
     * The selective-tax value comes from the item's own record rather than ItemNotaLivroFiscal,
     * with the same 0.0 fallback when that record is absent.
     */
    @Override
    public Double getImpostoSeletivo() {
        if (item.getImpostoSeletivo() == null) {
            return 0.0;
        }
        return item.getImpostoSeletivo().getValorIS();
    }

    @Override
    public Double getValorPis() {
        if (item.getItemNotaLivroFiscal() == null) {
            return 0.0;
        }
        return item.getItemNotaLivroFiscal().getVrPis();
    }

    @Override
    public Double getValorCofins() {
        if (item.getItemNotaLivroFiscal() == null) {
            return 0.0;
        }
        return item.getItemNotaLivroFiscal().getVrCofins();
    }

    /**
     * IPI is the sum of the industry and commerce amounts; for example, 5.0 and 3.0 give 8.0.
     */
    @Override
    public Double getValorIpi() {
        if (item.getItemNotaLivroFiscal() == null) {
            return 0.0;
        }
        return item.getItemNotaLivroFiscal().getVrIpiIndustria() + item.getItemNotaLivroFiscal().getVrIpiComercio();
    }

    @Override
    public Double getValorImpostoImportacao() {
        if (item.getItemNotaLivroFiscal() != null) {
            return item.getItemNotaLivroFiscal().getVrImpostoImportacao();
        }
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
        return item.getParamTribCbsIbsClass();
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
     * The fiscal model is chosen in this order: the one on the item's own fiscal model, then the
     * one under its tax parameters, then null when neither exists.
     */
    @Override
    public ModeloFiscalCbsIbs getModeloFiscalCbsIbs() {
        if (item.getModeloFiscal() != null && item.getModeloFiscal().getModeloFiscalCbsIbs() != null) {
            return item.getModeloFiscal().getModeloFiscalCbsIbs();
        }
        if (item.getParamTribCbsIbsClass() != null) {
            return item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs();
        }
        return null;
    }

    /**
     * The ICMS-ST amount is converted with doubleValue() before being returned; the fallback is
     * 0.0 when ItemNotaLivroFiscal is absent.
     */
    @Override
    public Double getValorIcmsST() {
        return item.getItemNotaLivroFiscal() != null ? item.getItemNotaLivroFiscal().getVrIcmsSt().doubleValue() : 0.0;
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
