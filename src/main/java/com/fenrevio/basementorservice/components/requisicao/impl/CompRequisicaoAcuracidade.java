/*
 * Turns a stock count (ApuracidadeEstoque) into a stock requisition that covers the units found
 * missing. gerarRequisicao calls buildRequisicao, which passes the count's linked requisition
 * through getOrNewRequisicao, fills its header from the count and replaces its items with those
 * from buildItensRequisicao. The result then goes through the inherited aglutinarItens. Each
 * counted line whose quantity dropped yields one item holding a single grade entry, and both item
 * and grade point back to their parent.
 */
package com.fenrevio.basementorservice.components.requisicao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.ApuracidadeEstoque;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorservice.components.requisicao.CompRequisicao;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompRequisicaoAcuracidade
        extends CompRequisicao {

    /**
     * Returns null when buildRequisicao declines the count. Otherwise the built requisition is
     * passed to the inherited aglutinarItens before it is returned.
     */
    public Requisicao gerarRequisicao(final ApuracidadeEstoque vo) {
        Requisicao req = buildRequisicao(vo);
        if (ToolMethods.isNull(req)) {
            return null;
        }
        aglutinarItens(req);
        return req;
    }

    private Requisicao buildRequisicao(
            final ApuracidadeEstoque apuracidadeEstoque) {
        // Only counts whose tipoBaixaEstoque equals the SIM value produce a requisition. Any other
        // value yields null, which gerarRequisicao passes on.
        if (!ToolMethods.isEquals(apuracidadeEstoque.getTipoBaixaEstoque(), EnumConstantsMentorSimNao.SIM.getValue())) {
            return null;
        }
        Requisicao req = apuracidadeEstoque.getRequisicao();
        req = getOrNewRequisicao(req);
        // The header date and company must be set before the items are built, because
        // buildItensRequisicao copies req's date and company into each grade.
        req.setTipoRequisicao(EnumConstantsMentorSimNao.SIM.getValue());
        req.setDataCadastro(apuracidadeEstoque.getDataCadastro());
        req.setDataRequisicao(apuracidadeEstoque.getDataApuracidadeEstoque());
        req.setEmpresa(apuracidadeEstoque.getEmpresa());
        // Empties the existing list in place, so items from an earlier run are replaced rather
        // than duplicated. If no line dropped, the requisition keeps an empty item list.
        req.getItensRequisicao().clear();
        req.getItensRequisicao().addAll(buildItensRequisicao(req, apuracidadeEstoque));

        return req;
    }

    private List<ItemRequisicao> buildItensRequisicao(
            final Requisicao req,
            final ApuracidadeEstoque apuracidadeEstoque) {

        final List<ItemRequisicao> itens = new ArrayList<>();
        apuracidadeEstoque.getItensApuracidadeEstoque().forEach(i -> {

            // Only decreases create items, and the quantity is the shortfall: initial 10 and final
            // 7 give 3. Lines whose final count is equal or higher are skipped.
            if (i.getQuantidadeInicial() > i.getQuantidadeFinal()) {
                ItemRequisicao ir = new ItemRequisicao();
                ir.setNaturezaRequisicao(i.getNaturezaRequisicao());
                ir.setCentroCusto(apuracidadeEstoque.getCentroCusto());
                ir.setCentroEstoque(apuracidadeEstoque.getCentroEstoque());
                ir.setProduto(i.getGradeCor().getProdutoGrade().getProduto());
                ir.setRequisicao(req);

                GradeItemRequisicao grade = new GradeItemRequisicao();
                grade.setDataMovimentacao(req.getDataRequisicao());
                grade.setGradeCor(i.getGradeCor());
                grade.setLoteFabricacao(i.getLoteFabricacao());
                grade.setQuantidade(i.getQuantidadeInicial() - i.getQuantidadeFinal());
                grade.setItemRequisicao(ir);
                grade.setCentroEstoque(ir.getCentroEstoque());
                grade.setEmpresa(req.getEmpresa());

                List<GradeItemRequisicao> listGrades = new ArrayList<>();
                listGrades.add(grade);

                ir.setGradeItemRequisicao(listGrades);
                itens.add(ir);
            }
        });

        return itens;
    }
}
