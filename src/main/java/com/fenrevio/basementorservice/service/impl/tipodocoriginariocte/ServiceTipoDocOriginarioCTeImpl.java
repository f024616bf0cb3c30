/*
 * Spring service for TipoDocOriginarioCTe records. It gets the generic entity operations from
 * ServiceGenericEntityImpl, built on the injected DAO, and adds a lookup by code that filters out
 * empty input before any query runs.
 */
package com.fenrevio.basementorservice.service.impl.tipodocoriginariocte;

import com.fenrevio.basementor.model.vo.TipoDocOriginarioCTe;
import com.fenrevio.basementorservice.dao.impl.DaoTipoDocOriginarioCTeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoDocOriginarioCTeImpl extends ServiceGenericEntityImpl<TipoDocOriginarioCTe, Long, DaoTipoDocOriginarioCTeImpl> {

    @Autowired
    public ServiceTipoDocOriginarioCTeImpl(DaoTipoDocOriginarioCTeImpl dao) {
        super(dao);
    }

    public TipoDocOriginarioCTe findByCodigo(String tipoDocumento) {
        // When ToolMethods.isStrWithData rejects the code, such as null, the method returns null
        // at once and the DAO is never queried.
        if (!ToolMethods.isStrWithData(tipoDocumento)) {
            return null;
        }
        return getDao().findByCodigo(tipoDocumento);
    }

}
