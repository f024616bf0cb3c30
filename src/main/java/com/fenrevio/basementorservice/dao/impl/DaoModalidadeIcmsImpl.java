/*
 * Finds a ModalidadeIcms by its codigo with an HQL query built through the generic base.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ModalidadeIcms;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoModalidadeIcmsImpl extends DaoGenericEntityImpl<ModalidadeIcms, Long> {

    public ModalidadeIcms findByCodigo(String codigo) {
        String query = "select distinct m   "
                + "from ModalidadeIcms m  "
                + "where m.codigo = :codigo";
        Query q = query(query);
        q.setString("codigo", codigo);
        // Capping the result at one row keeps uniqueResult from throwing when several rows share a
        // code; it returns null when none match.
        q.setMaxResults(1);
        return (ModalidadeIcms) q.uniqueResult();
    }
}
