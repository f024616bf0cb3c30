/*
 * Handles payment links by synchronization code and by title: a bulk delete by code and
 * institution, and single-row lookups by code or by title.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LinkPagamento;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLinkPagamentoImpl extends DaoGenericEntityImpl<LinkPagamento, Long> {

    public void deleteByCodigoSincronizacao(String codigoSincronizacao, Short instituicaoLinkPagamento) {
        // Builds a JPA CriteriaDelete on the current session; the two predicates passed to where
        // are ANDed, so only rows matching both the code and the institution are deleted.
        CriteriaBuilder cb = getSession().getCriteriaBuilder();
        CriteriaDelete<LinkPagamento> delete = cb.createCriteriaDelete(LinkPagamento.class);
        Root e = delete.from(LinkPagamento.class);
        delete.where(new Predicate[]{
                cb.equal((Expression) e.get("codigoSincronizacao"), codigoSincronizacao),
                cb.equal((Expression) e.get("instituicaoLinkPagamento"), instituicaoLinkPagamento)});

        // Runs as one bulk DELETE in the database; LinkPagamento instances already loaded in the
        // session are not updated by it.
        getSession().createQuery(delete).executeUpdate();
    }

    /**
     * Filters on the code alone, without the institution used by the delete.
     */
    public LinkPagamento findByCodigoSincronizacao(String codigoSincronizacao) {
        return toUnique(restrictions(eq("codigoSincronizacao", codigoSincronizacao)));
    }

    public LinkPagamento findByTitulo(Titulo titulo) {
        return toUnique(restrictions(eq("titulo", titulo)));
    }

}
