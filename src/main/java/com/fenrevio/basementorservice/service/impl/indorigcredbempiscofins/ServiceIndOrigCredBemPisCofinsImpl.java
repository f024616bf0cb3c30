/*
 * Spring service for IndOrigCredBemPisCofins entities keyed by Long. It adds no behaviour of its
 * own: all of it comes from the generic entity service, which receives the injected DAO through
 * the constructor.
 */
package com.fenrevio.basementorservice.service.impl.indorigcredbempiscofins;

import com.fenrevio.basementor.model.vo.IndOrigCredBemPisCofins;
import com.fenrevio.basementorservice.dao.impl.DaoIndOrigCredBemPisCofinsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIndOrigCredBemPisCofinsImpl extends ServiceGenericEntityImpl<IndOrigCredBemPisCofins, Long, DaoIndOrigCredBemPisCofinsImpl> {

    @Autowired
    public ServiceIndOrigCredBemPisCofinsImpl(DaoIndOrigCredBemPisCofinsImpl dao) {
        super(dao);
    }
}
