/*
 * Looks up the default tax rate row that applies on an emission date for a reference rate. The row
 * is scoped either to a city or to a federative unit. Both overloads use the same validity rule
 * and return null when nothing matches.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AliquotaPadraoImposto;
import com.fenrevio.basementor.model.vo.AliquotaReferenciaImposto;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoAliquotaPadraoImpostoImpl extends DaoGenericEntityImpl<AliquotaPadraoImposto, Long> {

    public AliquotaPadraoImposto getAliquota(AliquotaReferenciaImposto aliquotaReferencia, Cidade cidade, Date dataEmissao) {
        // A row with no end date matches when it starts strictly before dataEmissao. A row with
        // both dates matches when dataEmissao lies within them, bounds included.
        String hql = "" +
                "    select a from AliquotaPadraoImposto a\n" +
                "    where a.aliquotaReferencia = :aliquotaReferencia\n" +
                "    and a.cidade=:cidade\n" +
                "    and ((a.dataFinal is null and a.dataInicial<:dataEmissao) or (:dataEmissao between a.dataInicial and a.dataFinal))\n";
        Query<AliquotaPadraoImposto> q = query(hql);
        q.setParameter("aliquotaReferencia", aliquotaReferencia);
        q.setParameter("cidade", cidade);
        q.setParameter("dataEmissao", dataEmissao);

        // Capping at one row keeps getSingleResult from failing when validity periods overlap.
        // With no ORDER BY, the database decides which overlapping row comes back.
        q.setMaxResults(1);
        try {
            return q.getSingleResult();
        } catch (NoResultException ex) {
            // An empty result surfaces as NoResultException and becomes null here, so callers must
            // test for null.
            return null;
        }
    }

    /**
     * Same lookup as the city overload, matched on unidadeFederativa instead of cidade.
     */
    public AliquotaPadraoImposto getAliquota(AliquotaReferenciaImposto aliquotaReferencia, UnidadeFederativa uf, Date dataEmissao) {
        String hql = "" +
                "    select a from AliquotaPadraoImposto a\n" +
                "    where a.aliquotaReferencia = :aliquotaReferencia\n" +
                "    and a.unidadeFederativa=:unidadeFederativa\n" +
                "    and ((a.dataFinal is null and a.dataInicial<:dataEmissao) or (:dataEmissao between a.dataInicial and a.dataFinal))\n";
        Query<AliquotaPadraoImposto> q = query(hql);
        q.setParameter("aliquotaReferencia", aliquotaReferencia);
        q.setParameter("unidadeFederativa", uf);
        q.setParameter("dataEmissao", dataEmissao);

        q.setMaxResults(1);
        try {
            return q.getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

}
