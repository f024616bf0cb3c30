/*
 * Wraps one Long identifier under the Grupo model type. It starts empty or is built by the
 * constructor or by n, and the value stays mutable through set.
 */
package com.fenrevio.basementorservice.capsules.impl;

import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementorservice.capsules.BaseCaps;

public class CapsGrUsuario implements BaseCaps<Long, Grupo> {

    Long idUsuario;

    public CapsGrUsuario(Long identificador) {
        this.idUsuario = identificador;
    }

    public CapsGrUsuario() {
    }

    @Override
    public Long get() {
        return idUsuario;
    }

    @Override
    public void set(Long valor) {
        this.idUsuario = valor;
    }

    public static CapsGrUsuario n(Long identificador) {
        return new CapsGrUsuario(identificador);
    }

}
