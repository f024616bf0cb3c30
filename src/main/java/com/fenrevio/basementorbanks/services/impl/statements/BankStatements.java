package com.fenrevio.basementorbanks.services.impl.statements;

import com.fenrevio.basementorbanks.model.BankCredentials;
import com.fenrevio.basementorbanks.model.BankToken;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.impl.statements.model.StatementParams;
import com.fenrevio.basementorbanks.services.impl.statements.model.Statements;

public class BankStatements {

    public ProcessResult<StatementParams, Statements> getStatements(StatementParams statementParams) {
        // DRAFT-BODY
        return null;
    }

    public ProcessResult<BankCredentials, BankToken> getToken(BankCredentials bankCredentials) {
        // DRAFT-BODY
        return null;
    }
}
