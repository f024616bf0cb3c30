/*
 * Wraps one Long identifier under the Usuario model type. It starts empty or is built by the
 * constructor or by n, and the value stays mutable through set.
 */
package com.fenrevio.basementorservice.capsules.impl;

import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.capsules.BaseCaps;

public class CapsUsuario implements BaseCaps<Long, Usuario> {

    Long idUsuario;

    public CapsUsuario(Long identificador) {
        this.idUsuario = identificador;
    }

    public CapsUsuario() {
    }

    @Override
    public Long get() {
        return idUsuario;
    }

    @Override
    public void set(Long valor) {
        this.idUsuario = valor;
    }

    public static CapsUsuario n(Long identificador) {
        return new CapsUsuario(identificador);
    }

}
