/*
 * Spring service for SubEspecie entities on the generic Long-keyed entity service. It adds two
 * reads that forward their arguments to DaoSubEspecieImpl unchanged.
 */
package com.fenrevio.basementorservice.service.impl.subespecie;

import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementorservice.dao.impl.DaoSubEspecieImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSubEspecieImpl extends ServiceGenericEntityImpl<SubEspecie, Long, DaoSubEspecieImpl> {

    @Autowired
    public ServiceSubEspecieImpl(DaoSubEspecieImpl genericDao) {
        super(genericDao);
    }

    /**
     * lastSinc is the cutoff passed through; how it is compared with record timestamps is set by
     * the DAO.
     */
    public List<SubEspecie> getAlteradasCriadas(Date lastSinc) {
        return getDao().getAlteradasCriadas(lastSinc);
    }

    /**
     * Filters by parent Especie inside the DAO; especie is not checked here.
     */
    public List<SubEspecie> get(Especie especie) {
        return getDao().get(especie);
    }
}
