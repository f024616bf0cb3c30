package com.fenrevio.basementorclientwebservices.tray.model.token;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Getter;
import lombok.Setter;

/**
 * Access granted by the store's API: the access and refresh tokens with their expirations, the
 * API host and the store.
 */
@Getter
@Setter
public class TrayToken {

    @JsonProperty("access_token")
    private String accessToken;
    @JsonProperty("refresh_token")
    private String refreshToken;
    @JsonProperty("date_expiration_access_token")
    private String dateExpirationAccessToken;
    @JsonProperty("date_expiration_refresh_token")
    private String dateExpirationRefreshToken;
    @JsonProperty("api_host")
    private String apiHost;
    @JsonProperty("store_id")
    private String storeId;
}
