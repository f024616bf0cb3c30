package com.fenrevio.basementor.capsules.impl;

/**
 * Id of a company group, as handed to the services. The service layer holds the same capsule as
 * {@link com.fenrevio.basementorservice.capsules.impl.CapsGrEmpresa}; this name is kept for the callers
 * that still import it from here.
 */
public class CapsGrEmpresa extends com.fenrevio.basementorservice.capsules.impl.CapsGrEmpresa {

    public CapsGrEmpresa() {
    }

    public CapsGrEmpresa(Long identificador) {
        super(identificador);
    }
}
