/*
 * Repository for TipoRps with two findByCodigo overloads: one takes the codigo string, the other
 * an EnumConstTipoRpsNFSeNac constant.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.rps.EnumConstTipoRpsNFSeNac;
import com.fenrevio.basementor.model.vo.TipoRps;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoRpsImpl extends DaoGenericEntityImpl<TipoRps, Long> {

    public DaoTipoRpsImpl() {
    }

    public TipoRps findByCodigo(String codigo) {
        return toUnique(
                restrictions(
                        eq("codigo", codigo)
                )
        );
    }

    /**
     * Unwraps the enum with getValue and applies the same codigo filter as the String overload; a
     * null constant throws NullPointerException.
     */
    public TipoRps findByCodigo(EnumConstTipoRpsNFSeNac codigo) {
        return toUnique(
                restrictions(
                        eq("codigo", codigo.getValue())
                )
        );
    }

}
