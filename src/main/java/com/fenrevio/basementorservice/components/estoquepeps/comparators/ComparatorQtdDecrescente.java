/*
 * Orders stock entries by evaluation quantity, largest first, because o2 is compared against o1
 * rather than the other way round.
 */
package com.fenrevio.basementorservice.components.estoquepeps.comparators;

import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDisp;

import java.util.Comparator;

public class ComparatorQtdDecrescente implements Comparator<InterfaceEstoqueDisp> {

    @Override
    public int compare(InterfaceEstoqueDisp o1, InterfaceEstoqueDisp o2) {
        return o2.getQuantidadeAvaliacao().compareTo(o1.getQuantidadeAvaliacao());
    }
}
