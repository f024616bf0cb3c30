/*
 * Spring service for AvaliadorExpConstVar entities keyed by Long. It defines no behaviour of its
 * own and relies entirely on the inherited ServiceGenericEntityImpl operations, which use the
 * injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.avaliadorexpressoes;

import com.fenrevio.basementor.model.vo.AvaliadorExpConstVar;
import com.fenrevio.basementorservice.dao.impl.DaoAvaliadorExpConstVarImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAvaliadorExpConstVarImpl extends ServiceGenericEntityImpl<AvaliadorExpConstVar, Long, DaoAvaliadorExpConstVarImpl> {

    @Autowired
    public ServiceAvaliadorExpConstVarImpl(DaoAvaliadorExpConstVarImpl genericDao) {
        super(genericDao);
    }
}
