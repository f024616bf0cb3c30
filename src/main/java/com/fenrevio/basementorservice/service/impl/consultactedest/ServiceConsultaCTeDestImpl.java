/*
 * Spring service for ConsultaCTeDest records keyed by Long that keeps the generic base behaviour
 * and adds two per-company operations, each of which passes straight through to the DAO from the
 * inherited getDao().
 */
package com.fenrevio.basementorservice.service.impl.consultactedest;

import com.fenrevio.basementor.model.vo.ConsultaCTeDest;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoConsultaCTeDestImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaCTeDestImpl extends ServiceGenericEntityImpl<ConsultaCTeDest, Long, DaoConsultaCTeDestImpl> {

    @Autowired
    public ServiceConsultaCTeDestImpl(DaoConsultaCTeDestImpl genericDao) {
        super(genericDao);
    }

    /**
     * The string comes from the DAO unchanged; this method does no checks or formatting of its
     * own.
     */
    public String getUltimaConsulta(Empresa empresa) {
        return getDao().getUltimaConsulta(empresa);
    }

    /**
     * Has no return value, so any change to the stored queries of the company is made by the DAO.
     */
    public void desconsiderarConsultasEmpresa(Empresa empresa) {
        getDao().desconsiderarConsultasEmpresa(empresa);
    }

}
