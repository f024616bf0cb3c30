/*
 * Spring service for PreRpsTransporte entities that hands its DAO to the generic entity service.
 * It adds a typed list lookup by UnidadeFatTomPrestRPS and date, and desvincularPreRps, which
 * forwards an array of ids. Both go straight to getGenericDao() with no checks on their arguments.
 */
package com.fenrevio.basementorservice.service.impl.prerpstransporte;

import com.fenrevio.basementor.model.vo.PreRpsTransporte;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorservice.dao.impl.DaoPreRpsTransporteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePreRpsTransporteImpl extends ServiceGenericEntityImpl< PreRpsTransporte, Long, DaoPreRpsTransporteImpl> {

    @Autowired
    public ServicePreRpsTransporteImpl(DaoPreRpsTransporteImpl dao) {
        super(dao);
    }

    public List<PreRpsTransporte> getPreRpsTransporte(UnidadeFatTomPrestRPS r, Date data) {
        return getGenericDao().getPreRpsTransporte(r, data);
    }

    public void desvincularPreRps(Long[] ids) {
        getGenericDao().desvincularPreRps(ids);
    }

}
