/*
 * Spring service for TiposDefeitos that adds nothing of its own: all operations come from
 * ServiceGenericEntityImpl with Long ids, backed by the injected DaoTiposDefeitosImpl passed to
 * the superclass.
 */
package com.fenrevio.basementorservice.service.impl.tiposdefeitos;

import com.fenrevio.basementor.model.vo.TiposDefeitos;
import com.fenrevio.basementorservice.dao.impl.DaoTiposDefeitosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTiposDefeitosImpl extends ServiceGenericEntityImpl<TiposDefeitos, Long, DaoTiposDefeitosImpl> {

    @Autowired
    public ServiceTiposDefeitosImpl(DaoTiposDefeitosImpl dao) {
        super(dao);
    }
}
