/*
 * Spring-managed service for TalhaoPropriedade entities keyed by Long that adds nothing to the
 * inherited generic entity operations; its only code hands the injected DAO to the superclass.
 */
package com.fenrevio.basementorservice.service.impl.talhaopropriedade;

import com.fenrevio.basementor.model.vo.TalhaoPropriedade;
import com.fenrevio.basementorservice.dao.impl.DaoTalhaoPropriedadeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTalhaoPropriedadeImpl extends ServiceGenericEntityImpl<TalhaoPropriedade, Long, DaoTalhaoPropriedadeImpl> {

    @Autowired
    public ServiceTalhaoPropriedadeImpl(DaoTalhaoPropriedadeImpl dao) {
        super(dao);
    }
}
