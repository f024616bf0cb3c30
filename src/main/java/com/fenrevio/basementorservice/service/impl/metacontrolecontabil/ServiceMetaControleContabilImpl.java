/*
 * Spring service for MetaControleContabil entities that adds no methods or hooks; all behaviour is
 * the inherited generic entity service over DaoMetaControleContabilImpl with Long keys, the DAO
 * arriving by constructor injection.
 */
package com.fenrevio.basementorservice.service.impl.metacontrolecontabil;

import com.fenrevio.basementor.model.vo.MetaControleContabil;
import com.fenrevio.basementorservice.dao.impl.DaoMetaControleContabilImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMetaControleContabilImpl
        extends ServiceGenericEntityImpl<MetaControleContabil, Long, DaoMetaControleContabilImpl> {

    @Autowired
    public ServiceMetaControleContabilImpl(DaoMetaControleContabilImpl dao) {
        super(dao);
    }

}
