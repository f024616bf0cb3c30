/*
 * Orders stock entries by evaluation quantity, smallest first, and never looks at their dates.
 */
package com.fenrevio.basementorservice.components.estoquepeps.comparators;

import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDisp;

import java.util.Comparator;

public class ComparatorQtdCrescente implements Comparator<InterfaceEstoqueDisp> {

    @Override
    public int compare(InterfaceEstoqueDisp o1, InterfaceEstoqueDisp o2) {
        return o1.getQuantidadeAvaliacao().compareTo(o2.getQuantidadeAvaliacao());
    }
}
