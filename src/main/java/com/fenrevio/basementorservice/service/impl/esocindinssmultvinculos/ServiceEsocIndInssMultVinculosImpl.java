/*
 * Spring service bean for EsocIndInssMultVinculos entities keyed by Long; it declares no methods
 * of its own and inherits everything from the generic base class.
 */
package com.fenrevio.basementorservice.service.impl.esocindinssmultvinculos;

import com.fenrevio.basementor.model.vo.EsocIndInssMultVinculos;
import com.fenrevio.basementorservice.dao.impl.DaoEsocIndInssMultVinculosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocIndInssMultVinculosImpl extends ServiceGenericEntityImpl<EsocIndInssMultVinculos, Long, DaoEsocIndInssMultVinculosImpl> {

    /**
     * Constructor injection gives the base class its DAO through super.
     */
    @Autowired
    public ServiceEsocIndInssMultVinculosImpl(DaoEsocIndInssMultVinculosImpl dao) {
        super(dao);
    }

}
