/*
 * Looks up the one write-off lock of a company whose dataFinal falls on or after a given date.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BloqueioBaixaTitulos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBloqueioBaixaTitulosImpl extends DaoGenericEntityImpl<BloqueioBaixaTitulos, Long> {

    /**
     * The filter is the same company and dataFinal >= date test as the travel-advance lock, but
     * toUnique returns a single lock instead of a list.
     */
    public BloqueioBaixaTitulos verificaBloqueio(Date dataFinal, Empresa empresa) {
        Criteria c = criteria();
        return toUnique(restrictions(c
                , eq("empresa", empresa)
                , greatherEqual("dataFinal", dataFinal)));
    }
}
