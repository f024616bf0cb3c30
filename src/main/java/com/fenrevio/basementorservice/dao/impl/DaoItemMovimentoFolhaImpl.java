/*
 * Reads ItemMovimentoFolha rows tied to an aberturaPeriodo. The first method returns whole
 * entities whose parent movimentoFolha is not yet finalized, and it is built directly with the JPA
 * CriteriaBuilder. The other two use the AuxCriteriaBuilder from queryBuilder() and return one map
 * per row. Both map queries walk the same joins from the item to movimentoFolha, aberturaPeriodo,
 * colaborador and pessoa. They differ only in whether they filter by company or by calculation
 * type, and in whether they sort. Every method wraps any failure in a RuntimeException.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.Date;
import java.util.HashMap;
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
public class DaoItemMovimentoFolhaImpl extends DaoGenericEntityImpl<ItemMovimentoFolha, Long> {

    /**
     * The argument is the identificador of the aberturaPeriodo reached through movimentoFolha, not
     * an entity.
     */
    public List<ItemMovimentoFolha> getFolhasAbertasByAberturaPeriodo(Long aberturaPeriodo) {
        try {
            CriteriaBuilder builder = criteriaBuilder(ItemMovimentoFolha.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<>();
            Root fromItemMovimentoFolha = crit.from(ItemMovimentoFolha.class);
            // Both joins are INNER, so an item without a movimentoFolha never appears, and neither
            // does one whose movimentoFolha has no aberturaPeriodo.
            Join jMovimentoFolha = fromItemMovimentoFolha.join("movimentoFolha", JoinType.INNER);
            Join jAberturaPeriodo = jMovimentoFolha.join("aberturaPeriodo", JoinType.INNER);

            // Selecting the root makes each result an ItemMovimentoFolha entity rather than a
            // tuple.
            crit.select(fromItemMovimentoFolha);
            exps.add(builder.equal((Expression) jAberturaPeriodo.get("identificador"), aberturaPeriodo));
            // The finalizado flag is compared with the NAO constant converted to Short, so only
            // items of movements not yet finalized are returned.
            exps.add(builder.equal((Expression) jMovimentoFolha.get("finalizado"), Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            // The array's predicates are combined with AND, so each added predicate narrows the
            // result further.
            crit.where(exps.toArray(new Predicate[]{}));
            // Any exception is passed on to the caller as an unchecked exception, so an empty list
            // only ever means no matches.
            return getEntityManager().createQuery(crit).getResultList();
        } catch (Exception e) {
            // The original exception is kept as the cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds one map per item with the columns valor, idColaborador, nomeColaborador and
     * numeroRegistro. Rows are filtered by the period end date, the event's calculation type and
     * the company, and sorted by person name. Any exception is rethrown unchecked.
     */
    public List<HashMap> getItemMovimentoFolhaByAberturaPeriodoDataFinalAndTipoCalculoEventoAndEmpresa(Long tipoCalculoEvento, Long empresa, Date periodo) {
        try {
            AuxCriteriaBuilder aux = queryBuilder();
            // Every path starts at the item root. movimentoFolha leads to the period, the
            // collaborator and the company, while eventoColaborador leads to the event's
            // calculation type.
            Join jMovimentoFolha = aux.join("movimentoFolha");
            Join jAberturaPeriodo = jMovimentoFolha.join("aberturaPeriodo");
            Join jEventoColaborador = aux.join("eventoColaborador");
            Join jColaborador = jMovimentoFolha.join("colaborador");
            Join jPessoa = jColaborador.join("pessoa");
            Join jTipoCalculoEvento = jEventoColaborador.join("tipoCalculoEvento");
            Join jEmpresa = jMovimentoFolha.join("empresa");

            // The third argument of each pair is the map key callers read, so renaming it changes
            // the result maps.
            aux.select(AuxCriteriaBuilder.pair(aux.getRoot(), "valor", "valor"));
            aux.select(AuxCriteriaBuilder.pair(jColaborador, "identificador", "idColaborador"));
            aux.select(AuxCriteriaBuilder.pair(jPessoa, "nome", "nomeColaborador"));
            aux.select(AuxCriteriaBuilder.pair(jColaborador, "numeroRegistro", "numeroRegistro"));

            // The period is matched by its end date, not by its id, so any aberturaPeriodo ending
            // on periodo qualifies.
            aux.equal(jAberturaPeriodo, "dataFinal", periodo);
            aux.equal(jTipoCalculoEvento, "identificador", tipoCalculoEvento);
            aux.equal(jEmpresa, "identificador", empresa);
            // Sorting uses the same pessoa join that supplies nomeColaborador, so rows come back
            // ordered by that column.
            aux.orderAsc((Expression) jPessoa.get("nome"));
            return aux.getResultMap();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the same columns as the method above, but filters by the period's calculation type
     * instead of the company. No order is set, so the database decides the row order. Any
     * exception is rethrown unchecked.
     */
    public List<HashMap> getItemMovimentoFolhaByAberturaPeriodoDataFinalAndTipoCalculoEventoAndTipoCalculo(Long tipoCalculoEvento, Long tipoCalculo, Date periodo) {
        try {
            AuxCriteriaBuilder aux = queryBuilder();
            Join jMovimentoFolha = aux.join("movimentoFolha");
            Join jAberturaPeriodo = jMovimentoFolha.join("aberturaPeriodo");
            // Unlike the company variant, tipoCalculo is reached through aberturaPeriodo. There is
            // no empresa join, so items from every company match.
            Join jTipoCalculo = jAberturaPeriodo.join("tipoCalculo");
            Join jColaborador = jMovimentoFolha.join("colaborador");
            Join jPessoa = jColaborador.join("pessoa");
            Join jEventoColaborador = aux.join("eventoColaborador");
            Join jTipoCalculoEvento = jEventoColaborador.join("tipoCalculoEvento");

            aux.select(AuxCriteriaBuilder.pair(aux.getRoot(), "valor", "valor"));
            aux.select(AuxCriteriaBuilder.pair(jColaborador, "identificador", "idColaborador"));
            aux.select(AuxCriteriaBuilder.pair(jPessoa, "nome", "nomeColaborador"));
            aux.select(AuxCriteriaBuilder.pair(jColaborador, "numeroRegistro", "numeroRegistro"));

            aux.equal(jAberturaPeriodo, "dataFinal", periodo);
            aux.equal(jTipoCalculoEvento, "identificador", tipoCalculoEvento);
            aux.equal(jTipoCalculo, "identificador", tipoCalculo);
            return aux.getResultMap();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
