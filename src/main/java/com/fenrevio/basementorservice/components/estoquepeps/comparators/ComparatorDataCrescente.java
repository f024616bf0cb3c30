/*
 * Orders stock entries by evaluation day, earliest first, comparing dates with the time of day
 * removed; entries on the same day, or with a missing date, are then ordered by evaluation
 * quantity, smallest first.
 */
package com.fenrevio.basementorservice.components.estoquepeps.comparators;

import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDisp;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Comparator;
import java.util.Date;

public class ComparatorDataCrescente implements Comparator<InterfaceEstoqueDisp> {

    @Override
    public int compare(InterfaceEstoqueDisp o1, InterfaceEstoqueDisp o2) {
        Date d1 = ToolDate.dataSemHora(o1.getDataAvaliacao());
        Date d2 = ToolDate.dataSemHora(o2.getDataAvaliacao());
        // Both dates must be non-null to compare them, so an entry without a date falls through to
        // the quantity comparison instead of failing. Two entries from the same day at different
        // hours also tie here.
        if (!ToolMethods.isEquals(d1, d2) && (d1 != null && d2 != null)) {
            return d1.compareTo(d2);
        } else {
            return o1.getQuantidadeAvaliacao().compareTo(o2.getQuantidadeAvaliacao());
        }
    }
}
