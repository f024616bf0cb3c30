/*
 * Spring repository for SubEspecie rows, with both queries built from the generic DAO's
 * restriction helpers and returned as lists.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSubEspecieImpl extends DaoGenericEntityImpl<SubEspecie, java.lang.Long> {


    /**
     * Filters on dataAtualizacao against lastSinc, so a sync can fetch only rows touched since its
     * last run.
     */
    public List<SubEspecie> getAlteradasCriadas(Date lastSinc) {
        return toList(restrictions(greatherEqual("dataAtualizacao", lastSinc)));
    }


    public List<SubEspecie> get(Especie especie) {
        return toList(restrictions(
                eq("especie", especie)
        ));
    }

}
