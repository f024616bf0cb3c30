/*
 * Spring service that gives SearchClassField records the generic entity operations of its base
 * class and adds no behaviour of its own.
 */
package com.fenrevio.basementorservice.service.impl.searchclass;

import com.fenrevio.basementor.model.vo.SearchClassField;
import com.fenrevio.basementorservice.dao.impl.DaoSearchClassFieldImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSearchClassFieldImpl extends ServiceGenericEntityImpl<SearchClassField, Long, DaoSearchClassFieldImpl> {


    /**
     * Receives the DAO through constructor injection and hands it to the generic base.
     */
    @Autowired
    public ServiceSearchClassFieldImpl(DaoSearchClassFieldImpl genericDao) {
        super(genericDao);
    }

}
