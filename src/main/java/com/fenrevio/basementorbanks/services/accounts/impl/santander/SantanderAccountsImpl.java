package com.fenrevio.basementorbanks.services.accounts.impl.santander;

import com.fenrevio.basementorbanks.services.accounts.model.BankAccounts;
import com.fenrevio.basementorbanks.services.accounts.model.BankAccountsParams;

public class SantanderAccountsImpl {

    public SantanderAccountsImpl() {
    }

    public BankAccounts getAccounts(BankAccountsParams bankAccountsParams) {
        // DRAFT-BODY
        return null;
    }
}
