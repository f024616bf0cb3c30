package com.fenrevio.basementorbanks.services.impl.statements.model;

import com.fenrevio.basementorbanks.services.impl.statements.impl.santander.constants.EnumCreditDebitType;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Lines of an account statement, from the bank API or from an OFX file.
 */
@Getter
public class Statements {

    private final List<Statement> statements = new LinkedList<>();

    @Getter
    @Setter
    public static class Statement {

        private Date transactionDate;
        private String transactionName;
        /**
         * Always positive; the direction is creditDebitType.
         */
        private Double amount;
        private EnumCreditDebitType creditDebitType;
        private String documentNumber;
    }
}
