/*
 * Spring service for NaturezaReceitaPisCofins entities with no logic of its own: every operation
 * comes from the generic base, working through the DAO given to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.naturezareceitapiscofins;

import com.fenrevio.basementor.model.vo.NaturezaReceitaPisCofins;
import com.fenrevio.basementorservice.dao.impl.DaoNaturezaReceitaPisCofinsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNaturezaReceitaPisCofinsImpl
        extends ServiceGenericEntityImpl<NaturezaReceitaPisCofins, Long, DaoNaturezaReceitaPisCofinsImpl> {

    @Autowired
    public ServiceNaturezaReceitaPisCofinsImpl(DaoNaturezaReceitaPisCofinsImpl dao) {
        super(dao);
    }
}
