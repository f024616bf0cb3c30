package com.fenrevio.basementorbanks.services;

import com.fenrevio.basementorbanks.constants.BankType;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.exceptions.BankNotSupportedException;
import com.fenrevio.basementorbanks.model.BankCredentials;
import com.fenrevio.basementorbanks.model.BankResponse;
import com.fenrevio.basementorbanks.model.BankToken;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.impl.santander.SantanderClient;

/**
 * Base of the bank services: picks the client of the credentials' bank and issues tokens.
 */
public abstract class BankService {

    /**
     * Name of the service, for the not-supported message.
     */
    protected abstract String getServiceName();

    protected SantanderClient client(com.fenrevio.basementorbanks.auth.model.BankCredentials credentials) throws BankException, BankNotSupportedException {
        if (credentials == null) {
            throw new BankException("Credenciais do banco nao informadas");
        }
        if (credentials.getBankType() != BankType.SANTANDER) {
            throw new BankNotSupportedException("O banco " + (credentials.getBankType() == null ? "(nao informado)" : credentials.getBankType().getDescricao())
                    + " nao possui o servico " + getServiceName());
        }
        return new SantanderClient(credentials);
    }

    protected SantanderClient client(BankToken token) throws BankException, BankNotSupportedException {
        if (token == null) {
            throw new BankException("Token de acesso ao banco nao informado");
        }
        return client(token.getCredentials());
    }

    /**
     * Asks the bank for an access token; a refusal comes back in the result, not as an
     * exception.
     */
    public ProcessResult<BankCredentials, BankToken> getToken(BankCredentials credentials) throws BankException, BankNotSupportedException {
        SantanderClient c = client(credentials);
        BankResponse r = c.requestToken();
        if (!r.isSuccess()) {
            return ProcessResult.refused(credentials, r);
        }
        return ProcessResult.ok(credentials, c.readToken(r, new BankToken()), r);
    }
}
