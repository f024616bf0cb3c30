/*
 * Wraps one Long identifier, kept in idUsuario, under the GrupoEmpresa model type. n is a shortcut
 * for the one-argument constructor, and set can change the value later.
 */
package com.fenrevio.basementorservice.capsules.impl;

import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.capsules.BaseCaps;

public class CapsGrEmpresa implements BaseCaps<Long, GrupoEmpresa> {

    Long idUsuario;

    public CapsGrEmpresa(Long identificador) {
        this.idUsuario = identificador;
    }

    public CapsGrEmpresa() {
    }

    @Override
    public Long get() {
        return idUsuario;
    }

    @Override
    public void set(Long valor) {
        this.idUsuario = valor;
    }

    public static CapsGrEmpresa n(Long identificador) {
        return new CapsGrEmpresa(identificador);
    }

}
