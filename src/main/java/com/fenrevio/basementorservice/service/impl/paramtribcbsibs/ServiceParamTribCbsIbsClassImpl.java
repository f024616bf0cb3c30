/*
 * Links the Long-keyed CBS/IBS classification parameter entity to its DAO, so the generic entity
 * service base can serve it.
 */
package com.fenrevio.basementorservice.service.impl.paramtribcbsibs;

import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementorservice.dao.impl.DaoParamTribCbsIbsClassImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the CBS/IBS tax classification parameters; only the inherited generic operations.
 */
@Service
public class ServiceParamTribCbsIbsClassImpl extends ServiceGenericEntityImpl<ParamTribCbsIbsClass, Long, DaoParamTribCbsIbsClassImpl> {

    @Autowired
    public ServiceParamTribCbsIbsClassImpl(DaoParamTribCbsIbsClassImpl dao) {
        // The base class keeps this DAO, and its generic operations reach it through getDao().
        super(dao);
    }
}
