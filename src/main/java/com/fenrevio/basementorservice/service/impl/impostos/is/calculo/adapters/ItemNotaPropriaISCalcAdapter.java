/*
 * Exposes an invoice item (ItemNotaFiscalPropria) through ISInterfaceCalculo so SCompIScalculo can
 * read its amounts and IS model and write results into its IS record. Reads go to the item, or to
 * the IS record kept in itemIs. All writes go to itemIs. The calculation type, rounding mode and
 * product-plus-service value are derived here rather than stored.
 */
package com.fenrevio.basementorservice.service.impl.impostos.is.calculo.adapters;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaIS;
import com.fenrevio.basementor.model.vo.ModeloFiscalIs;
import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;
import com.fenrevio.basementorservice.service.impl.impostos.is.calculo.ISInterfaceCalculo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class ItemNotaPropriaISCalcAdapter implements ISInterfaceCalculo {

    /**
     * The wrapped item, which supplies quantities, amounts and the fiscal model.
     */
    final ItemNotaFiscalPropria item;
    /**
     * IS record taken once, when the adapter is built, so the item must already hold one;
     * SCompIScalculo.calcular creates it beforehand.
     */
    final ItemNotaPropriaIS itemIs;

    public ItemNotaPropriaISCalcAdapter(ItemNotaFiscalPropria item) {
        this.item = item;
        this.itemIs = item.getImpostoSeletivo();
    }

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

    @Override
    public EnumConstTipoCalcImp getTipoCalculo() {
        // Items entered by hand are marked not to be calculated; on the SCompIScalculo.calcular
        // path such items have already returned, so there this yields CALCULAR_NORMAL.
        if (ToolMethods.isAffirmative(item.getImpostoSeletivo().getInfomarManualmente())) {
            return EnumConstTipoCalcImp.NAO_CALCULAR;
        }
        return EnumConstTipoCalcImp.CALCULAR_NORMAL;
    }

    @Override
    public EnumConstTipoArredondamento getModoArredondamento() {
        // Rounding is always half-up, whatever the item or model holds.
        return EnumConstTipoArredondamento.ROUND_HALF_UP;
    }

    @Override
    public void setAliquotaIS(double aliquota) {
        itemIs.setAliquotaIS(aliquota);
    }

    @Override
    public void setBaseCalculo(double baseCalculo) {
        itemIs.setBaseCalculo(baseCalculo);
    }

    @Override
    public void setValorIS(double valor) {
        itemIs.setValorIS(valor);
    }

    /**
     * Returns the rate already stored on the IS record, such as the one SCompISParams copies from
     * the model.
     */
    @Override
    public Double getAliquotaIS() {
        return itemIs.getAliquotaIS();
    }

    @Override
    public Double getValorProdutosServicos() {
        // The base value is products plus services, for example 100.0 + 20.0 = 120.0.
        return item.getVrProduto() + item.getVrServico();
    }

    @Override
    public ModeloFiscalIs getModeloFiscalIs() {
        // An item without a fiscal model has no IS model either.
        return item.getModeloFiscal() != null ? item.getModeloFiscal().getModeloFiscalIs() : null;
    }
}
