/*
 * Spring service that gives FaseComercial entities the generic behaviour of
 * ServiceGenericEntityImpl, keyed by Long and backed by DaoFaseComercialImpl.
 */
package com.fenrevio.basementorservice.service.impl.fasecomercial;

import com.fenrevio.basementor.model.vo.FaseComercial;
import com.fenrevio.basementorservice.dao.impl.DaoFaseComercialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFaseComercialImpl extends ServiceGenericEntityImpl<FaseComercial, Long, DaoFaseComercialImpl> {

    @Autowired
    public ServiceFaseComercialImpl(DaoFaseComercialImpl genericDao) {
        // Passing the DAO to the base is the only wiring; no hooks are overridden.
        super(genericDao);
    }

}
