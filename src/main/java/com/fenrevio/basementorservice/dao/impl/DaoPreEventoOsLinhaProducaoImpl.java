/*
 * Queries production-line OS pre-events (PreEventoOsLinhaProducao) in three ways. Hibernate
 * Criteria finds a collaborator's latest event, HQL finds events not yet recorded on a date, and
 * JPA criteria looks one up by barcode. The methods share no state; each builds and runs its own
 * query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PreEventoOsLinhaProducao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoPreEventoOsLinhaProducaoImpl extends DaoGenericEntityImpl<PreEventoOsLinhaProducao, Long> {

    /**
     * Orders by identificador descending and keeps one row, so it returns the collaborator's event
     * with the highest id.
     */
    public PreEventoOsLinhaProducao getUltimoPreEventoColaborador(Colaborador colaborador) {
        Criteria crit = criteria();
        crit.addOrder(Order.desc("identificador"));
        crit.setMaxResults(1);
        return toUnique(restrictions(crit, eq("colaborador", colaborador)));
    }

    /**
     * Returns unrecorded (apontado 0) events of one company on one day, optionally narrowed by
     * cost center and product.
     */
    public List getPreEventoNaoApontado(Date dataProcessamento, CentroCusto centroCusto, Empresa empresa, Produto produto) {

        Integer filtrarCC = 1;
        if (centroCusto == null) {
            filtrarCC = 0;
        }

        // The flags let one query serve every case. With filtrarCC 0 the OR is already true, so
        // the cost center is ignored; with filtrarProd 0 the product test is skipped.
        Query q = query("SELECT distinct p "
                + " FROM PreEventoOsLinhaProducao p "
                + " WHERE p.apontado = :nao "
                + " AND CAST(p.dataEvento AS date)  = :dataProcessamento "
                + " AND (:filtrarCC = 0 OR p.centroCusto = :centroCusto)"
                + " AND (:filtrarProd= 0 OR p.produto.identificador = :idProduto)"
                + " AND p.empresa = :empresa");
        q.setParameter("centroCusto", centroCusto);
        q.setShort("nao", (short) 0);
        q.setInteger("filtrarCC", filtrarCC);
        q.setParameter("empresa", empresa);
        // idProduto is bound to 0 when produto is null, because every named parameter needs a
        // value. filtrarProd 0 keeps that value from filtering anything.
        q.setParameter("idProduto", (produto != null) ? produto.getIdentificador() : 0l);
        q.setParameter("filtrarProd", (produto != null) ? 1 : 0);

        // setDate binds only the date part and dataEvento is cast to date, so events at any time
        // of that day match.
        q.setDate("dataProcessamento", dataProcessamento);
        return q.list();

    }

    /**
     * Builds a JPA criteria query on codigoBarras. setMaxResults(1) keeps getSingleResult from
     * failing when several events share a barcode, and with no ordering the database decides which
     * one comes back. A miss returns null through the NoResultException catch.
     */
    public PreEventoOsLinhaProducao getPreEventoOsLinhaProducaoByCodigoBarras(String codigoBarras) {

        CriteriaBuilder builder;
        CriteriaQuery crit;
        List<Predicate> exps = new LinkedList<>();

        builder = criteriaBuilder(PreEventoOsLinhaProducao.class);
        crit = builder.createQuery();
        Root fromPreEventoOsLinhaProducao = crit.from(PreEventoOsLinhaProducao.class);

        crit.select(fromPreEventoOsLinhaProducao);
        exps.add(builder.equal((Expression) fromPreEventoOsLinhaProducao.get("codigoBarras"), codigoBarras));

        crit.where(exps.toArray(new Predicate[]{}));

        try {
            return (PreEventoOsLinhaProducao) getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }

    }
}
