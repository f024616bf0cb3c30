package com.fenrevio.basementorbanks.services.impl.statements.model;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Statements {

    private List<Statements.Statement> statements;

    @Getter
    @Setter
    public static class Statement {

        private Double amount;
        private String creditDebitType;
        private Date transactionDate;
        private String transactionName;
    }
}
