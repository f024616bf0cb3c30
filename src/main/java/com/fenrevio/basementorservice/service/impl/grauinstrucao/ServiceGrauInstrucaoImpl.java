/*
 * Spring service for GrauInstrucao entities with Long ids. Beyond the generic base, it offers a
 * lookup by eSocial code that defers to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.grauinstrucao;

import com.fenrevio.basementor.model.vo.GrauInstrucao;
import com.fenrevio.basementorservice.dao.impl.DaoGrauInstrucaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrauInstrucaoImpl extends ServiceGenericEntityImpl<GrauInstrucao, Long, DaoGrauInstrucaoImpl> {

    @Autowired
    public ServiceGrauInstrucaoImpl(DaoGrauInstrucaoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Passes the code through untouched. The DAO decides how codes are matched and what comes back
     * when nothing matches.
     */
    public GrauInstrucao getByCodigoEsocial(String codigo) {
        return getDao().getByCodigoEsocial(codigo);
    }

}
