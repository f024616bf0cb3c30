/*
 * Spring service bean for EsocIndicativoCooperativa entities keyed by Long; it declares no
 * methods, so all of its operations come from the generic base class.
 */
package com.fenrevio.basementorservice.service.impl.esocindicativocooperativa;

import com.fenrevio.basementor.model.vo.EsocIndicativoCooperativa;
import com.fenrevio.basementorservice.dao.impl.DaoEsocIndicativoCooperativaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocIndicativoCooperativaImpl extends ServiceGenericEntityImpl<EsocIndicativoCooperativa, Long, DaoEsocIndicativoCooperativaImpl> {

    /**
     * Spring supplies the DAO here, and super stores it in the base class before anything else
     * runs.
     */
    @Autowired
    public ServiceEsocIndicativoCooperativaImpl(DaoEsocIndicativoCooperativaImpl dao) {
        super(dao);
    }
}
