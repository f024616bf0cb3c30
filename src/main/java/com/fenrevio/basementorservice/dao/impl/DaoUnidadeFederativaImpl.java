/*
 * Reads UnidadeFederativa records by sigla or IBGE code, and lists them sorted by descricao or,
 * within one country, by sigla.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoUnidadeFederativaImpl extends DaoGenericEntityImpl<UnidadeFederativa, Long> {

    /**
     * The sigla is upper-cased first, so "sp" is searched as "SP". A null argument is passed on
     * unchanged.
     */
    public UnidadeFederativa getBySigla(String uf) {
        uf = (uf != null ? uf.toUpperCase() : null);
        return toUnique(restrictions(eq("sigla", uf)));
    }

    public List<UnidadeFederativa> getUFsOrdenadasByDescricao() {
        return toList(order(criteria(), "descricao"));
    }

    public UnidadeFederativa getByCodIBGE(String codIbge) {
        return toUnique(restrictions(eq("codIbge", codIbge)));
    }

    /**
     * Filters on the country's identificador and sorts ascending by sigla.
     */
    public List<UnidadeFederativa> getUFsOrdenadasByPais(Long idPais) {
        return toList(restrictions(eq("pais.identificador", idPais)).addOrder(Order.asc("sigla")));
    }

    /**
     * The query has no order by clause, so rows come back in whatever order the database returns
     * them.
     */
    public List<UnidadeFederativa> getUFsOrdenadasByCodIbgePais(String codIbgePais) {
        Query q = query("SELECT u FROM UnidadeFederativa u INNER JOIN u.pais p WHERE p.codIbge = :codIbgePais");
        q.setParameter("codIbgePais", codIbgePais);
        return q.list();
    }

}
