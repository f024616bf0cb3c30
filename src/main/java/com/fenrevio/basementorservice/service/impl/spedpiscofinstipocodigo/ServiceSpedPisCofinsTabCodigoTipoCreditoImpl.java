/*
 * Spring service for SpedPisCofinsTabCodigoTipoCredito entities that adds nothing to the generic
 * entity service. The injected DAO is handed to the superclass, which supplies all behavior with
 * Long as the id type.
 */
package com.fenrevio.basementorservice.service.impl.spedpiscofinstipocodigo;

import com.fenrevio.basementor.model.vo.SpedPisCofinsTabCodigoTipoCredito;
import com.fenrevio.basementorservice.dao.impl.DaoSpedPisCofinsTabCodigoTipoCredito;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSpedPisCofinsTabCodigoTipoCreditoImpl extends ServiceGenericEntityImpl<SpedPisCofinsTabCodigoTipoCredito, Long, DaoSpedPisCofinsTabCodigoTipoCredito> {

    @Autowired
    public ServiceSpedPisCofinsTabCodigoTipoCreditoImpl(DaoSpedPisCofinsTabCodigoTipoCredito genericDao) {
        super(genericDao);
    }
}
