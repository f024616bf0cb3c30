/*
 * Repository for Ncm codes that adds lookups valid on a given date, plus a prefix search on the
 * code. The validity test used by three methods treats a row as valid when the date lies between
 * dataInicial and dataFinal, with a missing dataFinal standing for ToolDate.getMaxDate(). A row
 * with both dates null also counts as valid. A row with only dataFinal set never passes, because
 * between against a null dataInicial is not true in SQL.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoNcmImpl extends DaoGenericEntityImpl<Ncm, Long> {

    public Ncm getNcmPorCodigo(String codigo, Date dataAnalise) {
        String hql = "from Ncm n\n"
                + " where n.codigo=:codigo\n"
                + " and ((:dataAnalise between n.dataInicial and coalesce(n.dataFinal,:maxDate)) or\n"
                + " (n.dataInicial is null and n.dataFinal is null))\n";

        Query<Ncm> query = getSession().createQuery(hql);
        query.setParameter("dataAnalise", dataAnalise);
        query.setParameter("maxDate", ToolDate.getMaxDate());
        query.setParameter("codigo", codigo);
        // Limiting to one row means overlapping validity ranges for one code still give a single
        // entity instead of a non-unique result.
        query.setMaxResults(1);

        return toUnique(query);
    }

    /**
     * Same lookup as the two-argument version, checked against ToolDate.getCurrentDate().
     */
    public Ncm getNcmPorCodigo(String codigo) {
        String hql = "from Ncm n\n"
                + "where n.codigo=:codigo\n"
                + "and ((:dataAnalise between n.dataInicial and coalesce(n.dataFinal,:maxDate)) or\n"
                + "(n.dataInicial is null and n.dataFinal is null))\n";

        Query<Ncm> query = getSession().createQuery(hql);
        query.setParameter("maxDate", ToolDate.getMaxDate());
        query.setParameter("dataAnalise", ToolDate.getCurrentDate());
        query.setParameter("codigo", codigo);
        query.setMaxResults(1);

        return toUnique(query);
    }

    public List<Ncm> getNCMsComecamCodigoInf(String codigoInicialNcm) {
        String hql = "from Ncm n where n.codigo like :codigo\n";
        Query<Ncm> query = getSession().createQuery(hql);

        // The trailing % makes this a prefix match: "84" finds every code starting with 84.
        query.setParameter("codigo", (codigoInicialNcm + "%"));
        return query.list();
    }

    public List<Ncm> getNcms(Date dataAnalise) {
        String hql = "from Ncm n\n"
                + "where ((:dataAnalise between n.dataInicial and coalesce(n.dataFinal,:maxDate)) or\n"
                + "(n.dataInicial is null and n.dataFinal is null))\n";

        Query<Ncm> query = getSession().createQuery(hql);
        query.setParameter("dataAnalise", dataAnalise);
        query.setParameter("maxDate", ToolDate.getMaxDate());

        return toList(query);
    }
}
