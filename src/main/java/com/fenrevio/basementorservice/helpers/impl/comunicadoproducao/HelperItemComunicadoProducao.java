/*
 * Computes quantity and weight totals for production report items. For each item it sums the
 * quantities of its grid rows and derives gross and net weight from the product's unit and
 * packaging weights. It then does the same for the material on the item's requisitions. Results
 * are written back onto the item, so a repeat call with the same data gives the same values.
 */
package com.fenrevio.basementorservice.helpers.impl.comunicadoproducao;

import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperItemComunicadoProducao implements AbstractHelper<ItemComunicadoProducao> {

    private ItemComunicadoProducao itemComunicado;

    @Override
    public HelperItemComunicadoProducao build(ItemComunicadoProducao comunicado) {
        this.itemComunicado = comunicado;
        return this;
    }

    @Override
    public ItemComunicadoProducao get() {
        return itemComunicado;
    }

    /**
     * Applies the single-item calculation to each element; the list itself must be non-null.
     */
    public void calcularTotais(List<ItemComunicadoProducao> itens) {
        for (ItemComunicadoProducao item : itens) {
            calcularTotais(item);
        }
    }

    /**
     * Items rejected by ToolMethods.isNotNull are skipped; otherwise the grid and requisition
     * lists must be non-null, which HelperComunicadoProducao.beforeSave ensures when it runs
     * first.
     */
    public void calcularTotais(ItemComunicadoProducao itemComunicadoProducao) {
        if (ToolMethods.isNotNull(itemComunicadoProducao)) {
            double pesoBruto = 0;
            double pesoLiquido = 0;
            double quantidadeTotal = 0;
            double quantidadeTotalRef = 0;
            for (GradeItemComunicadoProducao grade : itemComunicadoProducao.getGradeItemComunicadoProducao()) {
                quantidadeTotal += grade.getQuantidade();
                quantidadeTotalRef += grade.getQuantidadeReferencia();
                // Gross weight counts packaging and net weight does not; e.g. quantity 10, unit
                // weight 2.0 and packaging 0.5 give gross 25.0 and net 20.0.
                pesoBruto += grade.getQuantidade() * (itemComunicadoProducao.getProduto().getPesoUnitario() + itemComunicadoProducao.getProduto().getPesoEmbalagem());
                pesoLiquido += grade.getQuantidade() * (itemComunicadoProducao.getProduto().getPesoUnitario());
            }
            // Totals are assigned rather than added to, so earlier values on the item are
            // replaced.
            itemComunicadoProducao.setQuantidadeTotalRef(quantidadeTotalRef);
            itemComunicadoProducao.setQuantidadeTotal(quantidadeTotal);
            itemComunicadoProducao.setPesoBruto(pesoBruto);
            itemComunicadoProducao.setPesoLiquido(pesoLiquido);
            double pesoBrutoMatReq = 0;
            double pesoLiquidoMatReq = 0;
            for (Requisicao req : itemComunicadoProducao.getRequisicoes()) {
                for (ItemRequisicao itemRequisicao : req.getItensRequisicao()) {
                    // Requisition weights use each requisition item's own product and total
                    // quantity, not the reported product, with the same gross and net rule as
                    // above.
                    pesoBrutoMatReq += itemRequisicao.getQuantidadeTotal() * (itemRequisicao.getProduto().getPesoUnitario() + itemRequisicao.getProduto().getPesoEmbalagem());
                    pesoLiquidoMatReq += itemRequisicao.getQuantidadeTotal() * (itemRequisicao.getProduto().getPesoUnitario());
                }
            }
            itemComunicadoProducao.setPesoBrutoMatReq(pesoBrutoMatReq);
            itemComunicadoProducao.setPesoLiquidoMatReq(pesoLiquidoMatReq);
        }
    }


}
