package com.fenrevio.basementorbanks.model;

/**
 * Access token of the bank API for a workspace's credentials.
 */
public class BankToken extends com.fenrevio.basementorbanks.auth.model.BankToken {

    public BankToken() {
    }

    public BankToken(BankCredentials credentials, String accessToken, String tokenType, long expiresInSeconds) {
        super(credentials, accessToken, tokenType, expiresInSeconds);
    }

    public BankCredentials getBankCredentials() {
        return (BankCredentials) getCredentials();
    }
}
