package com.fenrevio.basementor.capsules.impl;


public class CapsGrUsuario {

    public Object get() {
        // DRAFT-BODY
        return null;
    }
}
