/*
 * Spring service for worker categories (EsocCategoriaTrabalhador) that adds lookup by code on top
 * of the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.esoccategoriatrabalhador;

import com.fenrevio.basementor.model.vo.EsocCategoriaTrabalhador;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoEsocCategoriaTrabalhadorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocCategoriaTrabalhadorImpl extends ServiceGenericEntityImpl<EsocCategoriaTrabalhador, Long, DaoEsocCategoriaTrabalhadorImpl> {


    @Autowired
    public ServiceEsocCategoriaTrabalhadorImpl(DaoEsocCategoriaTrabalhadorImpl dao) {
        super(dao);
    }

    /**
     * A code that ToolMethods.isStrWithData rejects returns null instead of an exception, so
     * callers must handle null even though the name says OrThrow. A code that passes the check but
     * matches nothing in the DAO goes to throwIfNull together with the code that was searched.
     */
    public EsocCategoriaTrabalhador getByCodigoOrThrow(String codigo) throws ExceptionObjNotFound {
        if (!ToolMethods.isStrWithData(codigo)) return null;
        EsocCategoriaTrabalhador cod = getDao().getByCodigo(codigo);
        throwIfNull(cod, codigo);
        return cod;
    }

}
