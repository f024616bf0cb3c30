/*
 * Holds one price pre-table record, set through the constructor or build and read back with get.
 * It also searches that table's linked-table entries. One search finds the entry flagged as the
 * reference table. Another finds the entry whose linked table matches a given table. A third finds
 * a product's row inside the reference table's product list. Each search returns the first match
 * in list order, or null when nothing matches.
 */
package com.fenrevio.basementorservice.helpers.impl.pretabelaprecos;

import com.fenrevio.basementor.model.vo.PreTabelaPrecoBase;
import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseTabBaseVinc;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class HelperPreTabelaPrecos implements AbstractHelper<PreTabelaPrecoBase> {

    /**
     * Instance state set by the constructor or build; as a component bean the same instance, and
     * so this field, is shared by every caller that injects it.
     */
    private PreTabelaPrecoBase preTabPreco;

    public HelperPreTabelaPrecos() {
    }

    public HelperPreTabelaPrecos(PreTabelaPrecoBase produto) {
        this.preTabPreco = produto;
    }

    @Override
    public PreTabelaPrecoBase get() {
        return preTabPreco;
    }

    @Override
    public HelperPreTabelaPrecos build(PreTabelaPrecoBase data) {
        this.preTabPreco = data;
        return this;
    }

    /**
     * Finds the reference entry first, then scans its linked table's products comparing with
     * ToolMethods.isEquals. Returns null if there is no reference entry, the entry has no linked
     * table, or no product matches.
     */
    public TabelaPrecoBaseProduto getTabPrecoRefProd(List<PreTabelaPrecoBaseTabBaseVinc> vinculadas, Produto produto) {
        PreTabelaPrecoBaseTabBaseVinc pr = getTabPrecoRefProd(vinculadas);
        if (pr != null && pr.getTabelaVinculada() != null) {
            Optional<TabelaPrecoBaseProduto> found = pr.getTabelaVinculada().getProdutos().stream().filter(i -> ToolMethods.isEquals(produto, i.getProduto())).findFirst();
            return found.isPresent() ? found.get() : null;
        }
        return null;
    }

    /**
     * If several entries are flagged as reference, the earliest in the list wins.
     */
    public PreTabelaPrecoBaseTabBaseVinc getTabPrecoRefProd(List<PreTabelaPrecoBaseTabBaseVinc> vinculadas) {
        Optional<PreTabelaPrecoBaseTabBaseVinc> found = vinculadas.stream().filter(i -> ToolMethods.isAffirmative(i.getTabReferencia())).findFirst();
        return found.isPresent() ? found.get() : null;
    }

    /**
     * Matches by comparing tabBase with each entry's linked table through ToolMethods.isEquals.
     */
    public PreTabelaPrecoBaseTabBaseVinc getTabPrecoRefProd(List<PreTabelaPrecoBaseTabBaseVinc> vinculadas, TabelaPrecoBase tabBase) {
        Optional<PreTabelaPrecoBaseTabBaseVinc> found = vinculadas.stream().filter(i -> ToolMethods.isEquals(tabBase, i.getTabelaVinculada())).findFirst();
        return found.isPresent() ? found.get() : null;
    }

}
