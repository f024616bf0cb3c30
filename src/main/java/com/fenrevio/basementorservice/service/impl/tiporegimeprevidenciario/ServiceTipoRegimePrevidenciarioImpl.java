/*
 * Spring service for TipoRegimePrevidenciario entities keyed by Long. It adds a lookup by code to
 * the generic operations inherited from ServiceGenericEntityImpl over
 * DaoTipoRegimePrevidenciarioImpl.
 */
package com.fenrevio.basementorservice.service.impl.tiporegimeprevidenciario;

import com.fenrevio.basementor.model.vo.TipoRegimePrevidenciario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoTipoRegimePrevidenciarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoRegimePrevidenciarioImpl extends ServiceGenericEntityImpl<TipoRegimePrevidenciario, Long, DaoTipoRegimePrevidenciarioImpl> {

    @Autowired
    public ServiceTipoRegimePrevidenciarioImpl(DaoTipoRegimePrevidenciarioImpl dao) {
        super(dao);
    }

    /**
     * Fetches the record by codigo from the DAO, then hands the result and the searched code to
     * the inherited throwIfNull check before returning it. The declared ExceptionObjNotFound
     * passes to the caller unhandled.
     */
    public TipoRegimePrevidenciario findByCodigoOrThrow(String codigo) throws ExceptionObjNotFound {

        TipoRegimePrevidenciario tipoRegimeTrabalhista = getDao().findByCodigoOrThrow(codigo);
        this.throwIfNull(tipoRegimeTrabalhista, codigo);

        return tipoRegimeTrabalhista;
    }
}
