package com.fenrevio.basementorvalidator.others.date;

import com.fenrevio.basementorvalidator.entities.ValidImpl;

import java.util.Date;

import org.springframework.stereotype.Component;

/**
 * Checks a period given as two timestamps in milliseconds.
 */
@Component
public class ValidateDate {

    /**
     * Both dates are required and the start may not come after the end; equal dates pass.
     */
    public ValidImpl isValidDates(Long dataInicial, Long dataFinal) {
        ValidImpl result = new ValidImpl();
        if (dataInicial == null) {
            result.addError("error.campo.obrigatorio", "dataInicial");
        }
        if (dataFinal == null) {
            result.addError("error.campo.obrigatorio", "dataFinal");
        }
        if (dataInicial != null && dataFinal != null && dataInicial > dataFinal) {
            result.addError("V.VAL.0019.001", new Date(dataInicial), new Date(dataFinal));
        }
        return result;
    }
}
