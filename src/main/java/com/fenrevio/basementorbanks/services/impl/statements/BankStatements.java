/*
 * Hands a statement query to the client that the inherited client() picks for the query's token,
 * and returns that client's ProcessResult as is.
 */
package com.fenrevio.basementorbanks.services.impl.statements;

import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.exceptions.BankNotSupportedException;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.BankService;
import com.fenrevio.basementorbanks.services.impl.statements.model.StatementParams;
import com.fenrevio.basementorbanks.services.impl.statements.model.Statements;

/**
 * Account statements.
 */
public class BankStatements extends BankService {

    @Override
    protected String getServiceName() {
        return "extrato";
    }

    public ProcessResult<StatementParams, Statements> getStatements(StatementParams params) throws BankException, BankNotSupportedException {
        // The same token both chooses the client and goes with the query, so null params throws
        // NullPointerException here.
        return client(params.getToken()).getStatements(params.getToken(), params);
    }
}
