/*
 * Wraps one Long identifier under the Empresa model type. It starts empty or is built by the
 * constructor or by the static factory n, and set can change it later.
 */
package com.fenrevio.basementorservice.capsules.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.capsules.BaseCaps;

public class CapsEmpresa implements BaseCaps<Long, Empresa> {

    Long idEmpresa;

    public CapsEmpresa(Long identificador) {
        this.idEmpresa = identificador;
    }

    public CapsEmpresa() {
    }

    @Override
    public Long get() {
        return idEmpresa;
    }

    @Override
    public void set(Long valor) {
        this.idEmpresa = valor;
    }

    public static CapsEmpresa n(Long identificador) {
        return new CapsEmpresa(identificador);
    }

}
