package com.fenrevio.basementorbanks.model;

/**
 * Credentials of a company's workspace at the bank. Same content as the certificate
 * configuration credentials; client id and secret come from the workspace's authentication
 * options.
 */
public class BankCredentials extends com.fenrevio.basementorbanks.auth.model.BankCredentials {

    public BankCredentials() {
    }

    public void setClientId(String clientId) {
        putParams(CLIENT_ID, clientId);
    }

    public void setClientSecret(String clientSecret) {
        putParams(CLIENT_SECRET, clientSecret);
    }
}
