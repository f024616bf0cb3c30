/*
 * Queries EsocCadastroEstabelcimento with the JPA Criteria API through the inherited entity
 * manager. One method lists all establishments of a company by its identifier. The other two find
 * a single establishment by the CNPJ or the CEI code stored in the company's pessoa complement.
 * Both single lookups join empresa, pessoa and complemento the same way and return null when
 * nothing matches.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocCadastroEstabelcimento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocCadastroEstabelcimentoImpl extends DaoGenericEntityImpl<EsocCadastroEstabelcimento, java.lang.Long> {

    /**
     * Inner-joins empresa and filters on its identificador. When the company has no
     * establishments, getResultList returns an empty list.
     */
    public List<EsocCadastroEstabelcimento> getEsocCadastroEstabelecimentoEmpresa(Long idEmpresa) {
        try {
            CriteriaBuilder builder = criteriaBuilder(EsocCadastroEstabelcimento.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<Predicate>();
            Root<EsocCadastroEstabelcimento> root = crit.from(EsocCadastroEstabelcimento.class);
            Join jEmpresa = root.join("empresa", JoinType.INNER);
            crit.select(root);
            exps.add(builder.equal(jEmpresa.get("identificador"), idEmpresa));
            crit.where(exps.toArray(new Predicate[0]));
            return getEntityManager().createQuery(crit).getResultList();
        } catch (NoResultException e) {
        }
        return null;
    }

    /**
     * The inner joins drop establishments whose company has no pessoa or complemento, so those
     * never match a CNPJ.
     */
    public EsocCadastroEstabelcimento getPorCnpj(String cnpj) {
        try {
            CriteriaBuilder builder = criteriaBuilder(EsocCadastroEstabelcimento.class);
            CriteriaQuery<EsocCadastroEstabelcimento> crit = builder.createQuery(EsocCadastroEstabelcimento.class);
            Root<EsocCadastroEstabelcimento> root = crit.from(EsocCadastroEstabelcimento.class);

            Join jEmpresa = root.join("empresa", JoinType.INNER);
            Join jPessoa = jEmpresa.join("pessoa", JoinType.INNER);
            Join jComplemento = jPessoa.join("complemento", JoinType.INNER);

            crit.select(root);
            crit.where(builder.equal(jComplemento.get("cnpj"), cnpj));

            // setMaxResults(1) keeps getSingleResult from failing when several establishments
            // share the CNPJ. With no ORDER BY, which one comes back is not fixed. No match raises
            // NoResultException, which is caught below so that null is returned.
            return getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (NoResultException e) {
        }
        return null;
    }

    /**
     * Same join path as getPorCnpj, but matches the complement's codCei field.
     */
    public EsocCadastroEstabelcimento getPorCei(String codCei) {
        try {
            CriteriaBuilder builder = criteriaBuilder(EsocCadastroEstabelcimento.class);
            CriteriaQuery<EsocCadastroEstabelcimento> crit = builder.createQuery(EsocCadastroEstabelcimento.class);
            Root<EsocCadastroEstabelcimento> root = crit.from(EsocCadastroEstabelcimento.class);

            Join jEmpresa = root.join("empresa", JoinType.INNER);
            Join jPessoa = jEmpresa.join("pessoa", JoinType.INNER);
            Join jComplemento = jPessoa.join("complemento", JoinType.INNER);

            crit.select(root);
            crit.where(builder.equal(jComplemento.get("codCei"), codCei));

            // The same single-row limit and null-on-no-match rule as the CNPJ lookup apply here.
            return getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (NoResultException e) {
        }
        return null;
    }

}
