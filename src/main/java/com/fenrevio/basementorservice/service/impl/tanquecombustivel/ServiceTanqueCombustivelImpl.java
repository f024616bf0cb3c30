/*
 * Spring-managed service for TanqueCombustivel entities keyed by Long; it defines no behaviour of
 * its own, so every operation comes from the generic superclass, which receives the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.tanquecombustivel;

import com.fenrevio.basementor.model.vo.TanqueCombustivel;
import com.fenrevio.basementorservice.dao.impl.DaoTanqueCombustivelImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTanqueCombustivelImpl extends ServiceGenericEntityImpl<TanqueCombustivel, Long, DaoTanqueCombustivelImpl> {
    @Autowired
    public ServiceTanqueCombustivelImpl(DaoTanqueCombustivelImpl genericDao) {
        super(genericDao);
    }
}
