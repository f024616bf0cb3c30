/*
 * Data access for payroll accounting parametrizations. Two finders list calculation-type events by
 * event type, provento or desconto constant, ordered by event code. Two more find the
 * parametrizations that fit a cost center, collaborator type, calculation type and event: one
 * takes entities in HQL, the other takes identifiers through the JPA Criteria API. In both, each
 * criterion is matched through its own inner-joined item collection, so a parametrization that
 * lacks an item in any of the four collections never matches.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.ParametrizacaoContabilizacaoFolha;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementor.model.vo.TipoColaborador;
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

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoContabilizacaoFolhaImpl
        extends DaoGenericEntityImpl<ParametrizacaoContabilizacaoFolha, Long> {

    /**
     * Returns TipoCalculoEvento rows whose event type equals the EVENTO_PROVENTO value, ordered by
     * event code.
     */
    public List<TipoCalculoEvento> findEventosProventosParamFolha() {
        Query q = query(
                " from TipoCalculoEvento tipo " +
                        " where tipo.evento.tipoEvento = :provento " +
                        " order by tipo.evento.codigo ");
        q.setParameter("provento", EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue());
        return q.getResultList();
    }

    /**
     * Obtem Lista de Tipo de Calc. e Eventos para Parametrizacao.
     */
    public List<TipoCalculoEvento> findEventosDescontosParamFolha() {
        Query q = query(
                "from TipoCalculoEvento tipo " +
                        " where tipo.evento.tipoEvento = :desconto " +
                        " order by tipo.evento.codigo");
        q.setParameter("desconto", EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue());
        return q.getResultList();
    }

    /**
     * Retorna uma lista de Parametrizacao para centro de Custo, Colaborador, TipoCalculo, TipoEvento específicos.
     */
    public List<ParametrizacaoContabilizacaoFolha> findParamFolha(CentroCusto cc, TipoColaborador tipoColaborador, TipoCalculo tipoCalculo, TipoCalculoEvento tipoEvento) {
        // The tipoEvento argument binds to the tipoCalculo property of each paramEventos item, and
        // the other three arguments bind to their own item collections. No distinct is applied.
        String hql = " select p "
                + " from ParametrizacaoContabilizacaoFolha p "
                + " inner join p.paramCentroCusto itemCC "
                + " inner join p.paramEventos itemEvento "
                + " inner join p.paramTipoCalculo itemTipoCalculo "
                + " inner join p.paramTipoColaborador  itemTipoColaborador "
                + " where "
                + "itemCC.centroCusto = :centroCusto "
                + "and itemEvento.tipoCalculo = :tipoEvento "
                + "and itemTipoCalculo.tipoCalculo = :tipoCalculo "
                + "and itemTipoColaborador.tipoColaborador = :tipoColaborador ";
        Query q = query(hql);
        q.setParameter("centroCusto", cc);
        q.setParameter("tipoEvento", tipoEvento);
        q.setParameter("tipoCalculo", tipoCalculo);
        q.setParameter("tipoColaborador", tipoColaborador);
        return q.list();
    }

    /**
     * Takes identifiers: centroCusto and tipoColaborador are compared with entity ids. tipoCalculo
     * is compared with the id reached through paramEventos.tipoCalculo, and tipoFolha with the
     * tipoFolha of paramTipoCalculo.tipoCalculo. Any failure while building or running the query
     * is rethrown as an unchecked RuntimeException wrapping the cause.
     */
    public List<ParametrizacaoContabilizacaoFolha> getParamPorTipoColaboradorCentroCustoTipoFolhaTipoCalculo(
            Long centroCusto,
            Long tipoCalculo,
            Short tipoFolha,
            Long tipoColaborador) {
        try {
            CriteriaBuilder builder = criteriaBuilder(ParametrizacaoContabilizacaoFolha.class);
            CriteriaQuery crit = builder.createQuery();
            // The predicates collect here, and where(...) joins them with AND, so all four must
            // hold.
            List<Predicate> exps = new LinkedList<>();

            Root fromParametrizacaoContabilizacaoFolha = crit.from(ParametrizacaoContabilizacaoFolha.class);

            Join jParamContabilizacaoFolhaCentroCusto = fromParametrizacaoContabilizacaoFolha.join("paramCentroCusto", JoinType.INNER);
            Join jCentroCusto = jParamContabilizacaoFolhaCentroCusto.join("centroCusto", JoinType.INNER);

            Join jParamContabilizacaoFolhaEventos = fromParametrizacaoContabilizacaoFolha.join("paramEventos", JoinType.INNER);
            Join jTipoCalculoEvento = jParamContabilizacaoFolhaEventos.join("tipoCalculo", JoinType.INNER);

            Join jParamContabilizacaoFolhaTipoCalculo = fromParametrizacaoContabilizacaoFolha.join("paramTipoCalculo", JoinType.INNER);
            Join jTipoCalculo = jParamContabilizacaoFolhaTipoCalculo.join("tipoCalculo", JoinType.INNER);

            Join jParamContabilizacaoTipoColaborador = fromParametrizacaoContabilizacaoFolha.join("paramTipoColaborador", JoinType.INNER);
            Join jTipoColaborador = jParamContabilizacaoTipoColaborador.join("tipoColaborador", JoinType.INNER);

            // Selects the root, so the results are whole parametrization entities.
            crit.select(fromParametrizacaoContabilizacaoFolha);

            exps.add(builder.equal((Expression) jCentroCusto.get("identificador"), centroCusto));
            exps.add(builder.equal((Expression) jTipoCalculoEvento.get("identificador"), tipoCalculo));
            exps.add(builder.equal((Expression) jTipoCalculo.get("tipoFolha"), tipoFolha));
            exps.add(builder.equal((Expression) jTipoColaborador.get("identificador"), tipoColaborador));

            crit.where(exps.toArray(new Predicate[]{}));

            return getEntityManager().createQuery(crit).getResultList();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
