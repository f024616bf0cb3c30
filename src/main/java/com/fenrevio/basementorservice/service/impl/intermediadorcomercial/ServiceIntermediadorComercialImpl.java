/*
 * Spring service for IntermediadorComercial entities. All its behaviour comes from
 * ServiceGenericEntityImpl, and it adds only constructor injection of
 * DaoIntermediadorComercialImpl, which it passes to the superclass.
 */
package com.fenrevio.basementorservice.service.impl.intermediadorcomercial;

import com.fenrevio.basementor.model.vo.IntermediadorComercial;
import com.fenrevio.basementorservice.dao.impl.DaoIntermediadorComercialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntermediadorComercialImpl extends ServiceGenericEntityImpl<IntermediadorComercial, Long, DaoIntermediadorComercialImpl> {

    @Autowired
    public ServiceIntermediadorComercialImpl(DaoIntermediadorComercialImpl dao) {
        super(dao);
    }

}
