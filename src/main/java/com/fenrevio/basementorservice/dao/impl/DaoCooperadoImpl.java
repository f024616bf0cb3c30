/*
 * Spring repository for Cooperado, queried with HQL. It lists the titles of a cooperado's
 * lancamentos for one event, with an optional emission-date range. It finds a cooperado by client,
 * by client code, or by its own code. It also lists active cooperados and finds the active one
 * tied to a pessoa. Each method builds and runs its own query, and no state is shared.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Cooperado;
import com.fenrevio.basementor.model.vo.EventoCooperado;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCooperadoImpl extends DaoGenericEntityImpl<Cooperado, Long> {

    public List<Titulo> findTituloPorEventoCooperado(Cooperado cooperado, EventoCooperado eventoCooperado, Short filtrarData, Date dataInicial, Date dataFinal) {
        // The date range applies only when filtrarData equals 1 according to TMethods.isEquals;
        // any other value lists the titles of every date.
        boolean filtraPorData = TMethods.isEquals(filtrarData, (short) 1);

        String hql = " from Titulo t "
                + " where t.lancamentoCooperado.cooperado = :cooperado "
                + " and t.lancamentoCooperado.eventoCooperado = :eventoCooperado ";
        // The clause and its two parameters are guarded by the same flag, because Hibernate fails
        // when a named parameter is left unbound or a bound name is missing from the query.
        if (filtraPorData) {
            // between includes both ends, so titles emitted on dataInicial or dataFinal are kept.
            hql += " and t.dataEmissao between :dataInicial and :dataFinal ";
        }

        Query q = query(hql);
        q.setParameter("cooperado", cooperado);
        q.setParameter("eventoCooperado", eventoCooperado);

        if (filtraPorData) {
            q.setParameter("dataInicial", dataInicial);
            q.setParameter("dataFinal", dataFinal);
        }

        return (List<Titulo>) q.list();
    }

    public Cooperado findCooperadoPorCliente(Cliente cliente) {
        String query = "from Cooperado c where c.cliente = :cliente";
        Query q = query(query);
        q.setEntity("cliente", cliente);
        // One result keeps uniqueResult from throwing when a client has several cooperados; with
        // no ordering, which one comes back is not fixed.
        q.setMaxResults(1);
        return (Cooperado) q.uniqueResult();
    }

    public Cooperado findCooperadoPorCodigoCliente(String codCliente) {
        String query = "from Cooperado c "
                + " where c.cliente.codigoCliente = :codCliente and c.cliente.ativo = :ativo";
        Query q = query(query);
        q.setString("codCliente", codCliente);
        // Only cooperados whose client has ativo 1 are matched.
        q.setShort("ativo", (short) 1);
        q.setMaxResults(1);
        return (Cooperado) q.uniqueResult();
    }

    public Cooperado findCooperadoPorCodigo(String codCooperado) {
        String query = "from Cooperado c "
                + " where c.codigoCooperado = :codCooperado and c.cliente.ativo = :ativo";
        Query q = query(query);
        q.setString("codCooperado", codCooperado);
        q.setShort("ativo", (short) 1);
        q.setMaxResults(1);
        return (Cooperado) q.uniqueResult();
    }

    /**
     * Filters on the cooperado's own ativo flag, not the client's.
     */
    public List<Cooperado> findCooperadosAtivos() {
        String query = "Select c "
                + " from Cooperado c where c.ativo = 1";
        Query q = query(query);
        return (List<Cooperado>) q.list();
    }

    public Cooperado findCooperado(Pessoa pessoa) {
        // Active cooperados whose client belongs to the pessoa; unlike the other single lookups,
        // no result limit is set.
        String query = "Select c\n" +
                "from Cooperado c\n" +
                "where c.ativo = 1\n" +
                "and c.cliente.pessoa=:pessoa";
        org.hibernate.query.Query<Cooperado> q = query(query);
        q.setParameter("pessoa", pessoa);
        return toUnique(q);

    }
}
