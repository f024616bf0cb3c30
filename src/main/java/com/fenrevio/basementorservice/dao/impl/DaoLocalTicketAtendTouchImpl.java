/*
 * Reads LocalTicketAtendTouch rows through three Hibernate queries: a Criteria filter for rows
 * without a protocol number, an HQL join that keeps rows whose linked note has no receipt number,
 * and a row-count projection of one user's rows updated since a given date.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LocalTicketAtendTouch;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLocalTicketAtendTouchImpl extends DaoGenericEntityImpl<LocalTicketAtendTouch, Long> {

    public List<LocalTicketAtendTouch> getTicketsAberto() {
        Criteria c = criteria(LocalTicketAtendTouch.class);
        // Rows whose nrProtocolo is null count as open; a row with any protocol value is excluded.
        c.add(Restrictions.isNull("nrProtocolo"));
        return c.list();
    }

    public List<LocalTicketAtendTouch> getNotasTicketsToSend() {
        String query =
                " select p from LocalTicketAtendTouch p " +
                        "inner join p.notaAtendimento n" +
                        " where n.nrReciboMsg is null";
        Query q = query(query);
        return toList(q);
    }

    public Long getTicketsAtualizados(Date before, Usuario usuario) {
        Criteria c = criteria();
        c.add(greatherEqual("dataAtualizacao", before));
        c.add(eq("usuario", usuario));

        // rowCount makes the query return a single Long, which the cast relies on; with no matches
        // the count is 0.
        c.setProjection(Projections.rowCount());
        return (Long) c.uniqueResult();
    }
}
