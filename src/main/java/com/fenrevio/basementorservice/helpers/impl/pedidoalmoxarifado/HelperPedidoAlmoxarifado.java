/*
 * Merges and totals the items of a warehouse request (PedidoAlmoxarifado) that is held per thread.
 * build stores the request in a ThreadLocal, and get, calcularQtdTotal and mesclarItens read it
 * back, so build must run on the same thread first. mesclarItens runs only when the stock option
 * for grouping equal items is affirmative. It folds items with the same product, cost centre and
 * original product into the first such item, joins their observations and merges their grades
 * through mesclarGrades. It then calls calcularQtdTotal, which relinks items and grades to their
 * parents and sets each item's total from its grades.
 */
package com.fenrevio.basementorservice.helpers.impl.pedidoalmoxarifado;

import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueOp;
import com.fenrevio.basementor.model.vo.GradeItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.ItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.PedidoAlmoxarifado;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesestoque.HelperOpcoesEstoque;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperPedidoAlmoxarifado implements AbstractHelper<PedidoAlmoxarifado> {

    /**
     * Per-thread slot, so one shared bean can hold a different request for each calling thread; it
     * keeps its value until build sets another one on that thread.
     */
    private final ThreadLocal<PedidoAlmoxarifado> pedidoAlmoxarifado = new ThreadLocal<>();
    @Autowired
    private HelperOpcoesEstoque helperOpcoesEstoque;

    @Override
    public PedidoAlmoxarifado get() {
        return pedidoAlmoxarifado.get();
    }

    @Override
    public HelperPedidoAlmoxarifado build(PedidoAlmoxarifado item) {
        this.pedidoAlmoxarifado.set(item);
        return this;
    }

    /**
     * Replaces a null item list with an empty one, then walks each item. For each item it sets the
     * back reference to the request, sets the total to the sum of its grade quantities and points
     * each grade at the item. For example, grades of 2.0 and 3.5 give a total of 5.5. Each item's
     * grade list must be non-null.
     */
    public void calcularQtdTotal() {
        PedidoAlmoxarifado pedidoAlmoxarifado = get();
        if (pedidoAlmoxarifado.getItensPedido() == null) {
            pedidoAlmoxarifado.setItensPedido(new LinkedList<>());
        }
        for (ItemPedidoAlmoxarifado aux : pedidoAlmoxarifado.getItensPedido()) {
            aux.setPedidoAlmoxarifado(pedidoAlmoxarifado);
            double qtdTotal = aux.getGradesItensAlmoxarifado().stream().mapToDouble(i -> i.getQuantidade()).sum();
            aux.setQuantidadeTotal(qtdTotal);
            aux.getGradesItensAlmoxarifado().forEach(i -> i.setItemPedidoAlmoxarifado(aux));
        }
    }

    /**
     * Returns without changing anything when the grouping option is not affirmative.
     */
    public void mesclarItens(OpcoesEstoque op) {
        if (!CompOpcoes.isAffirmative(helperOpcoesEstoque.build(op)
                .getItens(), EnumConstOpEstoqueOp.AGRUPAR_ITENS_PED_ALMOX_PR_IGUAIS)) {
            return;
        }
        PedidoAlmoxarifado pedidoAlmoxarifado = get();
        List<ItemPedidoAlmoxarifado> ret = new LinkedList<>();
        Optional<ItemPedidoAlmoxarifado> found;
        // A null item list is read as empty, so the request ends up with an empty list.
        for (ItemPedidoAlmoxarifado aux : Optional.ofNullable(pedidoAlmoxarifado.getItensPedido())
                .orElse(new LinkedList<>())) {
            // ret holds only the first item seen for each product, cost centre and original
            // product combination, so at most one match exists.
            found = ret.stream().filter(i
                    -> TMethods.isEquals(i.getProduto(), aux.getProduto())
                    && TMethods.isEquals(i.getCentroCusto(), aux.getCentroCusto())
                    && TMethods.isEquals(i.getProdutoOriginal(), aux.getProdutoOriginal()
                    )).findFirst();
            if (found.isPresent()) {
                ItemPedidoAlmoxarifado item = found.get();
                // If both items have text, the observations are joined with a newline. If only the
                // incoming item has text, it is copied. Otherwise the kept item's text stays as it
                // is.
                if (TMethods.isStrWithData(item.getObservacao()) && TMethods.isStrWithData(aux.getObservacao())) {
                    item.setObservacao(item.getObservacao() + "\n" + aux.getObservacao());
                } else {
                    if (!TMethods.isStrWithData(item.getObservacao()) && TMethods.isStrWithData(aux.getObservacao())) {
                        item.setObservacao(aux.getObservacao());
                    }
                }
                mesclarGrades(item, aux);
            } else {
                // A kept item without observation text gets an empty string instead of null.
                if (!TMethods.isStrWithData(aux.getObservacao())) {
                    aux.setObservacao("");
                }
                ret.add(aux);
            }
        }
        // Grade quantities changed during merging, so the totals and parent links are rebuilt
        // after the list is replaced.
        pedidoAlmoxarifado.setItensPedido(ret);
        calcularQtdTotal();
    }

    /**
     * Adds source's grades into dest's own list in place. A grade matches when both colour grade
     * and original colour grade are equal, and the quantities are then summed: dest 2 plus source
     * 3 gives 5. An unmatched grade is moved over and its parent is set to dest. Source's list is
     * left as it was.
     */
    public void mesclarGrades(ItemPedidoAlmoxarifado dest, ItemPedidoAlmoxarifado source) {
        List<GradeItemPedidoAlmoxarifado> ret = dest.getGradesItensAlmoxarifado();
        for (GradeItemPedidoAlmoxarifado gr : source.getGradesItensAlmoxarifado()) {
            Optional<GradeItemPedidoAlmoxarifado> found = ret.stream().filter(i
                    -> TMethods.isEquals(i.getGradeCor(), gr.getGradeCor())
                    && TMethods.isEquals(i.getGradeCorOriginal(), gr.getGradeCorOriginal())).findFirst();
            if (found.isPresent()) {
                found.get().setQuantidade(gr.getQuantidade() + found.get().getQuantidade());
            } else {
                gr.setItemPedidoAlmoxarifado(dest);
                ret.add(gr);
            }
        }
    }
}
