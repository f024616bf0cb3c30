/*
 * Spring service bean for EsocIndicativoContPdo entities keyed by Long; it declares no methods, so
 * everything it offers is inherited from the generic base class.
 */
package com.fenrevio.basementorservice.service.impl.esocindicativocontpdo;

import com.fenrevio.basementor.model.vo.EsocIndicativoContPdo;
import com.fenrevio.basementorservice.dao.impl.DaoEsocIndicativoContPdoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocIndicativoContPdoImpl extends ServiceGenericEntityImpl<EsocIndicativoContPdo, Long, DaoEsocIndicativoContPdoImpl> {

    /**
     * Constructor injection passes the DAO to the base class through super.
     */
    @Autowired
    public ServiceEsocIndicativoContPdoImpl(DaoEsocIndicativoContPdoImpl dao) {
        super(dao);
    }
}
