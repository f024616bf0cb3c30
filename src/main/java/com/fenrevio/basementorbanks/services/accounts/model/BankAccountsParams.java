package com.fenrevio.basementorbanks.services.accounts.model;

import com.fenrevio.basementorbanks.auth.model.BankToken;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankAccountsParams {

    private Boolean requestAll;

    public BankAccountsParams(BankToken bankToken) {
        // DRAFT-BODY
    }

    public BankAccountsParams() {
    }
}
