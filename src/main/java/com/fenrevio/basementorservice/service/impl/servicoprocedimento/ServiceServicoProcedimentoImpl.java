/*
 * Service for ServicoProcedimento entities that adds nothing of its own. Everything it offers
 * comes from the generic entity service, with the DAO given through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.servicoprocedimento;

import com.fenrevio.basementor.model.vo.ServicoProcedimento;
import com.fenrevio.basementorservice.dao.impl.DaoServicoProcedimentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceServicoProcedimentoImpl extends ServiceGenericEntityImpl<ServicoProcedimento, Long, DaoServicoProcedimentoImpl> {

    @Autowired
    public ServiceServicoProcedimentoImpl(DaoServicoProcedimentoImpl dao) {
        super(dao);
    }
}
