/*
 * Spring service that offers only the generic entity operations inherited from
 * ServiceGenericEntityImpl, for AlocadorTomadorServico records keyed by Long.
 */
package com.fenrevio.basementorservice.service.impl.alocadortomadorservico;

import com.fenrevio.basementor.model.vo.AlocadorTomadorServico;
import com.fenrevio.basementorservice.dao.impl.DaoAlocadorTomadorServicoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAlocadorTomadorServicoImpl extends ServiceGenericEntityImpl<AlocadorTomadorServico, Long, DaoAlocadorTomadorServicoImpl> {

    @Autowired
    public ServiceAlocadorTomadorServicoImpl(DaoAlocadorTomadorServicoImpl genericDao) {
        // The DAO is handed only to the base class; this class keeps no reference of its own.
        super(genericDao);
    }



}
