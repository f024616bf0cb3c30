/*
 * Thin service over the DAO for ConsultaNFeDestDist records, adding two per-company operations on
 * top of the inherited generic persistence. Both pass the Empresa straight to the DAO, so
 * filtering and any update logic live there.
 */
package com.fenrevio.basementorservice.service.impl.consultanfedestdist;

import com.fenrevio.basementor.model.vo.ConsultaNFeDestDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoConsultaNFeDestDistImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaNFeDestDistImpl extends ServiceGenericEntityImpl<ConsultaNFeDestDist, Long, DaoConsultaNFeDestDistImpl> {

    @Autowired
    public ServiceConsultaNFeDestDistImpl(DaoConsultaNFeDestDistImpl dao) {
        super(dao);
    }

    /**
     * Returns the DAO's String result as is; this service does no parsing or defaulting, so an
     * empty or null result passes through unchanged.
     */
    public String getUltimaConsulta(Empresa empresa) {
        return getDao().getUltimaConsulta(empresa);
    }

    public void desconsiderarConsultasEmpresa(Empresa empresa) {
        getDao().desconsiderarConsultasEmpresa(empresa);
    }
}
