/*
 * Spring service for EsocProcedimentosDiagnosticos records keyed by Long. It adds no logic of its
 * own and relies on what the generic entity service provides for this entity type.
 */
package com.fenrevio.basementorservice.service.impl.esocprocedimentosdiagnosticos;

import com.fenrevio.basementor.model.vo.EsocProcedimentosDiagnosticos;
import com.fenrevio.basementorservice.dao.impl.DaoEsocProcedimentosDiagnosticosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocProcedimentosDiagnosticosImpl extends ServiceGenericEntityImpl<EsocProcedimentosDiagnosticos, Long, DaoEsocProcedimentosDiagnosticosImpl> {

    /**
     * Spring injects the matching DAO through this constructor, and the base class receives it.
     */
    @Autowired
    public ServiceEsocProcedimentosDiagnosticosImpl(DaoEsocProcedimentosDiagnosticosImpl dao) {
        super(dao);
    }

}
