/*
 * Spring service for EstadoCivil entities keyed by Long, built on ServiceGenericEntityImpl, that
 * adds a lookup by eSocial code resolved by DaoEstadoCivilImpl.
 */
package com.fenrevio.basementorservice.service.impl.estadocivil;

import com.fenrevio.basementor.model.vo.EstadoCivil;
import com.fenrevio.basementorservice.dao.impl.DaoEstadoCivilImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEstadoCivilImpl extends ServiceGenericEntityImpl<EstadoCivil, Long, DaoEstadoCivilImpl> {

    @Autowired
    public ServiceEstadoCivilImpl(DaoEstadoCivilImpl genericDao) {
        super(genericDao);
    }

    /**
     * Passes the code string to the DAO unchanged; what a missing code returns is decided there.
     */
    public EstadoCivil getByCodigoEsocial(String estCiv) {
        return getDao().getByCodigoEsocial(estCiv);
    }

}
