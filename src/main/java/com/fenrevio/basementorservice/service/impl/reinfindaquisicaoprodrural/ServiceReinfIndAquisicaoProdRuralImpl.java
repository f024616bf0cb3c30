/*
 * Spring service bean for ReinfIndAquisicaoProdRural entities with Long ids; every operation is
 * inherited from the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.reinfindaquisicaoprodrural;

import com.fenrevio.basementor.model.vo.ReinfIndAquisicaoProdRural;
import com.fenrevio.basementorservice.dao.impl.DaoReinfIndAquisicaoProdRuralImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceReinfIndAquisicaoProdRuralImpl extends ServiceGenericEntityImpl<ReinfIndAquisicaoProdRural, Long, DaoReinfIndAquisicaoProdRuralImpl> {

    /**
     * Constructor injection passes the DAO to the superclass, which performs all data access for
     * this service.
     */
    @Autowired
    public ServiceReinfIndAquisicaoProdRuralImpl(DaoReinfIndAquisicaoProdRuralImpl dao) {
        super(dao);
    }

}
