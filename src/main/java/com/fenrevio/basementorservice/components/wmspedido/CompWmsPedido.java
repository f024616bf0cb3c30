/*
 * Turns sales-order expeditions into warehouse (WMS) transfer orders. Each expedition gets its own
 * WmsPedido, which it reuses if already set and creates otherwise. The header is filled from the
 * expedition and the requesting user, and its status is set through CompWmsPedidoStatus. Each
 * order line is copied into an item with its grade quantities and packaging lines, and items,
 * grades and packaging are linked in both directions. Once the structure is complete,
 * HelperWmsPedido totals the order and then reserves it.
 */
package com.fenrevio.basementorservice.components.wmspedido;

import com.fenrevio.basementor.constants.enums.wmspedido.EnumConstTipoMovimentacaoWMS;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedidoEmbalagemProduto;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementor.model.vo.WmsPedido;
import com.fenrevio.basementor.model.vo.WmsPedidoItem;
import com.fenrevio.basementor.model.vo.WmsPedidoItemEmb;
import com.fenrevio.basementor.model.vo.WmsPedidoItemGrade;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.helpers.impl.wmspedido.HelperWmsPedido;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompWmsPedido {

    @Autowired
    CompWmsPedidoStatus compStatus;
    @Autowired
    HelperWmsPedido helper;

    /**
     * Expeditions are processed one at a time in list order; an ExceptionInvalidState from one
     * stops the loop, and the expeditions handled before it keep their changes.
     */
    public void gerarWmsPedido(List<Expedicao> expedicoes, WmsOpcoes opcoes, Usuario usuarioSolicitante) throws ExceptionInvalidState {
        for (Expedicao expedicao : expedicoes) {
            gerarWmsPedido(expedicao, opcoes, usuarioSolicitante);
        }
    }

    public void gerarWmsPedido(Expedicao expedicao, WmsOpcoes opcoes, Usuario usuarioSolicitante) throws ExceptionInvalidState {
        // An existing WMS order is reused, so running this twice on the same expedition updates
        // that order's header rather than creating a second order.
        WmsPedido w = expedicao.getWmsPedido();
        if (w == null) {
            w = new WmsPedido();
        }
        expedicao.setWmsPedido(w);
        w.setExpedicao(expedicao);
        w.setDataCadastro(new Date());
        w.setDataSolicitacao(new Date());
        w.setDescricao(expedicao.getPedido().toString());
        w.setEmpresa(expedicao.getEmpresa());
        w.setUsuarioSolicitante(usuarioSolicitante);
        w.setTipoMovimentacao(EnumConstTipoMovimentacaoWMS.TIPO_MOVIMENTACAO_TRANSFERENCIA.getEnumId());
        // The status is applied through compStatus rather than set directly, so a reused order
        // whose current status has a higher sequence keeps it.
        compStatus.setStatusPedido(opcoes.getStatusPedidoSolicitacao(), w);

        for (ItemPedido itemPedido : expedicao.getPedido().getItemPedido()) {

            WmsPedidoItem it = new WmsPedidoItem();
            it.setProduto(itemPedido.getProduto());
            it.setWmsPedido(w);
            w.getItens().add(it);

            // When the product's first grade has a colour flagged as principal, all of the line's
            // grade quantities are summed onto that one colour. For example, grade quantities 3, 2
            // and 5 give a single WmsPedidoItemGrade of 10. Only the first entry of
            // getGradesProduto() is searched, and only the first flagged colour is used.
            boolean setouGrPrinc = false;
            if (!it.getProduto().getGradesProduto().isEmpty()) {
                Optional<GradeCor> foundGrPrin = it.getProduto().getGradesProduto().get(0).getGradesCores().stream().filter(i -> ToolMethods.isAffirmative(i.getGradePrincipal())).findFirst();
                if (foundGrPrin.isPresent()) {
                    double total = itemPedido.getGradeItemPedido().stream().mapToDouble(i -> i.getQuantidade()).sum();
                    WmsPedidoItemGrade wg = new WmsPedidoItemGrade();
                    wg.setGradeCor(foundGrPrin.get());
                    wg.setQuantidade(total);
                    wg.setWmsPedidoItem(it);
                    it.getGrades().add(wg);
                    setouGrPrinc = true;
                }
            }

            // Without a principal colour, each order grade becomes its own WMS grade with the same
            // colour and quantity; an order line with no grades produces an item with no grades.
            if (!setouGrPrinc) {
                for (GradeItemPedido gradeItemPedido : itemPedido.getGradeItemPedido()) {
                    WmsPedidoItemGrade wg = new WmsPedidoItemGrade();
                    wg.setGradeCor(gradeItemPedido.getGradeCor());
                    wg.setQuantidade(gradeItemPedido.getQuantidade());
                    wg.setWmsPedidoItem(it);
                    it.getGrades().add(wg);
                }
            }

            for (ItemPedidoEmbalagemProduto item : itemPedido.getItemPedidoEmbalagemProduto()) {
                WmsPedidoItemEmb em = new WmsPedidoItemEmb();
                em.setEmbalagem(item.getEmbalagem());
                // nrEmbalagem is narrowed with intValue(), so a null value throws here.
                em.setNrEmbalagem(item.getNrEmbalagem().intValue());
                em.setQtdePorEmbalagem(item.getQtdePorEmbalagem());
                em.setItemPedidoWms(it);
                it.getItensEmbalagens().add(em);
            }
        }

        // The sales order's situation is changed only when the options configure one, and the
        // change-node id is set together with it.
        if (opcoes.getSituacaoPedVendaWmsSol() != null) {
            expedicao.getPedido().setSituacaoPedido(opcoes.getSituacaoPedVendaWmsSol());
            expedicao.getPedido().setIdNodoAlteracao(1900L);
        }

        // Totals are computed only after every item, grade and packaging line has been attached,
        // and reservation runs last so that it sees the completed and totalled order.
        helper.build(w).calcularTotais();

        helper.reservarPedido(w, opcoes);
    }
}
