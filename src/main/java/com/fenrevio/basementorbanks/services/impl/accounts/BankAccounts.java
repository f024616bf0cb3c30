/*
 * Accounts service behind BankFactory: it resolves the Santander client from the params' token and
 * returns the client's outcome, relabelled with the caller's params.
 */
package com.fenrevio.basementorbanks.services.impl.accounts;

import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.exceptions.BankNotSupportedException;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.BankService;
import com.fenrevio.basementorbanks.services.impl.accounts.model.Accounts;
import com.fenrevio.basementorbanks.services.impl.accounts.model.AccountsParams;

/**
 * Accounts the company's credentials can see at the bank.
 */
public class BankAccounts extends BankService {

    @Override
    protected String getServiceName() {
        return "contas";
    }

    public ProcessResult<AccountsParams, Accounts> getAccounts(AccountsParams params) throws BankException, BankNotSupportedException {
        // withParams swaps in these params for the client's own; a null params fails here with
        // NullPointerException, before the token check in client runs.
        return client(params.getToken()).getAccounts(params.getToken(), params.isRequestAll()).withParams(params);
    }
}
