/*
 * Queries equipment items from ParametrizacaoEquipamentoSeguranca: one lookup by role and color
 * grade, and one list of items a collaborator still lacks. The second method builds a JPA Criteria
 * query that selects the distinct items parametrized for the collaborator's role and company. A
 * correlated NOT EXISTS subquery on ItemControleEquipamento then drops any item already recorded
 * for that collaborator under that role.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemControleEquipamento;
import com.fenrevio.basementor.model.vo.ItemEquipamento;
import com.fenrevio.basementor.model.vo.ParametrizacaoEquipamentoSeguranca;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoEquipamentoSegurancaImpl extends DaoGenericEntityImpl<ParametrizacaoEquipamentoSeguranca, Long> {

    public ItemEquipamento pesquisarItemEquipamentoFuncaoGradeCor(Funcao funcao, GradeCor gradeCor) {
        // Walks from item to parametrization, to its role link, to Funcao, and also filters on the
        // item's gradeCor; setMaxResults(1) makes uniqueResult return the first match or null
        // instead of failing on several.
        Query q = query("SELECT i FROM ItemEquipamento i INNER JOIN i.parametrizacaoEquipamentoSeguranca p INNER JOIN p.funcao pf INNER JOIN pf.funcao f WHERE f = :funcao AND i.gradeCor = :gradeCor");
        q.setEntity("gradeCor", gradeCor);
        q.setEntity("funcao", funcao);
        q.setMaxResults(1);
        return (ItemEquipamento) q.uniqueResult();
    }

    /**
     * Returns the items parametrized for both the given role id and company id that have no
     * control entry for this collaborator in this role, or an empty list when none qualify.
     */
    public List<ItemEquipamento> buscarEquipamentosSemEntrega(Long idColaborador, Long idFuncaoColaborador, Long idEmpresaColaborador, Date dataEntrega) {
        CriteriaBuilder builder = criteriaBuilder(ParametrizacaoEquipamentoSeguranca.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();

        Root fromParametrizacaoEquipamentoSeguranca = crit.from(ParametrizacaoEquipamentoSeguranca.class);

        // These are inner joins, so a parametrization with no item, role or company link
        // contributes nothing.
        Join jItemEquipamento = fromParametrizacaoEquipamentoSeguranca.join("itemEquipamento", JoinType.INNER);

        Join jParamEquipFuncao = fromParametrizacaoEquipamentoSeguranca.join("funcao", JoinType.INNER);
        Join jFuncao = jParamEquipFuncao.join("funcao", JoinType.INNER);

        Join jParamEquipSegurancaEmpresa = fromParametrizacaoEquipamentoSeguranca.join("paramEquipSegurancaEmpresa", JoinType.INNER);
        Join jEmpresa = jParamEquipSegurancaEmpresa.join("empresa", JoinType.INNER);

        // Distinct, because one item may be reached through several parametrizations or several
        // role and company links.
        crit.select(jItemEquipamento).distinct(true);

        // Role and company are matched by identificador, so callers pass ids rather than entities.
        exps.add(builder.equal((Expression) jFuncao.get("identificador"), idFuncaoColaborador));

        exps.add(builder.equal((Expression) jEmpresa.get("identificador"), idEmpresaColaborador));

        // Excludes equipment already delivered to the collaborator in this role
        Subquery<ItemControleEquipamento> subquery = crit.subquery(ItemControleEquipamento.class);
        List<Predicate> expsSub = new LinkedList<>();
        Root fromItemControleEquipamentoSub = subquery.from(ItemControleEquipamento.class);
        // The subquery starts from control entries and reaches the collaborator's role through the
        // delivery control record.
        Join jItemEquipamentoSub = fromItemControleEquipamentoSub.join("itemEquipamento", JoinType.INNER);
        Join jControleEntregaEquipamentoSub = fromItemControleEquipamentoSub.join("controleEntregaEquipamento", JoinType.INNER);
        Join jColaboradorSub = jControleEntregaEquipamentoSub.join("colaborador", JoinType.INNER);
        Join jFuncaoSub = jColaboradorSub.join("funcao", JoinType.INNER);
        subquery.select(fromItemControleEquipamentoSub);

        // This equality ties the subquery to the outer item, so NOT EXISTS is evaluated once per
        // candidate item.
        expsSub.add(builder.equal((Expression) jItemEquipamentoSub.get("identificador"), (Expression) jItemEquipamento.get("identificador")));
        expsSub.add(builder.equal((Expression) jColaboradorSub.get("identificador"), idColaborador));
        // The role is taken from the collaborator entity, not the control record; when
        // idFuncaoColaborador differs from the collaborator's stored funcao, no entry matches and
        // every parametrized item is returned.
        expsSub.add(builder.equal((Expression) jFuncaoSub.get("identificador"), idFuncaoColaborador));

        subquery.where(expsSub.toArray(new Predicate[]{}));

        // Wrapping exists in not keeps only the items with zero matching control entries.
        exps.add(builder.not(builder.exists(subquery)));

        crit.where(exps.toArray(new Predicate[]{}));

        return getEntityManager().createQuery(crit).getResultList();
    }
}
