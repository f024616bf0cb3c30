/*
 * Spring service for TipoDocAntCTe entities that adds a lookup by code, guarded against unusable
 * input; otherwise it inherits the generic service behaviour.
 */
package com.fenrevio.basementorservice.service.impl.tipodocantcte;

import com.fenrevio.basementor.model.vo.TipoDocAntCTe;
import com.fenrevio.basementorservice.dao.impl.DaoTipoDocAntCTeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoDocAntCTeImpl extends ServiceGenericEntityImpl<TipoDocAntCTe, Long, DaoTipoDocAntCTeImpl> {

    @Autowired
    public ServiceTipoDocAntCTeImpl(DaoTipoDocAntCTeImpl daoTipoDocAntCTe) {
        super(daoTipoDocAntCTe);
    }

    public TipoDocAntCTe findByCodigo(String value) {
        // Input failing ToolMethods.isStrWithData returns null straight away, so the DAO's
        // findByCodigo runs only for values that pass the check.
        if (!ToolMethods.isStrWithData(value)) {
            return null;
        }
        return getDao().findByCodigo(value);
    }

}
