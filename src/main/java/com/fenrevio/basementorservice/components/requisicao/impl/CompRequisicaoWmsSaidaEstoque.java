/*
 * Builds the stock-out requisition for a WMS order separation. gerarRequisicao passes the
 * requisition stored as baixaEfetiva of the WMS stock exit through getOrNewRequisicao, then fills
 * its header and an observation message built from the separation identifier. It rebuilds the
 * items from the separation's WMS order, one item per order line, each with a grade per order-line
 * grade of positive quantity. The result goes through the inherited aglutinarItens, or null is
 * returned when the order has no lines.
 */
package com.fenrevio.basementorservice.components.requisicao.impl;

import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementor.model.vo.WmsPedido;
import com.fenrevio.basementor.model.vo.WmsPedidoItem;
import com.fenrevio.basementor.model.vo.WmsPedidoItemGrade;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedido;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoGrConf;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.requisicao.CompRequisicao;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompRequisicaoWmsSaidaEstoque
        extends CompRequisicao {

    public Requisicao gerarRequisicao(final WmsSeparacaoPedido wmsSeparacaoPedido) {

        Requisicao vo = wmsSeparacaoPedido.getWmsSaidaEstoque().getBaixaEfetiva();

        vo = getOrNewRequisicao(vo);
        vo.setDataCadastro(wmsSeparacaoPedido.getDataCadastro());
        vo.setDataRequisicao(wmsSeparacaoPedido.getDataSaida());
        vo.setEmpresa(wmsSeparacaoPedido.getEmpresa());
        vo.setObservacao(MessagesBaseMentor.getMsg("M.ERP.1916.001", wmsSeparacaoPedido.getIdentificador()));

        List<ItemRequisicao> itens = getItensRequisicao(vo, wmsSeparacaoPedido);

        // This list is empty only when the WMS order has no lines, since every line adds an item
        // even if all of its grades are skipped.
        if (ToolMethods.isNull(itens) || itens.isEmpty()) {
            return null;
        }

        // Sets the same list instance that getItensRequisicao filled, and grouping then runs on
        // the complete list.
        vo.setItensRequisicao(itens);
        aglutinarItens(vo);

        return vo;
    }

    private List<ItemRequisicao> getItensRequisicao(
            final Requisicao vo,
            final WmsSeparacaoPedido wmsSeparacaoPedido) {

        // Clears and refills the requisition's existing list in place, so earlier items are
        // discarded.
        List<ItemRequisicao> listReturn = vo.getItensRequisicao();
        listReturn.clear();
        for (WmsPedidoItem wmsPedidoItem : wmsSeparacaoPedido.getPedidoWms().getItens()) {
            listReturn.add(gerarItemRequisicao(wmsPedidoItem, wmsSeparacaoPedido.getPedidoWms(), wmsSeparacaoPedido));
        }

        return listReturn;
    }

    private ItemRequisicao gerarItemRequisicao(
            final WmsPedidoItem wmsPedidoItem,
            final WmsPedido pedido,
            final WmsSeparacaoPedido wmsSeparacaoPedido) {

        ItemRequisicao item = new ItemRequisicao();
        // Only the first conferred grade of the first package is read. It supplies the fallback
        // stock center and the lot used for every grade of every item, so the separation needs at
        // least one package with at least one conferred grade.
        WmsSeparacaoPedidoGrConf wmsSeparacaoPedidoGrConf = wmsSeparacaoPedido.getEmbalagens().getFirst().getGradesConf().getFirst();

        // The order's destination stock center takes precedence over the center of the conference
        // address.
        if (pedido.getCentroEstoqueDestino() != null) {
            item.setCentroEstoque(pedido.getCentroEstoqueDestino());
        } else {
            item.setCentroEstoque(wmsSeparacaoPedidoGrConf.getWmsEndereco().getCentroEstoque());
        }

        item.setProduto(wmsPedidoItem.getProduto());
        // The stock center is set before this call because each grade copies it from the item.
        item.setGradeItemRequisicao(gerarGradeItemRequisicao(item, wmsPedidoItem, wmsSeparacaoPedido, wmsSeparacaoPedidoGrConf.getLoteFabricacao()));
        item.setQuantidadeTotal(wmsPedidoItem.getQuantidadeTotal());
        item.setCentroCusto(wmsPedidoItem.getCentroCusto());

        return item;
    }

    private List<GradeItemRequisicao> gerarGradeItemRequisicao(
            final ItemRequisicao vo,
            final WmsPedidoItem wmsPedidoItem,
            final WmsSeparacaoPedido wmsSeparacaoPedido,
            final LoteFabricacao loteFabricacao) {
        List<GradeItemRequisicao> listGrades = new ArrayList<>();
        for (WmsPedidoItemGrade g : wmsPedidoItem.getGrades()) {
            if (g.getQuantidade() > 0) {
                GradeItemRequisicao gradeItemRequisicao = new GradeItemRequisicao();
                gradeItemRequisicao.setGradeCor(g.getGradeCor());
                gradeItemRequisicao.setQuantidade(g.getQuantidade());
                // The movement date is the separation's dataCadastro, whereas the requisition date
                // is its dataSaida.
                gradeItemRequisicao.setDataMovimentacao(wmsSeparacaoPedido.getDataCadastro());
                gradeItemRequisicao.setCentroEstoque(vo.getCentroEstoque());
                gradeItemRequisicao.setItemRequisicao(vo);
                gradeItemRequisicao.setLoteFabricacao(loteFabricacao);
                listGrades.add(gradeItemRequisicao);
            }
        }

        return listGrades;
    }

}
