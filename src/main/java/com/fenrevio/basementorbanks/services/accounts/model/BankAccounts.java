/*
 * Carries the account numbers and branches that SantanderAccountsImpl copies from the client's
 * result, one Account per account returned.
 */
package com.fenrevio.basementorbanks.services.accounts.model;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankAccounts {

    private List<BankAccounts.Account> accounts;

    @Getter
    @Setter
    public static class Account {

        private String accountNumber;
        private String branchCode;
    }
}
