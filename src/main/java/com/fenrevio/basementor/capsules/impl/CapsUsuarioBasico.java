package com.fenrevio.basementor.capsules.impl;


public class CapsUsuarioBasico {

    public Long get() {
        // DRAFT-BODY
        return null;
    }
}
