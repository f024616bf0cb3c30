package com.fenrevio.basementor.capsules.impl;


public class CapsGrEmpresa {

    public Long get() {
        // DRAFT-BODY
        return null;
    }
}
