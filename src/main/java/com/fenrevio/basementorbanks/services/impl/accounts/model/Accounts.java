package com.fenrevio.basementorbanks.services.impl.accounts.model;

import java.util.LinkedList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Accounts returned by the bank.
 */
@Getter
public class Accounts {

    private final List<Account> accounts = new LinkedList<>();

    @Getter
    @Setter
    public static class Account {

        private String bankCode;
        private String branchCode;
        private String accountNumber;
        private String type;
        /**
         * Identifier of the matching account in the ERP, set by the caller.
         */
        private String myID;

        @Override
        public String toString() {
            return bankCode + "/" + branchCode + "/" + accountNumber;
        }
    }
}
