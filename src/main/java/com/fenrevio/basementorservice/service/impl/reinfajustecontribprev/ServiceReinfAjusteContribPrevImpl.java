/*
 * Spring service bean for ReinfAjusteContribPrev entities with Long ids, whose operations all come
 * from the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.reinfajustecontribprev;

import com.fenrevio.basementor.model.vo.ReinfAjusteContribPrev;
import com.fenrevio.basementorservice.dao.impl.DaoReinfAjusteContribPrevImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceReinfAjusteContribPrevImpl extends ServiceGenericEntityImpl<ReinfAjusteContribPrev, Long, DaoReinfAjusteContribPrevImpl> {

    /**
     * Constructor injection hands the DAO to the superclass, which performs every data access for
     * this service.
     */
    @Autowired
    public ServiceReinfAjusteContribPrevImpl(DaoReinfAjusteContribPrevImpl dao) {
        super(dao);
    }

}
