/*
 * Wraps one ItemConsumoAtivo as an InterfaceRequisicaoItem. It forwards the CentroEstoque, Produto
 * and CentroCusto, and it wraps each GradeItemConsumoAtivo as a RequisicaoConsAtivoGradeImpl. The
 * item's getMovInterno value decides whether it reports that it should be created and added to the
 * requisition. No NaturezaRequisicao is supplied, so that getter yields null and callers must
 * handle its absence.
 */
package com.fenrevio.basementorservice.service.impl.requisicao.geracaorequisicao.impl.consumoativo;

import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstTipoMovimentoConsumo;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.GradeItemConsumoAtivo;
import com.fenrevio.basementor.model.vo.ItemConsumoAtivo;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.service.impl.requisicao.geracaorequisicao.InterfaceRequisicaoGrade;
import com.fenrevio.basementorservice.service.impl.requisicao.geracaorequisicao.InterfaceRequisicaoItem;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;

public class RequisicaoConsAtivoItemImpl implements InterfaceRequisicaoItem {

    private final ItemConsumoAtivo itemConsumoAtivo;

    public RequisicaoConsAtivoItemImpl(ItemConsumoAtivo itemConsumoAtivo) {
        this.itemConsumoAtivo = itemConsumoAtivo;
    }

    @Override
    public NaturezaRequisicao getNaturezaRequisicao() {
        // Items built from a consumption record carry no NaturezaRequisicao, so this always
        // returns null whatever the wrapped item holds.
        return null;
    }

    @Override
    public CentroEstoque getCentroEstoque() {
        return itemConsumoAtivo.getCentroEstoque();
    }

    @Override
    public Produto getProduto() {
        return itemConsumoAtivo.getProduto();
    }

    @Override
    public CentroCusto getCentroCusto() {
        return itemConsumoAtivo.getCentroCusto();
    }

    @Override
    public List<InterfaceRequisicaoGrade> getGrades() {
        // Rebuilt on each call, so two calls return different wrapper objects over the same grade
        // entries, in the source order.
        List<InterfaceRequisicaoGrade> ret = new LinkedList<>();
        for (GradeItemConsumoAtivo grade : itemConsumoAtivo.getGradeItemConsumoAtivo()) {
            ret.add(new RequisicaoConsAtivoGradeImpl(grade));
        }
        return ret;
    }

    @Override
    public Boolean isCreateItemAndAddRequisicao() {
        // True only when the item's getMovInterno value matches
        // EnumConstTipoMovimentoConsumo.CONSUMO_INTERNO under ToolMethods.isEquals. Any other
        // movement type yields false.
        return ToolMethods.isEquals(itemConsumoAtivo.getMovInterno(), EnumConstTipoMovimentoConsumo.CONSUMO_INTERNO.getValue());
    }

}
