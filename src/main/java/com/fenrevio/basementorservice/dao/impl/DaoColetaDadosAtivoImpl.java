/*
 * Repository queries over ColetaDadosAtivo readings. It finds rows still pending processing, the
 * latest open reading for a sensor and equipment pair, and per-date sums of tempoDuracaoColeta for
 * one sensor. The sums come back as maps keyed by GenMapColetaDadosDiariaIOT values.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.ColetaDadosAtivo;
import com.fenrevio.basementor.model.vo.EquipColetaDadosAtivoSensorIOT;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapColetaDadosDiariaIOT;

import java.util.Date;
import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoColetaDadosAtivoImpl extends DaoGenericEntityImpl<ColetaDadosAtivo, Long> {

    public List<ColetaDadosAtivo> getColetasProcPendente() {
        criteria();
        // Returns every row whose statusProcessamento differs from the SUCESSO value.
        return toList(restrictions(notEqual("statusProcessamento", EnumConstantsMentorStatus.SUCESSO.getValue())));
    }

    /**
     * Keeps readings with statusColeta 0 that match the sensor, the measured equipment and the
     * collecting equipment reached through equipColetaDadosAtivoIOT, ordered newest
     * dataHoraUltColeta first.
     */
    public ColetaDadosAtivo getUltColetaAberta(String sensor, Equipamento equipamentoMensurado, Equipamento equipamentoColeta) {
        AuxCriteriaBuilder<ColetaDadosAtivo> crit = queryBuilder();
        Join jColeta = crit.join("equipColetaDadosAtivoIOT");
        crit.equal(jColeta, "equipamentoColeta", equipamentoColeta);
        crit.equal("equipamento", equipamentoMensurado);
        crit.equal("identificacaoSensor", sensor);
        crit.equal("statusColeta", (short) 0);
        crit.orderDesc("dataHoraUltColeta");
        return crit.getUniqueResult();
    }

    /**
     * Takes statusColeta 1 readings of the sensor between the two dates and returns one row per
     * dataColeta holding the summed duration. For example, readings of 30 and 45 on one date give
     * a single row with 75.
     */
    public List<GenericMapValues<GenMapColetaDadosDiariaIOT>> getColetasDiarias(EquipColetaDadosAtivoSensorIOT sensorIOT, Date dataInicial, Date dataFinal) {
        AuxCriteriaBuilder<ColetaDadosAtivo> crit = queryBuilder();
        crit.equal("equipColetaDadosAtSensorIOT", sensorIOT);
        crit.equal("statusColeta", (short) 1);
        crit.between("dataColeta", dataInicial, dataFinal);

        AuxCriteriaBuilder.Pair data = AuxCriteriaBuilder.pair("dataColeta", GenMapColetaDadosDiariaIOT.DATA_COLETA.getValue());
        AuxCriteriaBuilder.Pair tempo = AuxCriteriaBuilder.pair("tempoDuracaoColeta", GenMapColetaDadosDiariaIOT.TEMPO_COLETA.getValue());

        crit.select(data);
        crit.select(crit.getSum(tempo));

        // Grouping by the same dataColeta pair that is selected lets the sum aggregate per date.
        crit.groupBy(data);

        // Converts the raw result maps into GenericMapValues typed by GenMapColetaDadosDiariaIOT.
        return toGenMapList(crit.getResultMap(), GenMapColetaDadosDiariaIOT.class);
    }

}
