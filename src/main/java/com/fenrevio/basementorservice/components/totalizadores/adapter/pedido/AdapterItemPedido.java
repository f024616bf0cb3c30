/*
 * Adapts one order item to the item-totals interface so a shared totalizer can read its values
 * without knowing the order model. Commercial values such as gross, total, cost, quantity, and the
 * prorated and informed charges are read straight from the item. Tax values come from the item's
 * fiscal record and fall back to 0.0 when the item has none. Freight, insurance, discount and
 * accessory expenses are reported as sums of their parts, and weight and volume are computed only
 * for items whose condition type is 0. Several values are fixed at 0.0, and every getter reads the
 * item at call time, except the fiscal record, which is captured once in the constructor.
 */
package com.fenrevio.basementorservice.components.totalizadores.adapter.pedido;

import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedidoEmbalagemProduto;
import com.fenrevio.basementor.model.vo.ItemPedidoFiscal;
import com.fenrevio.basementorrules.totalizadores.InterfaceTotalizadoresItens;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class AdapterItemPedido implements InterfaceTotalizadoresItens {

    /**
     * The wrapped order item; every commercial getter reads it at call time, so field changes made
     * after construction show up in later reads.
     */
    private ItemPedido item;
    /**
     * Fiscal record taken from the item at construction; it may be null, in which case every tax
     * getter that uses it returns 0.0 instead of dereferencing it.
     */
    private ItemPedidoFiscal itemFiscal;

    /**
     * The item must be non-null because its fiscal record is read here; the reference is not
     * refreshed later, so if the item afterwards points to a different fiscal object this adapter
     * keeps the old one.
     */
    public AdapterItemPedido(ItemPedido item) {
        this.item = item;
        this.itemFiscal = item.getItemPedidoFiscal();
    }

    @Override
    public Double getValorProduto() {
        // Product value is the item's gross total, the same figure getValorTotalBruto returns.
        return item.getValorTotalBruto();
    }

    @Override
    public Double getValorServico() {
        // Always 0.0, so order items add no service value to the totals.
        return 0.0;
    }

    @Override
    public Double getValorSeguro() {
        // Sum of the insurance typed on the item and the share prorated to it from the order, e.g.
        // 5.0 informed plus 2.5 prorated gives 7.5; both parts must be non-null because the
        // addition unboxes them.
        return getValorSeguroItemInf() + getValorSeguroRateado();
    }

    @Override
    public Double getValorFrete() {
        // Same informed-plus-prorated rule as insurance, applied to freight.
        return getValorFreteItemInf() + getValorFreteRateado();
    }

    @Override
    public Double getValorDesconto() {
        // Total discount adds four parts: informed, prorated, taxed and promotional, e.g. 1.0 +
        // 2.0 + 0.5 + 0.0 = 3.5. Only the promotional part is null-checked, so the other three
        // must be set.
        return getValorDescontoItemInf() + getValorDescontoRateado() + getValorDescontoTributado() + getValorDescontoPromocional();
    }

    @Override
    public Double getValorDespAcessoria() {
        // Accessory expenses follow the same informed-plus-prorated sum as freight and insurance.
        return getValorDespAcessoriaItemInf() + getValorDespAcessoriaRateado();
    }

    @Override
    public Double getValorIcmsTributado() {
        // Items without a fiscal record report zero tax instead of failing; the same guard repeats
        // in the fiscal getters below.
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrIcmsTributado());
    }

    @Override
    public Double getValorIcms() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrIcms());
    }

    @Override
    public Double getBcIcmsST() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrBcCalculoIcmsSt());
    }

    @Override
    public Double getValorIcmsST() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrIcmsSt());
    }

    @Override
    public Double getValorIpiTributado() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrIpiTributado());
    }

    @Override
    public Double getValorInssNaoRet() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrInssNaoRetido());
    }

    @Override
    public Double getValorIrrf() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrIrrf());
    }

    @Override
    public Double getValorInss() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrInss());
    }

    @Override
    public Double getValorTotal() {
        // Net total comes straight from the item; it is not recomputed from the parts above.
        return (item.getValorTotal());
    }

    @Override
    public Double getValorIcmsIsento() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrIcmsIsento());
    }

    @Override
    public Double getValorIcmsOutros() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrIcmsOutros());
    }

    @Override
    public Double getValorIpiOutros() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrIpiOutros());
    }

    @Override
    public Double getValorIpiIsento() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrIpiIsento());
    }

    @Override
    public Double getValorIpiIndustria() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrIpiIndustria());
    }

    @Override
    public Double getValorIpiObservacao() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrIpiObservacao());
    }

    @Override
    public Double getValorIcmsSA() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrIcmsSemAprov());
    }

    @Override
    public Double getValorLei10833() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrLei10833());
    }

    @Override
    public Double getValorISS() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrIss());
    }

    @Override
    public Double getValorFunrural() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrFunrural());
    }

    @Override
    public Double getValorPis() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrPis());
    }

    @Override
    public Double getValorCofins() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrCofins());
    }

    @Override
    public Double getValorContSoc() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrContSoc());
    }

    @Override
    public Double getValorOutros() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrOutros());
    }

    @Override
    public Double getValorSestSenat() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getValorSestSenat());
    }

    @Override
    public Double getValorPisST() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrPisSt());
    }

    @Override
    public Double getValorCofinsST() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrCofinsSt());
    }

    @Override
    public Double getValorIPIComercio() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrIpiComercio());
    }

    @Override
    public Double getValorDifAliquota() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrDifAliquota());
    }

    @Override
    public Double getValorBCPis() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrBCPis());
    }

    @Override
    public Double getValorBCCofins() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrBCCofins());
    }

    @Override
    public Double getValorImpImportacao() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getVrImpostoImportacao());
    }

    @Override
    public Double getValorEstimadoImp() {
        // Fixed at 0.0 regardless of the item; getValorIpiDevolucao, getValorRat,
        // getValorTaxaSanidadeAnimal and getValorSenar below do the same.
        return 0.0;
    }

    @Override
    public Double getValorFCP() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getValorFCP());
    }

    @Override
    public Double getValorFCPSt() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getValorFCPSt());
    }

    @Override
    public Double getValorFCPStRetido() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getValorFCPStRetido());
    }

    @Override
    public Double getValorIpiDevolucao() {
        return 0.0;
    }

    @Override
    public Double getValorIcmsDiferimento() {
        if (itemFiscal == null) {
            return 0.0;
        }
        return (itemFiscal.getValorIcmsDiferimento());
    }

    @Override
    public Double getValorRat() {
        return 0.0;
    }

    @Override
    public Double getValorTaxaSanidadeAnimal() {
        return 0.0;
    }

    @Override
    public Double getValorSenar() {
        return 0.0;
    }

    @Override
    public Double getValorIcmsDesonerado() {
        if (itemFiscal == null) {
            return 0.0;
        } else {
            // This value is read from the fiscal record's getVrICMSDispensado, under the same null
            // guard as the other tax getters.
            return itemFiscal.getVrICMSDispensado();
        }
    }

    @Override
    public Double getValorTotalBruto() {
        return item.getValorTotalBruto();
    }

    @Override
    public Double getValorTotalComImpostos() {
        return item.getValorTotalComImpostos();
    }

    @Override
    public Double getValorDescFinanceiro() {
        return item.getValorDescFinanceiro();
    }

    @Override
    public Double getQuantidadeTotal() {
        return item.getQuantidadeTotal();
    }

    @Override
    public Double getPesoUnitario() {
        // Requires the item's product to be set, because the unit weight is read from the product
        // and not from the item.
        return item.getProduto().getPesoUnitario();
    }

    @Override
    public Double getFatorConversao() {
        return item.getFatorConversao();
    }

    @Override
    public Double getPesoTotal() {
        // Weight counts only when the condition type equals 0; any other type yields 0.0. The
        // quantity is scaled by the conversion factor first, e.g. unit weight 2.5 with quantity 4
        // and factor 12 gives 2.5 × 48 = 120.0.
        if (ToolMethods.isEquals(item.getTipoCondicao(), (short) 0)) {
            return item.getProduto().getPesoUnitario() * (item.getQuantidadeTotal() * item.getFatorConversao());
        }
        return 0.0;
    }

    @Override
    public Double getVolumeTotal() {
        // Starts at 0.0 so that items with another condition type, or whose product has no volume,
        // contribute nothing.
        Double volumeTotal = 0.0;
        if (ToolMethods.isEquals(item.getTipoCondicao(), (short) 0)) {
            // A null product volume skips the whole calculation, even when packaging volumes
            // exist.
            if (item.getProduto().getVolume() != null) {
                Boolean achouEmbalagem = false;
                // Each packaging line adds its package count times the packaging's volume, e.g. 3
                // × 0.5 plus 2 × 1.0 gives 3.5. The packaging list itself must be non-null for
                // this loop to run.
                for (ItemPedidoEmbalagemProduto itemEmb : item.getItemPedidoEmbalagemProduto()) {
                    volumeTotal += (itemEmb.getNrEmbalagem() * itemEmb.getEmbalagem().getVolume());
                    achouEmbalagem = true;
                }
                // Sem embalagens informadas, usa o volume do produto
                if (!achouEmbalagem) {
                    // The fallback multiplies product volume by the item quantity without the
                    // conversion factor used for weight, e.g. volume 0.2 and quantity 10 give 2.0.
                    volumeTotal += (item.getProduto().getVolume() * item.getQuantidadeTotal());
                }
            }
        }
        return volumeTotal;
    }

    @Override
    public Double getValorFaturado() {
        // Billed and unbilled values are reported as 0.0 for every item.
        return 0.0;
    }

    @Override
    public Double getValorNaoFaturado() {
        return 0.0;
    }

    @Override
    public Double getValorBancoCredito() {
        return item.getValorBancoCredito();
    }

    @Override
    public Double getValorCusto() {
        return item.getValorCusto();
    }

    @Override
    public Double getVlrTotalCusto() {
        // Total cost is quantity times unit cost, e.g. 10 × 4.2 = 42.0; both values come from the
        // item and must be non-null.
        return getQuantidadeTotal() * getValorCusto();
    }

    @Override
    public Double getValorFreteRateado() {
        return item.getValorFreteRateado();
    }

    @Override
    public Double getValorDescontoRateado() {
        return item.getValorDescontoRateado();
    }

    @Override
    public Double getValorDespAcessoriaRateado() {
        return item.getValorDespAcessRateado();
    }

    @Override
    public Double getValorSeguroRateado() {
        return item.getValorSeguroRateado();
    }

    @Override
    public Double getValorFreteItemInf() {
        return item.getValorFreteItemInf();
    }

    @Override
    public Double getValorDescontoItemInf() {
        return item.getValorDescontoItemInf();
    }

    @Override
    public Double getValorDespAcessoriaItemInf() {
        return item.getValorDespAcessItemInf();
    }

    @Override
    public Double getValorSeguroItemInf() {
        return item.getValorSeguroItemInf();
    }

    @Override
    public Double getValorDescontoTributado() {
        return item.getValorDescontoTrib();
    }

    @Override
    public Double getValorDescontoPromocional() {
        // The promotional discount is the only item value read with a null check, so a missing one
        // counts as 0.0 in getValorDesconto.
        return item.getValorDescontoPromocional() != null ? item.getValorDescontoPromocional().doubleValue() : 0.0;
    }

    @Override
    public Double getPercFreteRateado() {
        return item.getPercFreteRateado();
    }

    @Override
    public Double getPercDescontoRateado() {
        return item.getPercDescontoRateado();
    }

    @Override
    public Double getPercDespAcessoriaRateado() {
        return item.getPercDespAcessRateado();
    }

    @Override
    public Double getPercSeguroRateado() {
        return item.getPercSeguroRateado();
    }

    @Override
    public Double getValorIs() {
        // IS, CBS, IBS and document total are all fixed at 0.0 for order items.
        return 0.0;
    }

    @Override
    public Double getValorCbs() {
        return 0.0;
    }

    @Override
    public Double getValorIbs() {
        return 0.0;
    }

    @Override
    public Double getValorTotalDoc() {
        return 0.0;
    }
}
