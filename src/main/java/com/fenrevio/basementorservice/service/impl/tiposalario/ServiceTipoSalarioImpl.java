/*
 * Service for TipoSalario that adds a lookup by código on top of the generic entity operations,
 * reading through DaoTipoSalarioImpl.
 */
package com.fenrevio.basementorservice.service.impl.tiposalario;

import com.fenrevio.basementor.model.vo.TipoSalario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoTipoSalarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoSalarioImpl extends ServiceGenericEntityImpl<TipoSalario, Long, DaoTipoSalarioImpl> {

    @Autowired
    public ServiceTipoSalarioImpl(DaoTipoSalarioImpl dao) {
        super(dao);
    }

    /**
     * A null or blank código returns null without querying the DAO, so callers must handle null as
     * well as the exception; otherwise the found row is returned, and throwIfNull receives the
     * código when nothing matches.
     */
    public TipoSalario findByCodigoOrThrow(String codigo) throws ExceptionObjNotFound {
        if (!ToolMethods.isStrWithData(codigo)) {
            return null;
        }

        TipoSalario vo = this.getDao().findByCodigo(codigo);
        throwIfNull(vo, codigo);
        return vo;
    }
}
