/*
 * Creates the stock requisition for equipment handed over under a delivery control record.
 * criarRequisicaoEquipamentos passes the control's linked requisition through getOrNewRequisicao
 * and sets its header with tipoRequisicao NAO. getItensRequisicao then builds one item with one
 * grade per control line, and the result replaces the item list.
 */
package com.fenrevio.basementorservice.components.requisicao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.ControleEntregaEquipamento;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemControleEquipamento;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorservice.components.requisicao.CompRequisicao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompRequisicaoControleEntregaEquipamento
        extends CompRequisicao {

    public Requisicao criarRequisicaoEquipamentos(
            final ControleEntregaEquipamento c) {

        Requisicao obj = c.getRequisicao();
        obj = getOrNewRequisicao(obj);
        obj.setTipoRequisicao(EnumConstantsMentorSimNao.NAO.getValue());
        obj.setDataCadastro(c.getDataCadastro());
        obj.setDataRequisicao(c.getDataEntrega());
        obj.setEmpresa(c.getEmpresa());

        // The header dates and company must be set first, because each grade copies the
        // requisition's date and company.
        List<ItemRequisicao> itens = getItensRequisicao(obj, c.getItemControleEquipamentos());
        obj.setItensRequisicao(itens);

        return obj;
    }

    private List<ItemRequisicao> getItensRequisicao(
            final Requisicao vo,
            final List<ItemControleEquipamento> itemControleEquipamento) {

        List<ItemRequisicao> itens = new ArrayList<>();
        for (ItemControleEquipamento i : itemControleEquipamento) {
            ItemRequisicao ir = new ItemRequisicao();
            ir.setCentroEstoque(i.getCentroEstoque());
            ir.setProduto(i.getGradeCor().getProdutoGrade().getProduto());
            // The cost center is taken from the collaborator of the control that the line belongs
            // to, not from the line itself.
            ir.setCentroCusto(i.getControleEntregaEquipamento().getColaborador().getCentroCusto());

            GradeItemRequisicao g = new GradeItemRequisicao();
            g.setGradeCor(i.getGradeCor());
            g.setQuantidade(i.getQuantidade());
            g.setLoteFabricacao(i.getLoteFabricacao());
            g.setItemRequisicao(ir);
            g.setDataMovimentacao(vo.getDataRequisicao());
            g.setCentroEstoque(ir.getCentroEstoque());
            g.setEmpresa(vo.getEmpresa());

            // Arrays.asList gives a fixed-size list, so grades cannot later be added to or removed
            // from this item's list.
            ir.setGradeItemRequisicao(Arrays.asList(g));
            ir.setNaturezaRequisicao(i.getNaturezaRequisicao());
            ir.setRequisicao(vo);

            // Lines with zero or negative quantity are dropped. If all of them are, the
            // requisition is returned with an empty item list.
            if (g.getQuantidade() > 0) {
                itens.add(ir);
            }
        }

        return itens;
    }

}
