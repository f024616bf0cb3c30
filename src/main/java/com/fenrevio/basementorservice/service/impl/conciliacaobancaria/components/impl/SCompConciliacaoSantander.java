/*
 * Santander version of the reconciliation hooks. It builds credentials from the certificate
 * configuration, gets a token from SantanderAuthImpl, lists every account with
 * SantanderAccountsImpl and asks SantanderStatementImpl for each account's statements. Where the
 * generic flow would quietly return null, the token and account steps here throw instead, so
 * conciliar only returns null when no account has statements.
 */
package com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components.impl;

import com.fenrevio.basementorbanks.auth.impl.santander.SantanderAuthImpl;
import com.fenrevio.basementorbanks.auth.model.BankCredentials;
import com.fenrevio.basementorbanks.auth.model.BankToken;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.services.accounts.impl.santander.SantanderAccountsImpl;
import com.fenrevio.basementorbanks.services.accounts.model.BankAccounts;
import com.fenrevio.basementorbanks.services.accounts.model.BankAccountsParams;
import com.fenrevio.basementorbanks.services.statements.impl.santander.SantanderStatementImpl;
import com.fenrevio.basementorbanks.services.statements.model.BankStatementParams;
import com.fenrevio.basementorbanks.services.statements.model.BankStatements;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components.SCompBankCredentials;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SCompConciliacaoSantander extends SCompConciliacaoGeneric {

    @Autowired
    private SCompBankCredentials bankCredentials;

    /**
     * A new SantanderAuthImpl is made for each call, and no token is kept between reconciliations.
     */
    @Override
    protected BankToken getToken(Long configuracaoCertificado) throws BankException, ExceptionObjNotFound {

        BankCredentials credentials = bankCredentials.getCredentials(configuracaoCertificado);

        SantanderAuthImpl santanderAuth = new SantanderAuthImpl();
        BankToken token = santanderAuth.getToken(credentials);

        if (TMethods.isNotNull(token)) {
            return token;
        } else {
            // A null token becomes a BankException, so the generic null-token branch is never
            // taken for this bank.
            throw new BankException("E.ERP.1671.004");
        }

    }

    /**
     * setRequestAll asks for the full account list and not just one page.
     */
    @Override
    protected BankAccounts findAccounts(BankToken token) throws BankException, ExceptionObjNotFound, ExceptionInvalidData {

        BankAccountsParams params = new BankAccountsParams(token);
        params.setRequestAll(true);
        SantanderAccountsImpl santanderAccounts = new SantanderAccountsImpl();
        BankAccounts accounts = santanderAccounts.getAccounts(params);

        if (TMethods.isNotNull(accounts) && TMethods.isWithData(accounts.getAccounts())) {
            return accounts;
        } else {
            // A null result or an empty account list is raised as ExceptionInvalidData rather than
            // returned.
            throw new ExceptionInvalidData("E.ERP.1671.005", new Object[]{});
        }

    }

    /**
     * The request is identified by the account's number and branch code; the generic build later
     * uses the same two values to find the local ContaValores.
     */
    @Override
    protected BankStatements findStatements(BankAccounts.Account account, BankToken token, Date dataInicial, Date dataFinal) throws BankException {

        SantanderStatementImpl santanderStatement = new SantanderStatementImpl();

        BankStatementParams paramStatements = new BankStatementParams();
        paramStatements.setToken(token);
        paramStatements.setAccount(account.getAccountNumber());
        paramStatements.setBranchCode(account.getBranchCode());
        paramStatements.setFinalDate(dataFinal);
        paramStatements.setInitialDate(dataInicial);
        // setRequestAll asks for every statement in the range; a null or empty result is passed
        // back unchecked for conciliar to skip.
        paramStatements.setRequestAll(true);

        return santanderStatement.getStatements(paramStatements);

    }

}
