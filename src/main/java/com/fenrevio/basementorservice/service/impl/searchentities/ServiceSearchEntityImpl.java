/*
 * Base service that fetches entities of a named type for a list of ids through
 * DaoSearchEntityImpl; ServiceEntityFinder extends it and inherits this lookup.
 */
package com.fenrevio.basementorservice.service.impl.searchentities;

import com.fenrevio.basementorservice.dao.impl.DaoSearchEntityImpl;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSearchEntityImpl extends ServiceGenericImpl {

    @Autowired
    DaoSearchEntityImpl daoSearchEntity;

    public List<?> getEntities(String entity, List<Long> ids) {
        return daoSearchEntity.getEntities(entity, ids);
    }

}
