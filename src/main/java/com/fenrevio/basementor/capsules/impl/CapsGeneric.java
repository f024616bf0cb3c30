package com.fenrevio.basementor.capsules.impl;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementorservice.capsules.BaseCaps;

/**
 * Id of a record of the entity E, as handed to the services (e.g. CapsGeneric&lt;Nodo&gt; carries a node id).
 */
public class CapsGeneric<E extends InterfaceVO> implements BaseCaps<Long, E> {

    private Long identificador;

    public CapsGeneric() {
    }

    public CapsGeneric(Long identificador) {
        this.identificador = identificador;
    }

    @Override
    public Long get() {
        return identificador;
    }

    @Override
    public void set(Long valor) {
        this.identificador = valor;
    }

    public static <E extends InterfaceVO> CapsGeneric<E> n(Long identificador) {
        return new CapsGeneric<>(identificador);
    }
}
