/*
 * Finds ParametrizacaoFinanceiraFolha rows whose three link collections each include a given
 * collaborator type, cost center and tipoFolha, using a JPA Criteria query. Each collection is
 * inner-joined to its linked entity and compared by identificador, so a row is returned only when
 * all three ids match.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParametrizacaoFinanceiraFolha;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoFinanceiraFolhaImpl extends DaoGenericEntityImpl<ParametrizacaoFinanceiraFolha, Long> {

    /**
     * Returns an empty list when no parametrization links all three ids; any failure while
     * building or running the query is rethrown as IllegalStateException with the cause kept.
     */
    public List<ParametrizacaoFinanceiraFolha> getParamPorTipoColaboradorCentroCustoTipoFolha(Long tipoColaborador, Long centroCusto, Long tipoCalculo) {
        try {
            CriteriaBuilder builder = criteriaBuilder(ParametrizacaoFinanceiraFolha.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<>();

            Root fromParametrizacaoFinanceiraFolha = crit.from(ParametrizacaoFinanceiraFolha.class);

            Join jParamFinanTipoColaborador = fromParametrizacaoFinanceiraFolha.join("tipoColaboradores", JoinType.INNER);
            Join jTipoColaborador = jParamFinanTipoColaborador.join("tipoColaborador", JoinType.INNER);

            Join jParamFinanFolhaCentroCusto = fromParametrizacaoFinanceiraFolha.join("centroCustos", JoinType.INNER);
            Join jCentroCusto = jParamFinanFolhaCentroCusto.join("centroCusto", JoinType.INNER);

            Join jParamFinanFolhaTipoFolha = fromParametrizacaoFinanceiraFolha.join("tipoFolhas", JoinType.INNER);
            Join jTipoCalculo = jParamFinanFolhaTipoFolha.join("tipoFolha", JoinType.INNER);

            // No distinct is set, so a parametrization comes back once per matching combination of
            // link rows; with two link rows for the same cost center it appears twice.
            crit.select(fromParametrizacaoFinanceiraFolha);

            exps.add(builder.equal((Expression) jTipoColaborador.get("identificador"), tipoColaborador));
            exps.add(builder.equal((Expression) jCentroCusto.get("identificador"), centroCusto));
            // tipoCalculo is compared with the identificador of the joined tipoFolha entity.
            exps.add(builder.equal((Expression) jTipoCalculo.get("identificador"), tipoCalculo));

            crit.where(exps.toArray(new Predicate[]{}));
            return getEntityManager().createQuery(crit).getResultList();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
