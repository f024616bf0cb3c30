package com.fenrevio.basementorbanks.services.statements.impl.santander;

import com.fenrevio.basementorbanks.services.statements.model.BankStatementParams;
import com.fenrevio.basementorbanks.services.statements.model.BankStatements;

public class SantanderStatementImpl {

    public SantanderStatementImpl() {
    }

    public BankStatements getStatements(BankStatementParams bankStatementParams) {
        // DRAFT-BODY
        return null;
    }
}
