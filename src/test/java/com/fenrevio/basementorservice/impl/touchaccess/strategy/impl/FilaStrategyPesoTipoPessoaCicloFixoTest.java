package com.fenrevio.basementorservice.impl.touchaccess.strategy.impl;

import static com.fenrevio.basementorservice.impl.touchaccess.strategy.impl.FilaStrategyOrdemChegadaTest.chegou;
import static com.fenrevio.basementorservice.impl.touchaccess.strategy.impl.FilaStrategyOrdemChegadaTest.tipo;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementorservice.impl.touchaccess.model.FilaPoolSubsetorUnidade;

import java.util.LinkedList;

import org.junit.jupiter.api.Test;

/**
 * Attendance queue manager: with the weight strategy a type of weight 3 is served three
 * times for each time of a type of weight 1 within the cycle of the last attendances; when both
 * shares are used up the earliest arrival is served.
 */
class FilaStrategyPesoTipoPessoaCicloFixoTest {

    @Test
    void typesAreServedByTheirWeightWithinTheCycle() {
        FilaStrategyPesoTipoPessoaCicloFixo estrategia = new FilaStrategyPesoTipoPessoaCicloFixo();
        FilaPoolSubsetorUnidade pool = FilaPoolSubsetorUnidade.getNew(null, 4L, new LinkedList<>());
        TipoPessoaContAcesso idoso = tipo(2, 3, 0);
        TipoPessoaContAcesso normal = tipo(1, 1, 0);
        for (int i = 0; i < 5; i++) {
            chegou(pool, normal, 50 - i);
        }
        for (int i = 0; i < 5; i++) {
            chegou(pool, idoso, 40 - i);
        }
        StringBuilder ordem = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            ProtocoloAtendimento p = estrategia.proximoAtendimento(pool, new AbertEncCentroAtendContAcesso(), 4L);
            ordem.append(p.getTipoPessoa() == idoso ? 'I' : 'N');
            pool.getFila(p.getTipoPessoa()).remove(p);
            pool.addToAtendEncCacheEstrategiaPeso(p);
        }
        assertEquals("IIINNIIN", ordem.toString());
    }
}
