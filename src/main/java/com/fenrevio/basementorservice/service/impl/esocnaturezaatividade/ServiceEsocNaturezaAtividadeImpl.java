/*
 * Serves EsocNaturezaAtividade records and adds a lookup by code. The lookup treats an empty code
 * as no value and a code with no match as an error.
 */
package com.fenrevio.basementorservice.service.impl.esocnaturezaatividade;

import com.fenrevio.basementor.model.vo.EsocNaturezaAtividade;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoEsocNaturezaAtividadeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocNaturezaAtividadeImpl extends ServiceGenericEntityImpl<EsocNaturezaAtividade, Long, DaoEsocNaturezaAtividadeImpl> {

    @Autowired
    public ServiceEsocNaturezaAtividadeImpl(DaoEsocNaturezaAtividadeImpl dao) {
        super(dao);
    }

    /**
     * A code without data returns null and skips the query, so a null result means no input, not a
     * failed lookup.
     */
    public EsocNaturezaAtividade findByCodigoOrThrow(final String codigo) throws ExceptionObjNotFound {
        if (!ToolMethods.isStrWithData(codigo)) return null;
        EsocNaturezaAtividade nat = getDao().findByCodigo(codigo);
        // A non-empty code the DAO cannot match reaches throwIfNull, which is where
        // ExceptionObjNotFound comes from.
        throwIfNull(nat, codigo);
        return nat;
    }
}
