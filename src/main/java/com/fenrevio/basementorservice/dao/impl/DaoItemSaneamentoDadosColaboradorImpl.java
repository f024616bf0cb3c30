/*
 * Finds and deletes ItemSaneamentoDadosColaborador rows by their link to a collaborator, a recisao
 * or a termino. Each of the three lookups uses a Hibernate Criteria with one equality and a
 * one-row limit. The delete issues a JPA bulk CriteriaDelete keyed on the collaborator id.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ItemSaneamentoDadosColaborador;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementor.model.vo.TerminoTrabalhadorSemVinculo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoItemSaneamentoDadosColaboradorImpl extends DaoGenericEntityImpl<ItemSaneamentoDadosColaborador, Long>{	

	public ItemSaneamentoDadosColaborador getItemSaneamentoByColaborador(Colaborador colaborador) {
		Criteria crit = this.criteria();
		crit.add(this.eq("colaborador", colaborador));
		// With the one-row limit, uniqueResult does not throw on several matches. No order is set,
		// so the database decides which match is returned, and no match gives null.
		crit.setMaxResults(1);				
		return (ItemSaneamentoDadosColaborador) crit.uniqueResult();
	}
	
	public ItemSaneamentoDadosColaborador getItemSaneamentoByRescisao(Recisao rescisao){
		Criteria crit = this.criteria();		
		crit.add(this.eq("recisao", rescisao));
		crit.setMaxResults(1);		
		return (ItemSaneamentoDadosColaborador) crit.uniqueResult();	
	}
	
	public ItemSaneamentoDadosColaborador getItemSaneamentoByTermino(TerminoTrabalhadorSemVinculo termino){
		Criteria crit = this.criteria();		
		crit.add(this.eq("termino", termino));
		crit.setMaxResults(1);		
		return (ItemSaneamentoDadosColaborador) crit.uniqueResult();	
	}
	
	/**
	 * A bulk delete removes rows in the database directly. It does not load the entities, cascade
	 * to associations or update entities already held in the session, and it needs an active
	 * transaction.
	 */
	public void deleteItemSaneamentoDadosColaboradorPorColaborador(Long idColaborador) {
    	CriteriaBuilder builder = criteriaBuilder(ItemSaneamentoDadosColaborador.class);
    	CriteriaDelete criteriaDelete = builder.createCriteriaDelete(ItemSaneamentoDadosColaborador.class);
		
    	List<Predicate> exps = new LinkedList<>();
    	
		Root root = criteriaDelete.from(ItemSaneamentoDadosColaborador.class);
		
		// The path compares the collaborator's identificador, so only the id is needed, not a
		// loaded Colaborador.
		exps.add(builder.equal((Expression) root.get("colaborador").get("identificador"), idColaborador));
		
		criteriaDelete.where(exps.toArray(new Predicate[]{}));
		
    	// executeUpdate returns the number of rows removed, which this method does not pass on;
    	// zero matches is not an error.
    	getSession().createQuery(criteriaDelete).executeUpdate();
	}

}
