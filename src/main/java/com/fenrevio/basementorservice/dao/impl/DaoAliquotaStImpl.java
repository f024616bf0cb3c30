/*
 * Reads AliquotaSt rates either by category and destination federative unit, or by destination
 * unit alone.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AliquotaSt;
import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoAliquotaSt;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoAliquotaStImpl
        extends DaoGenericEntityImpl<AliquotaSt, Long> implements DaoAliquotaSt {

    /**
     * Both restrictions must match, and toUnique reduces the restricted criteria to one result.
     */
    public AliquotaSt get(CategoriaSt cat, UnidadeFederativa ufDestino) {
        return toUnique(
                restrictions(
                        criteria(),
                        eq("categoriaSt", cat),
                        eq("unidadeFederativa", ufDestino)
                )
        );
    }

    public AliquotaSt findByUF(UnidadeFederativa ufDestino) {
        String query = "select distinct a "
                + "  from AliquotaSt a "
                + "where a.unidadeFederativa = :uf";
        // Matches on the unit only, so when several categories exist the database picks which row
        // comes first. setMaxResults(1) keeps uniqueResult from throwing, and it yields null when
        // the unit has no row.
        Query q = query(query);
        q.setEntity("uf", ufDestino);
        q.setMaxResults(1);
        return (AliquotaSt) q.uniqueResult();
    }
}
