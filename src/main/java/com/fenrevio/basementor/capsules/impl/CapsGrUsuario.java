package com.fenrevio.basementor.capsules.impl;

/**
 * Id of a user group, as handed to the services. The service layer holds the same capsule as
 * {@link com.fenrevio.basementorservice.capsules.impl.CapsGrUsuario}; this name is kept for the callers
 * that still import it from here.
 */
public class CapsGrUsuario extends com.fenrevio.basementorservice.capsules.impl.CapsGrUsuario {

    public CapsGrUsuario() {
    }

    public CapsGrUsuario(Long identificador) {
        super(identificador);
    }
}
