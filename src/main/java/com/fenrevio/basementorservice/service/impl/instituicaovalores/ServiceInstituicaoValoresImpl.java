/*
 * Spring service for InstituicaoValores entities with no methods of its own, so every operation is
 * inherited from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.instituicaovalores;

import com.fenrevio.basementor.model.vo.InstituicaoValores;
import com.fenrevio.basementorservice.dao.impl.DaoInstituicaoValoresImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceInstituicaoValoresImpl extends ServiceGenericEntityImpl<InstituicaoValores, Long, DaoInstituicaoValoresImpl> {

    /**
     * Receives the DAO by constructor injection and hands it to the superclass, which the
     * inherited operations use.
     */
    @Autowired
    public ServiceInstituicaoValoresImpl(DaoInstituicaoValoresImpl genericDao) {
        super(genericDao);
    }
}
