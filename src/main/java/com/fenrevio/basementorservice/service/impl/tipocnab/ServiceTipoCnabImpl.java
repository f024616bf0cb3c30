/*
 * Spring service for TipoCnab entities whose operations all come from ServiceGenericEntityImpl,
 * bound to a Long key and DaoTipoCnabImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipocnab;

import com.fenrevio.basementor.model.vo.TipoCnab;
import com.fenrevio.basementorservice.dao.impl.DaoTipoCnabImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoCnabImpl extends ServiceGenericEntityImpl<TipoCnab, Long, DaoTipoCnabImpl> {

    /**
     * Constructor injection hands the DAO straight to the base class.
     */
    @Autowired
    public ServiceTipoCnabImpl(DaoTipoCnabImpl genericDao) {
        super(genericDao);
    }
}
