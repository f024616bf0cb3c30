/*
 * Reads Nodo entries for menu building and lookups, mostly through Hibernate Criteria from the
 * generic base and once through HQL. Both menu lists are ordered by idChild and then descricao,
 * and differ only in whether entries with bloqueado other than NAO are kept.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;
import java.util.Map;

import javax.persistence.Query;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoNodoImpl extends DaoGenericEntityImpl<Nodo, java.lang.Long> {


    /**
     * Case-insensitive substring match on descricao, projected to identificador and descricao
     * only. Any % or _ inside name also acts as a wildcard, and a null name searches for the text
     * null.
     */
    public List<Map<String, Object>> getNodosByName(String name) {
        Criteria c =  criteria();
        fields(c, "identificador", "descricao");
        order(c, "descricao");
        restrictions(c, Restrictions.ilike("descricao", "%" + name + "%"));

        return toHashList(c);
    }


    /**
     * Exact match on voClasses, read as a single Nodo rather than a list.
     */
    public Nodo getNodoByVoClass(String classe) {
        Criteria c =  criteria();
        restrictions(c, Restrictions.eq("voClasses", classe));

        return toUnique(c);
    }

    /**
     * Same ordering as getNodosMenu, keeping only entries whose bloqueado flag is NAO.
     */
    public List<Nodo> getNodosMenuLiberados() {
        Criteria c =  criteria();
        c.add(Restrictions.eq("bloqueado", EnumConstantsMentorSimNao.NAO.getValue()));
        c.addOrder(Order.asc("idChild"));
        c.addOrder(Order.asc("descricao"));
        return c.list();
    }

    public List<Nodo> getNodosMenu() {
        Criteria c =  criteria();
        c.addOrder(Order.asc("idChild"));
        c.addOrder(Order.asc("descricao"));
        return c.list();
    }

    public List<Nodo> getNodosRecursos() {
        // HQL with no select clause returns whole Nodo entities that have a frameClass, a pathWeb
        // or both, ordered by description.
        String query = "from Nodo n where (n.frameClass is not null or n.pathWeb is not null) order by n.descricao";
        Query q = query(query);
        return q.getResultList();
    }

    /**
     * Entries flagged SIM for utilizaCertificadoDigital, ordered by identifier.
     */
    public List<Nodo> getNodosUtilizaCertificadoDigital() {
        Criteria c =  criteria();
        c.add(Restrictions.eq("utilizaCertificadoDigital", EnumConstantsMentorSimNao.SIM.getValue()));
        c.addOrder(Order.asc("identificador"));
        return c.list();
    }
}
