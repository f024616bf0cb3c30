/*
 * The store's authorization code and consumer credentials; requestToken URL-encodes all three, so
 * none may be null.
 */
package com.fenrevio.basementorclientwebservices.tray.model.token;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTrayRequestToken {

    private String code;
    private String consumerKey;
    private String consumerSecret;

    public DTOTrayRequestToken() {
    }
}
