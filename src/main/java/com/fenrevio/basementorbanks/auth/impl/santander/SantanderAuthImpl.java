package com.fenrevio.basementorbanks.auth.impl.santander;

import com.fenrevio.basementorbanks.auth.model.BankCredentials;
import com.fenrevio.basementorbanks.auth.model.BankToken;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.model.BankResponse;
import com.fenrevio.basementorbanks.services.impl.santander.SantanderClient;

/**
 * Authentication at the Santander API (OAuth2 client_credentials over mutual TLS) for the
 * credentials of a certificate configuration.
 */
public class SantanderAuthImpl {

    public SantanderAuthImpl() {
    }

    /**
     * Asks the bank for an access token. A refusal by the bank (wrong client id/secret or
     * certificate) raises BankException with the bank's message.
     */
    public BankToken getToken(BankCredentials bankCredentials) throws BankException {
        if (bankCredentials == null) {
            throw new BankException("Credenciais do banco nao informadas");
        }
        SantanderClient client = new SantanderClient(bankCredentials);
        BankResponse r = client.requestToken();
        if (!r.isSuccess()) {
            throw new BankException("Santander recusou a autenticacao (HTTP " + r.getStatus() + "): " + r.getErrorsAsString());
        }
        return client.readToken(r, new BankToken());
    }
}
