/*
 * Spring service bean for TipoDiagnosticoOS entities with Long keys, relying entirely on the
 * inherited generic service operations.
 */
package com.fenrevio.basementorservice.service.impl.tipodiagnosticoos;

import com.fenrevio.basementor.model.vo.TipoDiagnosticoOS;
import com.fenrevio.basementorservice.dao.impl.DaoTipoDiagnosticoOSImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoDiagnosticoOSImpl extends ServiceGenericEntityImpl<TipoDiagnosticoOS, Long, DaoTipoDiagnosticoOSImpl> {

    @Autowired
    public ServiceTipoDiagnosticoOSImpl(DaoTipoDiagnosticoOSImpl dao) {
        // The injected DAO is passed to the base class, which inherited methods use for data
        // access.
        super(dao);
    }
}
