package com.fenrevio.basementorbanks.services.impl.accounts.model;

import lombok.Getter;
import lombok.Setter;

public class Accounts {

    public Object stream() {
        // DRAFT-BODY
        return null;
    }

    @Getter
    @Setter
    public static class Account {

        private String accountNumber;
        private String branchCode;
        private String myID;
    }
}
