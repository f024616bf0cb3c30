/*
 * Orders stock entries by full evaluation timestamp, newest first, because the operands are
 * swapped, with ties broken by evaluation quantity in ascending order.
 */
package com.fenrevio.basementorservice.components.estoquepeps.comparators;

import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDisp;

import java.util.Comparator;

public class ComparatorDataDecrescente implements Comparator<InterfaceEstoqueDisp> {

    @Override
    public int compare(InterfaceEstoqueDisp o1, InterfaceEstoqueDisp o2) {
        int res = o2.getDataAvaliacao().compareTo(o1.getDataAvaliacao());
        if (res != 0) return res;
        return o1.getQuantidadeAvaliacao().compareTo(o2.getQuantidadeAvaliacao());
    }
}
