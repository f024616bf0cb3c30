/*
 * Spring service for TipoCarga entities whose operations all come from ServiceGenericEntityImpl,
 * bound to a Long key and DaoTipoCargaImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipocarga;

import com.fenrevio.basementor.model.vo.TipoCarga;
import com.fenrevio.basementorservice.dao.impl.DaoTipoCargaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoCargaImpl extends ServiceGenericEntityImpl<TipoCarga, Long, DaoTipoCargaImpl> {

    /**
     * Constructor injection passes the DAO straight to the base class.
     */
    @Autowired
    public ServiceTipoCargaImpl(DaoTipoCargaImpl dao) {
        super(dao);
    }
}
