/*
 * Service bean for EsocIndicativoAdmissao entities that adds a lookup by code to the generic base
 * class: a blank code yields null, and a non-blank code goes to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.esocindicativoadmissao;

import com.fenrevio.basementor.model.vo.EsocIndicativoAdmissao;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoEsocIndicativoAdmissaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocIndicativoAdmissaoImpl extends ServiceGenericEntityImpl<EsocIndicativoAdmissao, Long, DaoEsocIndicativoAdmissaoImpl> {

    @Autowired
    public ServiceEsocIndicativoAdmissaoImpl(DaoEsocIndicativoAdmissaoImpl genericDao) {
        super(genericDao);
    }

    public EsocIndicativoAdmissao findByCodigoOrThrow(String codigo) throws ExceptionObjNotFound {
        // A code that fails ToolMethods.isStrWithData returns null without querying, so callers
        // must handle null as well as the declared exception.
        if (!ToolMethods.isStrWithData(codigo)) {
            return null;
        }
        EsocIndicativoAdmissao vo = getDao().findByCodigo(codigo);
        // The inherited throwIfNull checks the DAO result and also receives the searched code.
        throwIfNull(vo, codigo);
        return vo;
    }
}
