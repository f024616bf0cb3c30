/*
 * Service over a company's NFSe distribution consultation records that adds two DAO delegations to
 * the generic entity service: reading a value for the last consultation, and marking a company's
 * consultations to be disregarded.
 */
package com.fenrevio.basementorservice.service.impl.consultanfsedestdist;

import com.fenrevio.basementor.model.vo.ConsultaNFSeDestDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoConsultaNFSeDestDistImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaNFSeDestDistImpl extends ServiceGenericEntityImpl<ConsultaNFSeDestDist, Long, DaoConsultaNFSeDestDistImpl> {

    @Autowired
    public ServiceConsultaNFSeDestDistImpl(DaoConsultaNFSeDestDistImpl daoGenerico) {
        super(daoGenerico);
    }

    public String getUltimaConsulta(Empresa empresa){
        return getDao().getUltimaConsulta( empresa);
    }

    /**
     * Returns nothing; the whole effect on stored records comes from the DAO.
     */
    public void desconsiderarConsultasEmpresa(Empresa empresa){
        getDao().desconsiderarConsultasEmpresa( empresa);
    }

}
