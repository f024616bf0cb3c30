/*
 * Spring service for TipoValoresTitulos that only wires DaoTipoValoresTitulosImpl into
 * ServiceGenericEntityImpl, so every read and write goes through the inherited generic operations
 * keyed by Long.
 */
package com.fenrevio.basementorservice.service.impl.tipovalorestitulos;

import com.fenrevio.basementor.model.vo.TipoValoresTitulos;
import com.fenrevio.basementorservice.dao.impl.DaoTipoValoresTitulosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoValoresTitulosImpl extends ServiceGenericEntityImpl<TipoValoresTitulos, Long, DaoTipoValoresTitulosImpl> {

    @Autowired
    public ServiceTipoValoresTitulosImpl(DaoTipoValoresTitulosImpl dao) {
        super(dao);
    }
}
