package com.fenrevio.basementorservice.components.email;


public class DefaultEmailTrustManager {

    public DefaultEmailTrustManager() {
    }
}
