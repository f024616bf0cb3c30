/*
 * Reads the accounts a token can see straight from a SantanderClient and copies each one's number
 * and branch into the accounts/model BankAccounts shape. It builds the client directly, without
 * the bank-type check that BankService makes, and it turns a refusal into a BankException instead
 * of returning it.
 */
package com.fenrevio.basementorbanks.services.accounts.impl.santander;

import com.fenrevio.basementorbanks.auth.model.BankToken;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.accounts.model.BankAccounts;
import com.fenrevio.basementorbanks.services.accounts.model.BankAccountsParams;
import com.fenrevio.basementorbanks.services.impl.accounts.model.Accounts;
import com.fenrevio.basementorbanks.services.impl.santander.SantanderClient;

import java.util.ArrayList;

/**
 * Accounts of the Santander API for the token's credentials.
 */
public class SantanderAccountsImpl {

    public SantanderAccountsImpl() {
    }

    public BankAccounts getAccounts(BankAccountsParams bankAccountsParams) throws BankException {
        BankToken token = bankAccountsParams == null ? null : bankAccountsParams.getToken();
        // Null params, a null token or a token without credentials all stop here, before any
        // client is built.
        if (token == null || token.getCredentials() == null) {
            throw new BankException("Token de acesso ao banco nao informado");
        }
        SantanderClient client = new SantanderClient(token.getCredentials());
        // Boolean.TRUE.equals turns a null requestAll into false instead of failing on unboxing.
        ProcessResult<Object, Accounts> r = client.getAccounts(token, Boolean.TRUE.equals(bankAccountsParams.getRequestAll()));
        if (!r.isOk()) {
            throw new BankException("Santander recusou a consulta de contas: " + r.getErrorsAsString());
        }
        BankAccounts result = new BankAccounts();
        result.setAccounts(new ArrayList<>());
        // Only the account number and branch are copied; the bank code, type and myID of the
        // client's accounts are dropped.
        for (Accounts.Account a : r.getResult().getAccounts()) {
            BankAccounts.Account acc = new BankAccounts.Account();
            acc.setAccountNumber(a.getAccountNumber());
            acc.setBranchCode(a.getBranchCode());
            result.getAccounts().add(acc);
        }
        return result;
    }
}
