/*
 * Picks the next protocol by fixed precedence: the center's preferential type, then
 * negative-weight queues, then any protocol past its maximum wait, then the earliest entry across
 * all waiting queues. Each candidate passes through processaProtParaAtendimento, and a rejected
 * one falls through to the next step. The weighted cycle strategy also falls back to this class.
 */
package com.fenrevio.basementorservice.impl.touchaccess.strategy.impl;

import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementorservice.impl.touchaccess.model.FilaPool;
import com.fenrevio.basementorservice.impl.touchaccess.model.FilaPoolSubsetorUnidade;
import com.fenrevio.basementorservice.impl.touchaccess.strategy.FilaStrategy;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Estrategia para processar o proximo atendimento da Fila.
 * Pela ordem de chegada do atendimento.
 */
public class FilaStrategyOrdemChegada extends FilaStrategy implements Comparator<ProtocoloAtendimento> {

    /**
     * Executa a ordem das estrategias no Pool
     *
     * @param poolFilas
     * @param centroAtendimento
     * @param pesoTotal
     * @return ProtocoloAtendimento
     */
    @Override
    public ProtocoloAtendimento proximoAtendimento(FilaPoolSubsetorUnidade poolFilas, AbertEncCentroAtendContAcesso centroAtendimento, Long pesoTotal) {
        ProtocoloAtendimento ret = getAtendimentoPreferencial(poolFilas, centroAtendimento);
        ret = processaProtParaAtendimento(ret);
        // Null here means no preferential protocol or one not yet due; either way the next step is
        // tried.
        if (ret != null) {
            return ret;
        }

        ret = getAtendimentoExclusivo(poolFilas);
        ret = processaProtParaAtendimento(ret);
        if (ret != null) {
            return ret;
        }

        ret = getAtendimentoTempoEspera(poolFilas);
        ret = processaProtParaAtendimento(ret);
        if (ret != null) {
            return ret;
        }

        ret = getProximoAtendimento(poolFilas);
        // Only the single earliest protocol is checked here, and if it is not yet due the result
        // is null.
        ret = processaProtParaAtendimento(ret);
        return ret;
    }

    private ProtocoloAtendimento getProximoAtendimento(FilaPoolSubsetorUnidade poolFilas) {
        if (poolFilas.getFilasAguardAtendimento().isEmpty()) {
            return null;
        }
        // Sorting this merged list leaves the order inside each pool queue untouched.
        List<ProtocoloAtendimento> todosAtendimentos = new LinkedList<>();
        for (FilaPool aux : poolFilas.getFilasAguardAtendimento()) {
            todosAtendimentos.addAll(aux.getAtendimentosFila());
        }
        // Ascending by entry date; Collections.sort is stable, so protocols with equal entry times
        // keep the order of the queues they came from.
        Collections.sort(todosAtendimentos, (ProtocoloAtendimento p1, ProtocoloAtendimento p2) -> p1.getDataEntrada().compareTo(p2.getDataEntrada()));
        // Can still be empty when every waiting queue has no protocols.
        if (todosAtendimentos.size() > 0) {
            return todosAtendimentos.get(0);
        }
        return null;
    }

    @Override
    public int compare(ProtocoloAtendimento o1, ProtocoloAtendimento o2) {
        // Orders by getOrdemChegada, not by the entry date that getProximoAtendimento sorts on.
        return o1.getOrdemChegada().compareTo(o2.getOrdemChegada());
    }

}
