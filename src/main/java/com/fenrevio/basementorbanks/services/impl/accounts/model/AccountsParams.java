package com.fenrevio.basementorbanks.services.impl.accounts.model;

import com.fenrevio.basementorbanks.constants.BankType;
import com.fenrevio.basementorbanks.model.BankToken;

import lombok.Getter;
import lombok.Setter;

/**
 * Query of the accounts the credentials can see.
 */
@Getter
@Setter
public class AccountsParams {

    private final BankToken token;
    private BankType bankNumber;
    /**
     * True to read every page; false reads only the first.
     */
    private boolean requestAll;

    public AccountsParams(BankToken token) {
        this.token = token;
    }
}
