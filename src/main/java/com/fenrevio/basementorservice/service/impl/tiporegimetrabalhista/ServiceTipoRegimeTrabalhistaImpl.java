/*
 * Spring service for TipoRegimeTrabalhista entities keyed by Long. It adds a lookup by a string
 * code on top of the generic operations from ServiceGenericEntityImpl over
 * DaoTipoRegimeTrabalhistaImpl.
 */
package com.fenrevio.basementorservice.service.impl.tiporegimetrabalhista;

import com.fenrevio.basementor.model.vo.TipoRegimeTrabalhista;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoTipoRegimeTrabalhistaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoRegimeTrabalhistaImpl extends ServiceGenericEntityImpl<TipoRegimeTrabalhista, Long, DaoTipoRegimeTrabalhistaImpl> {

    @Autowired
    public ServiceTipoRegimeTrabalhistaImpl(DaoTipoRegimeTrabalhistaImpl dao) {
        super(dao);
    }

    public TipoRegimeTrabalhista findByCodigoOrThrow(String codigo) throws ExceptionObjNotFound {

        // The codigo argument is passed to the DAO's findBySiglaOrThrow. The result and the same
        // code then go to the inherited throwIfNull check.
        TipoRegimeTrabalhista tipoRegimeTrabalhista = getDao().findBySiglaOrThrow(codigo);
        this.throwIfNull(tipoRegimeTrabalhista, codigo);

        return tipoRegimeTrabalhista;
    }
}
