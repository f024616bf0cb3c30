/*
 * Derives a stock requisition from an incoming third-party invoice, driven by the entry cost
 * postings of the invoice items. criarRequisicaoNotaTerceiros passes the invoice's linked
 * requisition through getOrNewRequisicao, sets its header with tipoRequisicao NAO, and asks
 * getItensRequisicao for the items, one per qualifying posting. It returns null when the invoice
 * is null, has no items, or yields no requisition items.
 */
package com.fenrevio.basementorservice.components.requisicao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.LancCtoItemNota;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorservice.components.requisicao.CompRequisicao;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompRequisicaoNotaFiscalTerceiros
        extends CompRequisicao {

    public Requisicao criarRequisicaoNotaTerceiros(
            final NotaFiscalTerceiros n) {

        if (ToolMethods.isNull(n) || n.getItemNotaTerceiros().isEmpty()) {
            return null;
        }

        Requisicao obj = n.getRequisicao();

        obj = getOrNewRequisicao(obj);
        obj.setTipoRequisicao(EnumConstantsMentorSimNao.NAO.getValue());
        obj.setDataCadastro(n.getDataCadastro());
        obj.setDataRequisicao(n.getDataEntrada());
        obj.setEmpresa(n.getEmpresa());

        // The header must be set before this call, since every grade copies the requisition's date
        // and company.
        List<ItemRequisicao> itens = getItensRequisicao(obj, n.getItemNotaTerceiros());
        if (ToolMethods.isNull(itens) || itens.isEmpty()) {
            return null;
        }

        obj.setItensRequisicao(itens);

        return obj;
    }

    private List<ItemRequisicao> getItensRequisicao(final Requisicao r, final List<ItemNotaTerceiros> itemNotaTerceiros) {
        List<ItemRequisicao> itens = new ArrayList<>();
        for (ItemNotaTerceiros i : itemNotaTerceiros) {

            // An invoice item with a null posting list is skipped.
            if (ToolMethods.isNull(i.getLancCtoEntrada())) {
                continue;
            }

            for (LancCtoItemNota l : i.getLancCtoEntrada()) {

                GradeItemNotaTerceiros grade = null;
                // Finds the first invoice grade whose gradeCor matches the gradeCor of the
                // posting's cost entry. That grade supplies the fallback lot.
                for (GradeItemNotaTerceiros gradeItemNotaTerceiros : i.getGrade()) {
                    if (ToolMethods.isEquals(gradeItemNotaTerceiros.getGradeCor(), l.getLancCtoCusto().getGradeCor())) {
                        grade = gradeItemNotaTerceiros;
                        break;
                    }
                }

                // A posting is used only when a matching grade exists and gerarRequisicao equals
                // 1. A posting with gerarRequisicao 0 is skipped even when its grade matches.
                if (ToolMethods.isNull(grade) || !ToolMethods.isEquals(l.getGerarRequisicao(), (short) 1)) {
                    continue;
                }

                ItemRequisicao ir = new ItemRequisicao();
                // The stock center and product come from the posting's invoice item, while the
                // cost center and nature come from the posting.
                ir.setCentroEstoque(l.getItemNotaTerceiros().getCentroEstoque());
                ir.setProduto(l.getItemNotaTerceiros().getProduto());
                ir.setCentroCusto(l.getLancCtoCusto().getCentroCusto());
                ir.setNaturezaRequisicao(l.getNaturezaRequisicao());
                ir.setRequisicao(r);

                final List<GradeItemRequisicao> listGrades = new ArrayList<>();
                final GradeItemRequisicao g = new GradeItemRequisicao();
                g.setDataMovimentacao(r.getDataRequisicao());
                g.setEmpresa(r.getEmpresa());
                g.setCentroEstoque(ir.getCentroEstoque());
                g.setGradeCor(l.getLancCtoCusto().getGradeCor());
                g.setItemRequisicao(ir);
                // The posting's own lot takes priority. The matched invoice grade's lot is used
                // only when the posting has none.
                if (!ToolMethods.isNull(l.getLancCtoCusto().getLoteFabricacao())) {
                    g.setLoteFabricacao(l.getLancCtoCusto().getLoteFabricacao());
                } else {
                    g.setLoteFabricacao(grade.getLoteFabricacao());
                }
                g.setQuantidade(l.getLancCtoCusto().getQuantidade());
                listGrades.add(g);
                ir.setGradeItemRequisicao(listGrades);
                // The quantity comes from the posting's cost entry, not from the invoice grade,
                // and the item is kept only when that amount is positive.
                if (g.getQuantidade() > 0) {
                    itens.add(ir);
                }
            }
        }

        return itens;
    }

}
