/*
 * Service for EsocRegimeJornadaTrab that adds a lookup by code on top of the generic entity
 * service, using the DAO held by the base class.
 */
package com.fenrevio.basementorservice.service.impl.esocregimejornadatrab;

import com.fenrevio.basementor.model.vo.EsocRegimeJornadaTrab;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoEsocRegimeJornadaTrabImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocRegimeJornadaTrabImpl extends ServiceGenericEntityImpl<EsocRegimeJornadaTrab, Long, DaoEsocRegimeJornadaTrabImpl> {

    @Autowired
    public ServiceEsocRegimeJornadaTrabImpl(DaoEsocRegimeJornadaTrabImpl dao) {
        super(dao);
    }

    /**
     * A code that fails ToolMethods.isStrWithData returns null without querying the DAO. Otherwise
     * a null lookup result goes to throwIfNull together with the code, so the not-found case is
     * handled there rather than returned to the caller.
     */
    public EsocRegimeJornadaTrab findByCodigoOrThrow(String codigo) throws ExceptionObjNotFound {
        if (!ToolMethods.isStrWithData(codigo))
            return null;
        EsocRegimeJornadaTrab vo = getDao().findByCodigo(codigo);
        throwIfNull(vo, codigo);
        return vo;
    }

}
