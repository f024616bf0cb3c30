/*
 * Holds one page of DDA slips as the client reads them: a list of titles, each with dates, value,
 * payer document and up to two parties.
 */
package com.fenrevio.basementorbanks.services.impl.payments.dda.model;

import java.time.LocalDate;
import java.util.LinkedList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A page of slips issued against the company (authorised direct debit, DDA).
 */
@Getter
public class DDA {

    private final List<Title> titles = new LinkedList<>();

    @Getter
    @Setter
    public static class Title {

        /**
         * Barcode of the slip.
         */
        private String code;
        private LocalDate dueDate;
        private LocalDate paymentLimitDate;
        private Double nominalValue;
        private String payerDocumentNumber;
        /**
         * Null when the bank's entry has no object for that party; finalBeneficiary behaves the
         * same way.
         */
        private Party beneficiary;
        private Party finalBeneficiary;
    }

    @Getter
    @Setter
    public static class Party {

        private String documentNumber;
        private String name;
    }
}
