/*
 * Wraps the Long id of a basic user so it can be passed as a BaseCaps of UsuarioBasico; get and
 * set read and replace the one field, and n is a shortcut for the id constructor.
 */
package com.fenrevio.basementor.capsules.impl;

import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementorservice.capsules.BaseCaps;

/**
 * Id of a basic user (UsuarioBasico), as handed to the services.
 */
public class CapsUsuarioBasico implements BaseCaps<Long, UsuarioBasico> {

    /**
     * Stays null when the no-argument constructor is used, until set is called.
     */
    private Long idUsuarioBasico;

    public CapsUsuarioBasico() {
    }

    public CapsUsuarioBasico(Long identificador) {
        this.idUsuarioBasico = identificador;
    }

    @Override
    public Long get() {
        return idUsuarioBasico;
    }

    @Override
    public void set(Long valor) {
        this.idUsuarioBasico = valor;
    }

    public static CapsUsuarioBasico n(Long identificador) {
        return new CapsUsuarioBasico(identificador);
    }
}
