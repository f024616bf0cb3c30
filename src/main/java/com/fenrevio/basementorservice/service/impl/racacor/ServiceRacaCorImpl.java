/*
 * Service for RacaCor entities, built on the generic entity service, adding a lookup of a RacaCor
 * by its eSocial code. The code is passed straight to the DAO obtained through getDao().
 */
package com.fenrevio.basementorservice.service.impl.racacor;

import com.fenrevio.basementor.model.vo.RacaCor;
import com.fenrevio.basementorservice.dao.impl.DaoRacaCorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRacaCorImpl extends ServiceGenericEntityImpl<RacaCor, Long, DaoRacaCorImpl> {

    @Autowired
    public ServiceRacaCorImpl(DaoRacaCorImpl genericDao) {
        super(genericDao);
    }

    public RacaCor getByCodigoESocial(String racaCor) {
        return getDao().getByCodigoESocial(racaCor);
    }
}
