package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BorderoTitulos;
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
 * Repository for BorderoTitulos, the collection borderos, with two ways to find the borderos whose
 * collection items point at a given title: by Titulo entity or by the title's id.
 */
@Repository
public class DaoBorderoTitulosImpl extends DaoGenericEntityImpl<BorderoTitulos, Long>{

    /**
     * Distinct plus a one-row cap makes uniqueResult return a single bordero holding the title, or
     * null when none does.
     */
    public BorderoTitulos pesquisarBorderoTitulosPorTitulo(Titulo titulo){

        Query q = query("SELECT DISTINCT t FROM BorderoTitulos t INNER JOIN t.itemBorderoCobranca i WHERE i.titulo = :titulo");
        q.setParameter("titulo", titulo);
        q.setMaxResults(1);

        return (BorderoTitulos) q.uniqueResult();

    }

	/**
	 * Both joins are inner, so only borderos with an item for this title id are returned; without
	 * distinct, a bordero appears once for each of its matching items.
	 */
	public List<BorderoTitulos> findBorderoTitulosByTitulo(Long idTitulo){

		CriteriaBuilder builder = criteriaBuilder(BorderoTitulos.class);
		CriteriaQuery crit = builder.createQuery();
		List<Predicate> exps = new LinkedList<>();

		Root fromBaixaTitulo = crit.from(BorderoTitulos.class);
		Join jItemBorderoCobranca = fromBaixaTitulo.join("itemBorderoCobranca", JoinType.INNER);
		Join jTitulo = jItemBorderoCobranca.join("titulo", JoinType.INNER);

		crit.select(fromBaixaTitulo);

        exps.add(builder.equal(jTitulo.get("identificador"), idTitulo));

        crit.where(exps.toArray(new Predicate[]{}));

		return getEntityManager().createQuery(crit).getResultList();
	}
    
}
