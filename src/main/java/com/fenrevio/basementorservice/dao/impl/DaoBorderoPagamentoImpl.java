package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BorderoPagamento;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

/**
 * Repository for BorderoPagamento that finds payment borderos containing a given title. One lookup
 * reaches the title only through each item's itemLiberacao; the other also accepts a title set
 * directly on the bordero item.
 */
@Repository
public class DaoBorderoPagamentoImpl extends DaoGenericEntityImpl<BorderoPagamento, Long> {

	/**
	 * The path item.itemLiberacao.titulo is an implicit inner join, so items without an
	 * itemLiberacao never match; with distinct and a one-row cap, uniqueResult returns one bordero
	 * or null.
	 */
	public BorderoPagamento findBorderoTitulo(Titulo titulo){
		Query q = query(
			" select distinct b "
			+ " from BorderoPagamento b "
				+ " inner join b.itemBordero item "
			+ " where item.itemLiberacao.titulo =:tit "
		);
		q.setParameter("tit", titulo);
		q.setMaxResults(1);
		return (BorderoPagamento) q.uniqueResult();
	}
	
	/**
	 * itemLiberacao is left-joined so that an item whose title sits directly on the item still
	 * matches through the first branch of the or; with no distinct, a bordero with several
	 * matching items appears once per item.
	 */
	public List<BorderoPagamento> findBorderoTitulosByTitulo(Titulo titulo){

		CriteriaBuilder builder = criteriaBuilder(BorderoPagamento.class);
		CriteriaQuery crit = builder.createQuery();
		List<Predicate> exps = new LinkedList<>();

		Root fromBaixaTitulo = crit.from(BorderoPagamento.class);
		Join jItemBordero = fromBaixaTitulo.join("itemBordero", JoinType.INNER);
		Join jItemLiberacao = jItemBordero.join("itemLiberacao", JoinType.LEFT);

		crit.select(fromBaixaTitulo);

		exps.add(builder.or(
		        builder.equal(jItemBordero.get("titulo"), titulo),
                builder.equal(jItemLiberacao.get("titulo"), titulo)
        ));

		crit.where(exps.toArray(Predicate[]::new));
		
		return getEntityManager().createQuery(crit).getResultList();
	}
}
