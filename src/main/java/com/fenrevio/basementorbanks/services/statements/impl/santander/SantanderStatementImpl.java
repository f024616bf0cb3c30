/*
 * Fetches a Santander account's statement for a period. It checks the request and its token, then
 * copies the account, branch and dates into a StatementParams. It calls SantanderClient with the
 * token's credentials and wraps the returned lines with the original request in a BankStatements.
 * A refused query becomes a BankException naming the branch/account and the client's errors.
 */
package com.fenrevio.basementorbanks.services.statements.impl.santander;

import com.fenrevio.basementorbanks.auth.model.BankToken;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.impl.santander.SantanderClient;
import com.fenrevio.basementorbanks.services.impl.statements.model.StatementParams;
import com.fenrevio.basementorbanks.services.impl.statements.model.Statements;
import com.fenrevio.basementorbanks.services.statements.model.BankStatementParams;
import com.fenrevio.basementorbanks.services.statements.model.BankStatements;

/**
 * Statement of a Santander account in a period.
 */
public class SantanderStatementImpl {

    public SantanderStatementImpl() {
    }

    public BankStatements getStatements(BankStatementParams bankStatementParams) throws BankException {
        if (bankStatementParams == null) {
            throw new BankException("Parametros do extrato nao informados");
        }
        BankToken token = bankStatementParams.getToken();
        if (token == null || token.getCredentials() == null) {
            throw new BankException("Token de acesso ao banco nao informado");
        }
        // The StatementParams is built with a null token because the token goes to the client as a
        // separate argument.
        StatementParams p = new StatementParams(null);
        p.setAccountNumber(bankStatementParams.getAccount());
        p.setBranchCode(bankStatementParams.getBranchCode());
        p.setInitialDate(bankStatementParams.getInitialDate());
        p.setFinalDate(bankStatementParams.getFinalDate());
        ProcessResult<StatementParams, Statements> r = new SantanderClient(token.getCredentials()).getStatements(token, p);
        if (!r.isOk()) {
            // For branch 0001 and account 12345 the message reads '... conta 0001/12345: '
            // followed by the client's errors.
            throw new BankException("Santander recusou a consulta do extrato da conta " + bankStatementParams.getBranchCode()
                    + "/" + bankStatementParams.getAccount() + ": " + r.getErrorsAsString());
        }
        BankStatements result = new BankStatements();
        result.setParams(bankStatementParams);
        result.setStatements(r.getResult().getStatements());
        return result;
    }
}
