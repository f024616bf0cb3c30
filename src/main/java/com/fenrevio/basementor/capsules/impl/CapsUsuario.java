package com.fenrevio.basementor.capsules.impl;

/**
 * Id of a user, as handed to the services. The service layer holds the same capsule as
 * {@link com.fenrevio.basementorservice.capsules.impl.CapsUsuario}; this name is kept for the callers
 * that still import it from here.
 */
public class CapsUsuario extends com.fenrevio.basementorservice.capsules.impl.CapsUsuario {

    public CapsUsuario() {
    }

    public CapsUsuario(Long identificador) {
        super(identificador);
    }
}
