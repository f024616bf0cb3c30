/*
 * Looks up a TabelaCalculoFrete for a carrier, optionally narrowed to a destination city, with HQL
 * over the table's calculoFrete, its carriers and its destination cities. Both lookups return a
 * single table through toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.TabelaCalculoFrete;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaCalculoFreteImpl extends DaoGenericEntityImpl<TabelaCalculoFrete, java.lang.Long> {

    /**
     * A table matches when the carrier is among its calculoFrete's carriers and the city is among
     * its destinations; distinct collapses the duplicate rows these joins can produce.
     */
    public TabelaCalculoFrete findCalculoFrete(Transportador transp, Cidade cidade) {
        Query q = getSession().createQuery("select distinct c "
                + "from TabelaCalculoFrete c "
                + " inner join c.calculoFrete cf "
                + " inner join cf.transportadores t "
                + " inner join c.cidadesDestino ci "
                + " where ci=:cidade and t=:transp");
        q.setEntity("transp", transp);
        q.setEntity("cidade", cidade);

        return toUnique(q);
    }

    /**
     * Drops the city condition but keeps the inner join on cidadesDestino, so a table with no
     * destination city never matches, and more tables than one can match the carrier.
     */
    public TabelaCalculoFrete findCalculoFrete(Transportador transp) {
        Query q = getSession().createQuery("select distinct c "
                + "from TabelaCalculoFrete c "
                + " inner join c.calculoFrete cf "
                + " inner join cf.transportadores t "
                + " inner join c.cidadesDestino ci "
                + " where t=:transp");
        q.setEntity("transp", transp);

        return toUnique(q);
    }
}
