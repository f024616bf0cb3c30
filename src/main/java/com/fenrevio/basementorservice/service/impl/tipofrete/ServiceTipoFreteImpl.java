/*
 * Spring service for TipoFrete that inherits the generic entity operations and adds one lookup,
 * which goes straight to DaoTipoFreteImpl with a Short code.
 */
package com.fenrevio.basementorservice.service.impl.tipofrete;

import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementorservice.dao.impl.DaoTipoFreteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoFreteImpl extends ServiceGenericEntityImpl<TipoFrete, Long, DaoTipoFreteImpl> {

    @Autowired
    public ServiceTipoFreteImpl(DaoTipoFreteImpl genericDao) {
        super(genericDao);
    }

    /**
     * Passes modeloFrete to the DAO with no check, so the DAO decides what a null or an unknown
     * code returns.
     */
    public TipoFrete findByCodigo(Short modeloFrete){
        return getDao().findByCodigo(modeloFrete);
    }

}
