/*
 * Mirrors a production item's other-cost lines into entries of a cost composition list passed in
 * at construction. Each line gets a matching entry, new or reused, whose values, date and quantity
 * are copied from the line, and entries whose line is no longer on the item are removed. Entries
 * without an other-cost line are left in the list.
 */
package com.fenrevio.basementorservice.service.impl.comunicadoproducao.composicaocustos;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemComProdOutrosCustos;
import com.fenrevio.basementor.model.vo.ItemComposicaoCusto;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class AuxAvaliaCompCustosOutrosCustos extends AuxBaseAvaliaCompCustos{

    private final List<ItemComposicaoCusto> itensComposicaoCusto;

    public AuxAvaliaCompCustosOutrosCustos(List<ItemComposicaoCusto> itensComposicaoCusto) {
        this.itensComposicaoCusto = itensComposicaoCusto;
    }

    /**
     * dataRef is used only when a new entry is created, and the line's own date then overwrites
     * it. An item with no other-cost lines ends with all other-cost entries removed from the list.
     */
    public void getItemComposicaoCustoOutrosCustos(ItemComunicadoProducao it, Date dataRef, Empresa emp) {
        List<ItemComposicaoCusto> itensProcessados = new LinkedList<>();
        for (ItemComProdOutrosCustos item : it.getItensOutrosCustos()) {
            Optional<ItemComposicaoCusto> found = itensComposicaoCusto.stream()
                    .filter(i -> isEquals(i.getItemOutrosCustos(), item))
                    .findFirst();
            ItemComposicaoCusto io;
            if (found.isPresent()) {
                io = found.get();
            } else {
                io = newItemComposicaoCusto(emp, dataRef);
                io.setItemOutrosCustos(item);
                itensComposicaoCusto.add(io);
            }
            io.setItemComProducao(it);
            // Values are replaced rather than added, so running again with the same lines leaves
            // the entries as they were.
            io.setValorInicial(item.getValor());
            io.setValorReal(item.getValor());
            io.setDataReferencia(item.getDataReferencia());
            io.setQuantidadeRef(item.getQuantidade());
            itensProcessados.add(io);
        }

        // finaliza processando e removendo intes n existentes.
        processarRemoverItensNProcessados(itensComposicaoCusto, itensProcessados);
    }

    /*Remove todos os ItensCompCusto nao processados.*/
    private void processarRemoverItensNProcessados(final List<ItemComposicaoCusto> itensComposicaoCusto, final List<ItemComposicaoCusto> itensProcessados) {
        List toRem = new LinkedList();
        for (ItemComposicaoCusto item : itensComposicaoCusto) {
            Optional found = itensProcessados.stream().filter(i -> isEquals(item.getItemOutrosCustos(), i.getItemOutrosCustos())).findFirst();
            if (!found.isPresent() && item.getItemOutrosCustos() != null) {
                toRem.add(item);
            }
        }
        itensComposicaoCusto.removeAll(toRem);
    }

    private boolean isEquals(ItemComProdOutrosCustos itemOutrosCustos, ItemComProdOutrosCustos item) {
        return TMethods.isEquals(itemOutrosCustos, item);
    }
}
