package com.fenrevio.basementorbanks.services.impl.payments.dda.model;

import lombok.Getter;
import lombok.Setter;

public class DDA {

    @Getter
    @Setter
    public static class Title {

        private String beneficiary;
        private String code;
        private String dueDate;
        private String finalBeneficiary;
        private String nominalValue;
        private String payerDocumentNumber;
        private String paymentLimitDate;
    }
}
