/*
 * Supplier (Fornecedor) lookups by document number, by state registration, by Pessoa, and for the
 * supplier's chart-of-accounts entry. It uses three query styles from DaoGenericEntityImpl: JPQL
 * strings via query, Hibernate Criteria via criteria and restrictions, and the AuxCriteriaBuilder
 * from queryBuilder. Every number-based lookup matches the cnpj field reached through pessoa then
 * complemento, whether the argument is named cnpj or cpfCnpj.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.Join;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.springframework.stereotype.Repository;

@Repository
public class DaoFornecedorImpl extends DaoGenericEntityImpl<Fornecedor, Long> {

    public List<Fornecedor> getByCNPJCPF(String cnpjCpf) {
        // distinct keeps each supplier once; when nothing matches, getResultList gives an empty
        // list rather than null.
        TypedQuery q = query("select distinct f FROM Fornecedor f WHERE f.pessoa.complemento.cnpj = :cnpjCpf");
        q.setParameter("cnpjCpf", cnpjCpf);
        return q.getResultList();
    }

    public Fornecedor getFornecedorCpfCpnjAtivo(String cnpj) {
        Criteria crit = criteria();
        crit.createAlias("pessoa", "p");
        crit.createAlias("p.complemento", "c");

        // Caps the result at one row, so several active suppliers sharing the number still yield
        // one; with no ordering set, which one comes back depends on the database.
        crit.setMaxResults(1);
        return toUnique(restrictions(crit, eq("c.cnpj", cnpj), eq("ativo", (short) 1)));
    }

    public Fornecedor getFornecedorCpfCpnjInscEstAtivo(String cnpj, String inscEst) {
        // Leading zeros are stripped from the argument here and from the stored value in the query
        // with trim(LEADING 0 ...), so 00123 on either side compares as 123.
        inscEst = ToolString.removerZerosAEsquerda(inscEst);

        // Unlike getFornecedorCpfCpnjAtivo, activity is checked on the Pessoa (c.pessoa.ativo),
        // not on the supplier's own ativo.
        Query q = query("FROM Fornecedor c WHERE c.pessoa.complemento.cnpj = :cnpj and trim(LEADING 0 FROM c.pessoa.complemento.inscEst) = :inscEst and c.pessoa.ativo = :ativo");
        q.setParameter("cnpj", cnpj);
        q.setParameter("inscEst", inscEst);
        q.setParameter("ativo", (short) 1);
        q.setMaxResults(1);

        // getSingleResult throws NoResultException when there are no rows, and that is turned into
        // null here; setMaxResults(1) keeps duplicates from raising NonUniqueResultException.
        try {
            return (Fornecedor) q.getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

    public Fornecedor get(Pessoa pessoa) {
        return toUnique(restrictions(eq("pessoa", pessoa)));
    }

    public Fornecedor getByIdPessa(Long idPessoa) {
        return toUnique(restrictions(eq("pessoa.identificador", idPessoa)));
    }

    /**
     * Unlike get(Pessoa), this returns every match as a list and also filters by the ativo value
     * the caller passes.
     */
    public List<Fornecedor> get(Pessoa pessoa, Short ativo) {
        return toList(restrictions(eq("pessoa", pessoa), eq("ativo", ativo)));
    }

    public PlanoConta getPCFornecedor(Pessoa pessoa) {
        Criteria crit = criteria();
        // Projects only the planoConta property, so the query returns the account rather than the
        // supplier; uniqueResult yields null on no match and throws if the Pessoa has more than
        // one supplier.
        crit.setProjection(Projections.property("planoConta"));
        crit.add(eq("pessoa", pessoa));
        return (PlanoConta) crit.uniqueResult();
    }

    /**
     * Counts suppliers whose complemento cnpj equals the argument, joining pessoa then
     * complemento; any count above zero means true, and a null count is read as false.
     */
    public boolean exists(String cpfCnpj) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jPessoa = aux.join("pessoa");
        Join jComplemento = jPessoa.join("complemento");
        aux.equal(jComplemento, "cnpj", cpfCnpj);
        aux.select(aux.countOf("identificador"));
        Number ret = (Number) aux.getUniqueGenericResult();
        return ((ret != null) && ret.doubleValue() > 0);
    }

    /**
     * Same joins and one-row cap as getFornecedorCpfCpnjAtivo but with no ativo filter, so
     * inactive suppliers can be returned.
     */
    public Fornecedor getFornecedorCpfCnpj(String cnpj) {
        Criteria crit = criteria();
        crit.createAlias("pessoa", "p");
        crit.createAlias("p.complemento", "c");

        crit.setMaxResults(1);
        return toUnique(restrictions(crit, eq("c.cnpj", cnpj)));
    }

}
