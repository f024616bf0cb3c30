/*
 * Queries MensagemMural records through Criteria. Two methods test whether any message carries a
 * given key, one of them counting only messages whose finalizado flag is 0. A third method finds
 * the messages to show a user on a given date: it collects matching ids first, then loads each
 * entity by id.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.MensagemMural;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoMensagemMuralImpl extends DaoGenericEntityImpl<MensagemMural, Long> {

    /**
     * Returns true when the count of matching rows is at least 1, so duplicate keys still just
     * give true.
     */
    public boolean existeMsgChaveAtiva(String chaveMessage) {

        Criteria c = criteria();
        c.add(eq("chaveMensagem", chaveMessage));
        c.add(eq("finalizado", (short) 0));
        Long ret = countOf(c);
        return (ret > 0l);

    }

    public boolean existeMsgChave(String chaveMessage) {

        Criteria c = criteria();
        c.add(eq("chaveMensagem", chaveMessage));
        Long ret = countOf(c);
        return (ret > 0l);

    }

    /**
     * The left joins keep messages that have no user links or no schedules. Such a message can
     * still pass the expiry test, but the OR below compares u and a columns, and those are null
     * for a message without links.
     */
    public List<MensagemMural> getMensagensPublicadas(Usuario usuario, Date data) {

        Criteria c = criteria();
        c.createAlias("mensagemMuralMsgUsuario", "u", Criteria.LEFT_JOIN);
        c.createAlias("agendamentos", "a", Criteria.LEFT_JOIN);
        // A null dataVencimento means the message never expires; otherwise it must fall on or
        // after data.
        c.add(Restrictions.or(Restrictions.isNull("dataVencimento"), Restrictions.ge("dataVencimento", data)));

        // First branch: the message is linked to this user and is not yet finalizado.
        Conjunction conj1 = Restrictions.conjunction();
        conj1.add(Restrictions.eq("u.usuario", usuario));
        conj1.add(Restrictions.eq("finalizado", (short) 0));

        // Second branch: some schedule time is at or after data and the user link has not been
        // inactivated. This branch does not check which user the link belongs to.
        Conjunction conj2 = Restrictions.conjunction();
        conj2.add(Restrictions.ge("a.horario", data));
        conj2.add(Restrictions.eq("u.inativarMensagem", (short) 0));

        Disjunction dis = Restrictions.disjunction();
        dis.add(conj1);
        dis.add(conj2);

        c.add(dis);
        // The joins can repeat a message once per user link and schedule combination, so the query
        // keeps only distinct identifiers.
        c.setProjection(Projections.distinct(Projections.property("identificador")));
        c.addOrder(Order.asc("dataVencimento"));

        List<Long> ids = c.list();
        List<MensagemMural> toret = new LinkedList<>();
        // Each id is loaded with get, which costs one lookup per message. The ids are read in
        // dataVencimento order, and the LinkedList keeps that order.
        for (Long o : ids) {
            toret.add(get(o));
        }

        return toret;

    }

}
