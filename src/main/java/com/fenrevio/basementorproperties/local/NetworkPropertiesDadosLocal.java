package com.fenrevio.basementorproperties.local;


public class NetworkPropertiesDadosLocal {

    public static String getInstance() {
        // DRAFT-BODY
        return null;
    }
}
