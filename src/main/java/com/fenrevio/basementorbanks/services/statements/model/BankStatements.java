package com.fenrevio.basementorbanks.services.statements.model;

import com.fenrevio.basementorbanks.services.impl.statements.model.Statements;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Statement lines of an account, with the query that produced them.
 */
@Getter
@Setter
public class BankStatements {

    private BankStatementParams params;
    private List<Statements.Statement> statements;
}
