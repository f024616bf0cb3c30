/*
 * Data access for IRRF tables, each valid over an inclusive dataInicial–dataFinal range. It offers
 * an overlap check against the other stored tables and a lookup of the table in force on a payment
 * date.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TabelaIRRF;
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
public class DaoTabelaIRRFImpl extends DaoGenericEntityImpl<TabelaIRRF, Long>{

    /**
     * True when toUnique yields a row whose range overlaps the given one. The row with identifier
     * idIRRF is excluded so a table being updated does not clash with itself.
     */
    public Boolean verificarPeriodo( Date dataInicial, Date dataFinal, Long idIRRF ) {
        Query q = query( " select t2 from TabelaIRRF t2 where :dataFinal >=  t2.dataInicial and :dataInicial <= t2.dataFinal and t2.identificador != :idIRRF " );
        q.setParameter( "dataInicial", dataInicial );
        q.setParameter( "dataFinal", dataFinal );
        q.setParameter( "idIRRF", idIRRF );

        return toUnique( q ) != null;
    }

    public TabelaIRRF getTabelaIrrfPorDataPagamento( Date dataPagamento) {
        try{  
            CriteriaBuilder builder = criteriaBuilder(TabelaIRRF.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<Predicate>();
            Root fromTabelaIRRF = crit.from(TabelaIRRF.class);
            crit.select(fromTabelaIRRF);
            exps.add(builder.between(builder.literal(dataPagamento), fromTabelaIRRF.<Date>get("dataInicial"), fromTabelaIRRF.<Date>get("dataFinal")));
            crit.where(exps.toArray(new Predicate[]{}));
            // Capping the result at one row means overlapping tables give one of them rather than
            // an error. An empty result throws NoResultException, which is mapped to null below.
            return (TabelaIRRF) getEntityManager().createQuery(crit).setMaxResults( 1 ).getSingleResult();
        }catch (NoResultException e){
            return null;
        } 
    }
    
}
