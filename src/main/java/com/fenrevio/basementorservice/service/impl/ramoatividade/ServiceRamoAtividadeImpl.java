/*
 * Service for RamoAtividade entities that adds nothing to the generic entity service: it only
 * passes its DAO to the base constructor and inherits the rest.
 */
package com.fenrevio.basementorservice.service.impl.ramoatividade;

import com.fenrevio.basementor.model.vo.RamoAtividade;
import com.fenrevio.basementorservice.dao.impl.DaoRamoAtividadeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRamoAtividadeImpl extends ServiceGenericEntityImpl<RamoAtividade, Long, DaoRamoAtividadeImpl> {

    @Autowired
    public ServiceRamoAtividadeImpl(
            DaoRamoAtividadeImpl dao) {
        super(dao);
    }

}
