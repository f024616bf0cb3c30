package com.fenrevio.basementorclientwebservices.asass.model;


public class AsassConnectionParams {

    public AsassConnectionParams(Object value, String texto, Long longValue, boolean booleanValue, boolean booleanValue2) {
        // DRAFT-BODY
    }

    public AsassConnectionParams(String texto, String texto2, Long longValue, boolean booleanValue, boolean booleanValue2) {
        // DRAFT-BODY
    }
}
