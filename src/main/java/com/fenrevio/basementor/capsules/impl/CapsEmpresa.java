package com.fenrevio.basementor.capsules.impl;

/**
 * Id of a company, as handed to the services. The service layer holds the same capsule as
 * {@link com.fenrevio.basementorservice.capsules.impl.CapsEmpresa}; this name is kept for the callers
 * that still import it from here.
 */
public class CapsEmpresa extends com.fenrevio.basementorservice.capsules.impl.CapsEmpresa {

    public CapsEmpresa() {
    }

    public CapsEmpresa(Long identificador) {
        super(identificador);
    }
}
