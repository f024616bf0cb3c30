/*
 * Repository for TipoHoraRelTouch that fetches the single row whose tipoHora matches the value of
 * an EnumConstTipoHoraRelTouch constant.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.touch.EnumConstTipoHoraRelTouch;
import com.fenrevio.basementor.model.vo.TipoHoraRelTouch;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoHoraRelTouchImpl extends DaoGenericEntityImpl<TipoHoraRelTouch, Long> {

    /**
     * A null tp throws NullPointerException when getValue is called, before any query runs.
     */
    public TipoHoraRelTouch get(EnumConstTipoHoraRelTouch tp) {
        return toUnique(
                restrictions(
                        eq("tipoHora", tp.getValue())
                )
        );
    }
}
