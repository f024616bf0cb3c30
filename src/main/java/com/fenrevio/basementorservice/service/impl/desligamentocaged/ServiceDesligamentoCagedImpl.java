/*
 * Spring service for DesligamentoCaged records; it only passes its DAO to the generic base class
 * and defines no methods of its own.
 */
package com.fenrevio.basementorservice.service.impl.desligamentocaged;

import com.fenrevio.basementor.model.vo.DesligamentoCaged;
import com.fenrevio.basementorservice.dao.impl.DaoDesligamentoCagedImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDesligamentoCagedImpl extends ServiceGenericEntityImpl<DesligamentoCaged, Long, DaoDesligamentoCagedImpl>{

    @Autowired
    public ServiceDesligamentoCagedImpl(DaoDesligamentoCagedImpl daoGenericImpl) {
        super(daoGenericImpl);
    }
}
