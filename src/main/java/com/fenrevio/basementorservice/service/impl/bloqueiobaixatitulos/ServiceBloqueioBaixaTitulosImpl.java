/*
 * Spring service for BloqueioBaixaTitulos records. It inherits generic entity handling and adds a
 * date-and-company check that is delegated to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.bloqueiobaixatitulos;

import com.fenrevio.basementor.model.vo.BloqueioBaixaTitulos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoBloqueioBaixaTitulosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBloqueioBaixaTitulosImpl extends ServiceGenericEntityImpl<BloqueioBaixaTitulos, Long, DaoBloqueioBaixaTitulosImpl> {

    @Autowired
    public ServiceBloqueioBaixaTitulosImpl(DaoBloqueioBaixaTitulosImpl dao) {
        super(dao);
    }

    /**
     * Unlike the list-returning verificaBloqueio of the travel-advance service, this yields a
     * single BloqueioBaixaTitulos from the DAO for the date and company, passed through unchanged.
     */
    public BloqueioBaixaTitulos verificaBloqueio(Date dataFinal, Empresa empresa){
        return getGenericDao().verificaBloqueio(dataFinal, empresa);
    }
}
