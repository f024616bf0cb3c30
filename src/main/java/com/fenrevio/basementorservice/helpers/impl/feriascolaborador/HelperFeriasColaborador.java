/*
 * Holds a collaborator's vacation record, set by build, and derives the last day of leave from its
 * start date and number of days.
 */
package com.fenrevio.basementorservice.helpers.impl.feriascolaborador;

import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperFeriasColaborador implements AbstractHelper<FeriasColaborador> {

    private FeriasColaborador ferias;


    @Override
    public FeriasColaborador get() {
        return ferias;
    }

    @Override
    public HelperFeriasColaborador build(FeriasColaborador data) {
        this.ferias = data;
        return this;
    }

    public Date getDataGozoFinalFerias() {
        if (!TMethods.isNull(ferias) && !TMethods.isNull(ferias.getDataGozoInicial())) {
            // The count is inclusive, so a 15-day leave starting on the 10th ends on the 24th. The
            // day count must be present whenever a start date is. The method returns null when the
            // record or its start date is missing.
            return ToolDate.nextDays(ferias.getDataGozoInicial(), ferias.getDiasGozoFerias().intValue() - 1);
        }
        return null;
    }
}
