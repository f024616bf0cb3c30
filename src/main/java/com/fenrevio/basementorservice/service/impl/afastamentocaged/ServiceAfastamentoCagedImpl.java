/*
 * Spring service for AfastamentoCaged entities with no behaviour of its own; its operations come
 * from ServiceGenericEntityImpl, wired to the DAO that Spring injects into the constructor.
 */
package com.fenrevio.basementorservice.service.impl.afastamentocaged;

import com.fenrevio.basementor.model.vo.AfastamentoCaged;
import com.fenrevio.basementorservice.dao.impl.DaoAfastamentoCagedImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAfastamentoCagedImpl extends ServiceGenericEntityImpl<AfastamentoCaged, Long, DaoAfastamentoCagedImpl> {

    @Autowired
    public ServiceAfastamentoCagedImpl(DaoAfastamentoCagedImpl genericDao) {
        super(genericDao);
    }

}
