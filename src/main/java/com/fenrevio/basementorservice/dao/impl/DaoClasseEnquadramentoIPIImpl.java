/*
 * Repository for ClasseEnquadramentoIPI that adds a lookup by codigo through an HQL query on top
 * of the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClasseEnquadramentoIPI;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoClasseEnquadramentoIPIImpl extends DaoGenericEntityImpl<ClasseEnquadramentoIPI, Long> {

    public ClasseEnquadramentoIPI findByCodigo(String codigo) {
        String query
                = "select distinct m "
                + "  from ClasseEnquadramentoIPI m "
                + " where m.codigo = :codigo";

        Query q = query(query);
        q.setString("codigo", codigo);
        // Capping the result at one row means Hibernate's uniqueResult returns the first match, or
        // null when none exists, instead of failing on duplicate codes.
        q.setMaxResults(1);
        return (ClasseEnquadramentoIPI) q.uniqueResult();
    }
}
