/*
 * Handles transport RPS pre-records: it lists those still unlinked for a billing unit up to a
 * date, and clears the rps link of a set of them.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PreRpsTransporte;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoPreRpsTransporteImpl extends DaoGenericEntityImpl<PreRpsTransporte, Long> {

    /**
     * Keeps records issued on or before data for unit r whose rps is still null.
     */
    public List<PreRpsTransporte> getPreRpsTransporte(UnidadeFatTomPrestRPS r, Date data) {

        AuxCriteriaBuilder builder = queryBuilder();

        builder.where(
                builder.le("dataEmissao", data),
                builder.equal("unidadeTomPrestRPS", r),
                builder.isNull("rps")
        );

        return builder.getResult();

    }

    /**
     * Runs a bulk HQL update on the given identificadores directly in the database, so
     * PreRpsTransporte instances already loaded in the session keep their old rps value.
     */
    public void desvincularPreRps(Long[] ids) {
        Query q = query("update PreRpsTransporte r set r.rps =null where r.identificador in :pre");
        q.setParameter("pre", Arrays.asList(ids));
        q.executeUpdate();
    }

}
