/*
 * Implements DaoMotivoDesoneracaoIcms by looking up a single MotivoDesoneracaoIcms by its codigo
 * through an HQL query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.MotivoDesoneracaoIcms;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoMotivoDesoneracaoIcms;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoMotivoDesoneracaoIcmsImpl extends DaoGenericEntityImpl<MotivoDesoneracaoIcms, java.lang.Long> implements DaoMotivoDesoneracaoIcms {

    /**
     * setMaxResults(1) stops uniqueResult from failing when several rows share a codigo; with no
     * ordering, any one of them may come back. No match yields null.
     */
    public MotivoDesoneracaoIcms findByCodigo(String codigo) {
        String query = "select distinct m  " +
                " from MotivoDesoneracaoIcms m " +
                " where m.codigo = :codigo";
        Query q = query(query);
        q.setString("codigo", codigo);
        q.setMaxResults(1);
        return (com.fenrevio.basementor.model.vo.MotivoDesoneracaoIcms) q.uniqueResult();
    }
}
