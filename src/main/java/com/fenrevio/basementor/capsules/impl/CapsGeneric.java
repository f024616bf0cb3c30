package com.fenrevio.basementor.capsules.impl;


public class CapsGeneric<T> {

    public Object get() {
        // DRAFT-BODY
        return null;
    }
}
