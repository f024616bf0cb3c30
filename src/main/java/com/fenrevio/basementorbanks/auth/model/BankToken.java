package com.fenrevio.basementorbanks.auth.model;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * OAuth access token issued by the bank for the credentials, valid until expiresAt.
 */
@Getter
@Setter
public class BankToken {

    /**
     * Seconds before the real expiry at which the token is already treated as expired, so a
     * request never leaves with a token about to lapse.
     */
    private static final long MARGEM_SEGUNDOS = 30;

    private BankCredentials credentials;
    private String accessToken;
    private String tokenType = "Bearer";
    private Date expiresAt;

    public BankToken() {
    }

    public BankToken(BankCredentials credentials, String accessToken, String tokenType, long expiresInSeconds) {
        this.credentials = credentials;
        this.accessToken = accessToken;
        if (tokenType != null && !tokenType.isBlank()) {
            this.tokenType = tokenType;
        }
        this.expiresAt = new Date(System.currentTimeMillis() + expiresInSeconds * 1000L);
    }

    public boolean isExpired() {
        return expiresAt == null || System.currentTimeMillis() >= expiresAt.getTime() - MARGEM_SEGUNDOS * 1000L;
    }

    /**
     * Value of the Authorization header, e.g. "Bearer abc".
     */
    public String getAuthorization() {
        return tokenType + " " + accessToken;
    }
}
