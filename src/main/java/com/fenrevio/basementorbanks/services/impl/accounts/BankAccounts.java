package com.fenrevio.basementorbanks.services.impl.accounts;

import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.impl.accounts.model.Accounts;
import com.fenrevio.basementorbanks.services.impl.accounts.model.AccountsParams;

public class BankAccounts {

    public ProcessResult<AccountsParams, Accounts> getAccounts(AccountsParams accountsParams) {
        // DRAFT-BODY
        return null;
    }
}
