package com.fenrevio.basementorvalidator.others.date;

import com.fenrevio.basementorvalidator.entities.ValidImpl;

public class ValidateDate {

    public ValidImpl isValidDates(Long longValue, Long longValue2) {
        // DRAFT-BODY
        return null;
    }
}
