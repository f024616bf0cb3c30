/*
 * Registers a Spring service for TipoProcessoFiscal entities keyed by Long. It adds no methods of
 * its own, so every operation it offers comes from ServiceGenericEntityImpl bound to
 * DaoTipoProcessoFiscalImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipoprocessofiscal;

import com.fenrevio.basementor.model.vo.TipoProcessoFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoTipoProcessoFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoProcessoFiscalImpl extends ServiceGenericEntityImpl<TipoProcessoFiscal, Long, DaoTipoProcessoFiscalImpl> {

    @Autowired
    public ServiceTipoProcessoFiscalImpl(DaoTipoProcessoFiscalImpl dao) {
        super(dao);
    }

}
