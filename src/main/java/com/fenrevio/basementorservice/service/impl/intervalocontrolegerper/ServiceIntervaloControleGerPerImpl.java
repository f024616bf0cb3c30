/*
 * Spring service for IntervaloControleGerPer entities that adds no behaviour of its own: saving,
 * loading and deleting all come from the generic entity service, which works through the DAO
 * passed to its constructor.
 */
package com.fenrevio.basementorservice.service.impl.intervalocontrolegerper;

import com.fenrevio.basementor.model.vo.IntervaloControleGerPer;
import com.fenrevio.basementorservice.dao.impl.DaoIntervaloControleGerPerImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntervaloControleGerPerImpl extends ServiceGenericEntityImpl<IntervaloControleGerPer, Long, DaoIntervaloControleGerPerImpl> {

    @Autowired
    public ServiceIntervaloControleGerPerImpl(DaoIntervaloControleGerPerImpl dao) {
        super(dao);
    }

}
