/*
 * Data access for INSS tables, each valid over an inclusive dataInicial–dataFinal range. One
 * method checks whether a proposed range overlaps any other stored table. The other two fetch a
 * single table, either by a date inside its range or by a range it fully covers, and turn the
 * no-row exception into null.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TabelaINSS;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaINSSImpl extends DaoGenericEntityImpl<TabelaINSS, Long> {

    /**
     * Two inclusive ranges overlap when each starts no later than the other ends. For example,
     * days 10–20 against a stored 15–30 gives 20>=15 and 10<=30, so they overlap, and touching
     * ends such as 10–20 against 20–25 also count. Excluding idINSS keeps an edited table from
     * matching itself.
     */
    public Boolean verificarPeriodo( Date dataInicial, Date dataFinal, Long idINSS ) {
        Query q = query( " select t2 from TabelaINSS t2 where :dataFinal >=  t2.dataInicial and :dataInicial <= t2.dataFinal and t2.identificador != :idINSS " );
        q.setParameter( "dataInicial", dataInicial );
        q.setParameter( "dataFinal", dataFinal );
        q.setParameter( "idINSS", idINSS );

        return toUnique( q ) != null;
    }

    public TabelaINSS getTabelaInssPorPeriodoFolha( Date periodoFolha ) {
        try {
            CriteriaBuilder builder = criteriaBuilder( TabelaINSS.class );
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<>();
            Root fromTabelaINSS = crit.from( TabelaINSS.class );
            crit.select( fromTabelaINSS );
            // The date is passed as a literal so it can be the left side of between, which
            // includes both bounds.
            exps.add( builder.between( builder.literal( periodoFolha ), fromTabelaINSS.<Date>get( "dataInicial" ), fromTabelaINSS.<Date>get( "dataFinal" ) ) );
            crit.where( exps.toArray( new Predicate[]{} ) );
            return (TabelaINSS) getEntityManager().createQuery( crit ).setMaxResults( 1 ).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    public TabelaINSS getTabelaInssPorDataInicialFinal( Date dataInicial, Date dataFinal ) {
        try {
            CriteriaBuilder builder = criteriaBuilder( TabelaINSS.class );
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<>();
            Root fromTabelaINSS = crit.from( TabelaINSS.class );
            crit.select( fromTabelaINSS );
            // The stored range must cover the whole requested range: a stored 1–31 matches a
            // request for 5–10, but not one for 5–40.
            exps.add( builder.lessThanOrEqualTo( fromTabelaINSS.<Date>get( "dataInicial" ), dataInicial ) );
            exps.add( builder.greaterThanOrEqualTo( fromTabelaINSS.<Date>get( "dataFinal" ), dataFinal ) );
            crit.where( exps.toArray( new Predicate[]{} ) );
            return (TabelaINSS) getEntityManager().createQuery( crit ).setMaxResults( 1 ).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

}
