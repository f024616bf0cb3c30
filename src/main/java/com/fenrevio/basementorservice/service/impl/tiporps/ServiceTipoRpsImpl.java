/*
 * Spring service for TipoRps entities keyed by Long over DaoTipoRpsImpl. It adds two code lookups
 * on top of the inherited generic operations.
 */
package com.fenrevio.basementorservice.service.impl.tiporps;

import com.fenrevio.basementor.constants.enums.rps.EnumConstTipoRpsNFSeNac;
import com.fenrevio.basementor.model.vo.TipoRps;
import com.fenrevio.basementorservice.dao.impl.DaoTipoRpsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoRpsImpl extends ServiceGenericEntityImpl<TipoRps, Long, DaoTipoRpsImpl> {

    @Autowired
    public ServiceTipoRpsImpl(DaoTipoRpsImpl dao) {
        super(dao);
    }

    public TipoRps findByCodigo(String codigo) {
        return getGenericDao().findByCodigo(codigo);
    }

    /**
     * Both overloads take a reference type, so a bare null argument will not compile without a
     * cast. This enum form goes through getDao rather than getGenericDao and returns the DAO
     * result unchanged.
     */
    public TipoRps findByCodigo(EnumConstTipoRpsNFSeNac codigo) {
        return getDao().findByCodigo(codigo);
    }
}
