package com.fenrevio.basementorlogger.impl;


public class Repository {

    public static String getInstance() {
        // DRAFT-BODY
        return null;
    }
}
