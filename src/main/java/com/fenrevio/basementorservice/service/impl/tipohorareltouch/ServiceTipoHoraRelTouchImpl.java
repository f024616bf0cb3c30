/*
 * Spring service for TipoHoraRelTouch records. On top of the inherited generic operations, it adds
 * one lookup that resolves an EnumConstTipoHoraRelTouch constant to its stored record through the
 * DAO.
 */
package com.fenrevio.basementorservice.service.impl.tipohorareltouch;

import com.fenrevio.basementor.constants.enums.touch.EnumConstTipoHoraRelTouch;
import com.fenrevio.basementor.model.vo.TipoHoraRelTouch;
import com.fenrevio.basementorservice.dao.impl.DaoTipoHoraRelTouchImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoHoraRelTouchImpl extends ServiceGenericEntityImpl<TipoHoraRelTouch, Long, DaoTipoHoraRelTouchImpl> {

    @Autowired
    public ServiceTipoHoraRelTouchImpl(DaoTipoHoraRelTouchImpl dao) {
        super(dao);
    }

    /**
     * No validation happens here: the constant goes unchanged to DaoTipoHoraRelTouchImpl.get, and
     * the result comes back as the DAO returns it.
     */
    public TipoHoraRelTouch get(EnumConstTipoHoraRelTouch tp) {
        return getDao().get(tp);
    }
}
