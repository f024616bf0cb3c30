package com.fenrevio.basementorbanks.services;


public class BankFactory {

    public static Object get() {
        // DRAFT-BODY
        return null;
    }
}
