package com.fenrevio.basementorproperties.local;


public class NetworkPropertiesLocal {

    public static String getInstance() {
        // DRAFT-BODY
        return null;
    }
}
