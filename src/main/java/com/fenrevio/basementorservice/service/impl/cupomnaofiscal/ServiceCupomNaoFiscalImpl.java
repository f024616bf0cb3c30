/*
 * Serves non-fiscal coupons through the generic entity service without adding any methods. The
 * constructor only passes the injected DAO to the base class, which then handles all data access.
 */
package com.fenrevio.basementorservice.service.impl.cupomnaofiscal;

import com.fenrevio.basementor.model.vo.CupomNaoFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoCupomNaoFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCupomNaoFiscal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCupomNaoFiscalImpl extends ServiceGenericEntityImpl<CupomNaoFiscal, Long, DaoCupomNaoFiscalImpl> implements ServiceCupomNaoFiscal {

    @Autowired
    public ServiceCupomNaoFiscalImpl(DaoCupomNaoFiscalImpl genericDao) {
        super(genericDao);
    }
}
