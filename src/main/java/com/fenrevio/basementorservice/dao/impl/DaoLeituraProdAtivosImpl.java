/*
 * Fetches at most one LeituraProdAtivos row matching both the given usuario and idLeituraMobile,
 * using a Hibernate Criteria query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LeituraProdAtivos;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoLeituraProdAtivos;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLeituraProdAtivosImpl extends DaoGenericEntityImpl<LeituraProdAtivos, Long> implements DaoLeituraProdAtivos {

    @Override
    public LeituraProdAtivos getPreLeituraAtivos(Usuario user, Long idMobile) {
        Criteria c = criteria();

        // Criteria restrictions are combined with AND, so a row must match the user and the mobile
        // id.
        c.add(Restrictions.eq("usuario", user));
        c.add(Restrictions.eq("idLeituraMobile", idMobile));

        // With the limit at one row, uniqueResult does not throw when several rows match. Which
        // row it returns is then unspecified, and it returns null when none match.
        c.setMaxResults(1);

        return (LeituraProdAtivos) c.uniqueResult();
    }

}
