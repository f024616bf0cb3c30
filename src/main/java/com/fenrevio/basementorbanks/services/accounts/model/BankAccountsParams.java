package com.fenrevio.basementorbanks.services.accounts.model;

import com.fenrevio.basementorbanks.auth.model.BankToken;
import lombok.Getter;
import lombok.Setter;

/**
 * Query of the accounts reachable with a token; requestAll reads every page.
 */
@Getter
@Setter
public class BankAccountsParams {

    private BankToken token;
    private Boolean requestAll;

    public BankAccountsParams(BankToken bankToken) {
        this.token = bankToken;
    }

    public BankAccountsParams() {
    }
}
