/*
 * Spring service for TipoDeficiencia entities that finds the record matching a combination of
 * seven yes/no flags. The lookup first checks the flags against NAO with ToolMethods.isEquals and
 * returns null without querying when that matches. Otherwise it asks the DAO for the matching row
 * and routes a missing result through the inherited throwIfNull. Callers must therefore handle
 * both a null return and ExceptionObjNotFound.
 */
package com.fenrevio.basementorservice.service.impl.tipodeficiencia;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.TipoDeficiencia;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoTipoDeficienciaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoDeficienciaImpl extends ServiceGenericEntityImpl<TipoDeficiencia, Long, DaoTipoDeficienciaImpl> {

    @Autowired
    public ServiceTipoDeficienciaImpl(DaoTipoDeficienciaImpl genericDao) {
        super(genericDao);
    }
    
    public TipoDeficiencia getByTipoOrThrow(EnumConstantsMentorSimNao defAuditiva,
                                            EnumConstantsMentorSimNao defFisica,
                                            EnumConstantsMentorSimNao defIntelectual,
                                            EnumConstantsMentorSimNao defMental,
                                            EnumConstantsMentorSimNao defVisual,
                                            EnumConstantsMentorSimNao preencheCotaDef,
                                            EnumConstantsMentorSimNao reabilitadoReadaptado) throws ExceptionObjNotFound {
        // When this check matches, no lookup is done and null is returned instead of an exception.
        if(ToolMethods.isEquals(EnumConstantsMentorSimNao.NAO, defAuditiva, defFisica, defIntelectual,
                defMental, defVisual, preencheCotaDef, reabilitadoReadaptado)) {
            return null;
        }
        // The flags reach the DAO in parameter order. For example, auditiva SIM with every other
        // flag NAO fails the check above, so this query runs.
        TipoDeficiencia found = getDao().getByTipo(defAuditiva, defFisica, defIntelectual,
                defMental, defVisual, preencheCotaDef, reabilitadoReadaptado);
        // A null DAO result goes to the inherited throwIfNull together with the flags; per the
        // signature, ExceptionObjNotFound is the checked exception this method can raise.
        throwIfNull(found,"", defAuditiva, defFisica, defIntelectual,
                defMental, defVisual, preencheCotaDef, reabilitadoReadaptado);
        return found;
    }

}
