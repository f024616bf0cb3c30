/*
 * Repository for ConjuntoTransportador, a dated pairing of a motorista with vehicles held in
 * ConjuntoTranspVeiculo rows. It finds the set valid for a vehicle plate on a date, tells whether
 * a driver already has another open set, and gathers existing sets that clash with one being
 * saved, first by driver and then by each vehicle plate. A set is open when its dataFinal is null.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConjuntoTranspVeiculo;
import com.fenrevio.basementor.model.vo.ConjuntoTransportador;
import com.fenrevio.basementor.model.vo.Motorista;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoConjuntoTransportadorImpl extends DaoGenericEntityImpl<ConjuntoTransportador, Long> {

    /**
     * A closed set matches when the date lies between its start and end inclusive, while an open
     * set matches only a date strictly after dataInicial, so a date equal to an open set's start
     * finds nothing. setTimestamp keeps the time part; results are ordered by dataFinal
     * descending.
     */
    public ConjuntoTransportador getConjuntoTranspPorPlaca(Date dataEmissao, String placa) {
        Query q = query("select distinct c.conjuntoTransportador "
                + " from ConjuntoTranspVeiculo c"
                + " where ((:data between c.conjuntoTransportador.dataInicial and c.conjuntoTransportador.dataFinal) "
                + " or (:data > c.conjuntoTransportador.dataInicial AND c.conjuntoTransportador.dataFinal is null))"
                + " and c.veiculo.placa = :placa order by c.conjuntoTransportador.dataFinal desc");
        q.setTimestamp("data", dataEmissao);
        q.setString("placa", placa);
        return toUnique(q);
    }

    /**
     * Counts the driver's open sets, leaving out idConjuntoTransp when it is positive so the set
     * being edited does not count against itself; a null or zero id counts every open set. The
     * same test guards the clause and its binding, which must stay in step or the query fails on a
     * parameter.
     */
    public Boolean verificaMotoristaAtivoMaisConjTransp(Long idConjuntoTransp, Motorista motorista) {
        String hql = "select count(c) from ConjuntoTransportador c "
                + " where c.motorista = :motorista "
                + " and c.dataFinal is null ";

        if ((TMethods.isNotNull(idConjuntoTransp)) && (idConjuntoTransp > 0)) {
            hql += "and c.identificador <> :idConjuntoTransp";
        }

        Query q = query(hql);

        if ((TMethods.isNotNull(idConjuntoTransp)) && (idConjuntoTransp > 0)) {
            q.setParameter("idConjuntoTransp", idConjuntoTransp);
        }

        q.setParameter("motorista", motorista);

        Long resultado = (Long) q.uniqueResult();

        return TMethods.isNotNull(resultado) && (resultado > 0);
    }

    /**
     * A set conflicts when it started on or before vo's dataInicial and is open or ends after that
     * date; a set from day 1 to day 10 clashes with a vo starting on day 5 but not day 10. A set
     * matching both the driver and a plate is added once per query, so the list may hold
     * duplicates.
     */
    public List<ConjuntoTransportador> pesquisarConjuntosTransportadorConflitantes(ConjuntoTransportador vo) {
        List<ConjuntoTransportador> conflitos = new ArrayList<>();

        String hql = " from ConjuntoTransportador c where ("
                + "c.dataFinal is null or c.dataFinal > :dataInicial"
                + ") "
                + "and c.dataInicial <= :dataInicial and c.motorista = :motorista";

        // A vo with an identificador is an existing set, excluded here so it never conflicts with
        // itself.
        if (TMethods.isNotNull(vo.getIdentificador())) {
            hql += " and c.identificador <> :idConjunto";
        }

        Query q = query(hql);

        q.setParameter("dataInicial", vo.getDataInicial());
        q.setParameter("motorista", vo.getMotorista());
        if (TMethods.isNotNull(vo.getIdentificador())) {
            q.setParameter("idConjunto", vo.getIdentificador());
        }
        List<ConjuntoTransportador> resultado = q.list();
        if (TMethods.isWithData(resultado)) {
            conflitos.addAll(resultado);
        }

        // Each vehicle of vo gets its own query by plate, with the same date rule and
        // self-exclusion as the driver query.
        if (TMethods.isWithData(vo.getConjuntoTranspVeiculo())) {
            for (ConjuntoTranspVeiculo conjuntoTransportadorVeiculo : vo.getConjuntoTranspVeiculo()) {
                String hqlVeiculo = " select c.conjuntoTransportador from ConjuntoTranspVeiculo c "
                        + "where ("
                        + "c.conjuntoTransportador.dataFinal is null "
                        + "or c.conjuntoTransportador.dataFinal > :dataInicial"
                        + ") "
                        + "and c.conjuntoTransportador.dataInicial <= :dataInicial and c.veiculo.placa = :placa";

                if (TMethods.isNotNull(vo.getIdentificador())) {
                    hqlVeiculo += " and c.conjuntoTransportador.identificador <> :idConjunto";
                }

                Query qVeiculo = query(hqlVeiculo);

                qVeiculo.setParameter("dataInicial", vo.getDataInicial());
                qVeiculo.setParameter("placa", conjuntoTransportadorVeiculo.getVeiculo().getPlaca());
                if (TMethods.isNotNull(vo.getIdentificador())) {
                    qVeiculo.setParameter("idConjunto", vo.getIdentificador());
                }
                List<ConjuntoTransportador> resultadoVeiculo = qVeiculo.list();
                if (TMethods.isWithData(resultadoVeiculo)) {
                    conflitos.addAll(resultadoVeiculo);
                }
            }
        }

        return conflitos;
    }

}
