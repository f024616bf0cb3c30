package com.fenrevio.basementorbanks.services.impl.accounts.model;

import com.fenrevio.basementorbanks.constants.BankType;
import com.fenrevio.basementorbanks.model.BankToken;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AccountsParams {

    private BankType bankNumber;
    private Boolean requestAll;

    public AccountsParams(BankToken bankToken) {
        // DRAFT-BODY
    }

    public AccountsParams() {
    }
}
