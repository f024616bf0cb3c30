/*
 * Service for OutrosPreEventoOsLProd entities that exposes one DAO check taking a
 * PreEventoOsLinhaProducao, alongside the inherited generic operations.
 */
package com.fenrevio.basementorservice.service.impl.outrospreeventooslprod;

import com.fenrevio.basementor.model.vo.OutrosPreEventoOsLProd;
import com.fenrevio.basementor.model.vo.PreEventoOsLinhaProducao;
import com.fenrevio.basementorservice.dao.impl.DaoOutrosPreEventoOsLProdImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOutrosPreEventoOsLProdImpl extends ServiceGenericEntityImpl<OutrosPreEventoOsLProd, Long, DaoOutrosPreEventoOsLProdImpl> {

    @Autowired
    public ServiceOutrosPreEventoOsLProdImpl(DaoOutrosPreEventoOsLProdImpl dao) {
        super(dao);
    }

    /**
     * Returns the DAO's answer as it is. Because the type is a boxed Boolean, a null from the DAO
     * reaches the caller as null, so callers that unbox it should allow for that.
     */
    public Boolean existeAmbTrabOutroRegistro(PreEventoOsLinhaProducao e) {
        return getGenericDao().existeAmbTrabOutroRegistro(e);
    }
}
