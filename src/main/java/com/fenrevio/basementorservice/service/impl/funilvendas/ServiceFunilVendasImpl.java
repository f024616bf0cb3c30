/*
 * Spring service bean for FunilVendas entities with Long ids, with all operations inherited from
 * ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.funilvendas;

import com.fenrevio.basementor.model.vo.FunilVendas;
import com.fenrevio.basementorservice.dao.impl.DaoFunilVendasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFunilVendasImpl extends ServiceGenericEntityImpl<FunilVendas, Long, DaoFunilVendasImpl> {

    @Autowired
    public ServiceFunilVendasImpl(DaoFunilVendasImpl dao) {
        // The base class keeps this DAO for its inherited operations.
        super(dao);
    }

}
