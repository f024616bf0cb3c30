/*
 * Spring repository for TipoCalculoEvento that finds the type whose linked evento has the given
 * codigo, through a typed HQL query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoCalculoEventoImpl extends DaoGenericEntityImpl<TipoCalculoEvento, Long> {

    public TipoCalculoEvento getTipoCalculoEvento( final Long codigoEvento ){
        String hql = " select t "
                + " from TipoCalculoEvento t "
                + " where  t.evento.codigo = :codEvento ";
        Query<TipoCalculoEvento> q = query( hql );
        q.setParameter("codEvento", codigoEvento);

        // Keeping only the first row stops uniqueResult from throwing when several types share an
        // evento code, and null is returned when none match.
        q.setMaxResults(1);
        return q.uniqueResult();

    }

}
