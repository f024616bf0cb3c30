package com.fenrevio.basementorservice.impl.touchaccess.strategy.impl;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementorservice.impl.touchaccess.model.FilaPoolSubsetorUnidade;

import java.util.Date;
import java.util.LinkedList;

import org.junit.jupiter.api.Test;

/**
 * Attendance queue manager: the arrival-order strategy picks the next attendance of a
 * sub-sector's queues in its fixed priority (the desk's preferential type, exclusive types, an
 * attendance over its type's maximum wait, then the earliest arrival), never one whose entry
 * time has not come yet.
 */
class FilaStrategyOrdemChegadaTest {

    static TipoPessoaContAcesso tipo(long id, int peso, long tempoMaximoEspera) {
        TipoPessoaContAcesso t = new TipoPessoaContAcesso();
        t.setIdentificador(id);
        t.setPeso((short) peso);
        t.setTempoMaximoEspera(tempoMaximoEspera);
        return t;
    }

    static ProtocoloAtendimento chegou(FilaPoolSubsetorUnidade pool, TipoPessoaContAcesso tipo, int minutosAtras) {
        ProtocoloAtendimento p = new ProtocoloAtendimento();
        p.setTipoPessoa(tipo);
        p.setDataEntrada(new Date(System.currentTimeMillis() - minutosAtras * 60_000L));
        pool.getFila(tipo).add(p);
        return p;
    }

    @Test
    void nextAttendanceFollowsThePriorityOfTheStrategy() {
        FilaStrategyOrdemChegada estrategia = new FilaStrategyOrdemChegada();
        FilaPoolSubsetorUnidade pool = FilaPoolSubsetorUnidade.getNew(null, 0L, new LinkedList<>());
        AbertEncCentroAtendContAcesso guiche = new AbertEncCentroAtendContAcesso();
        TipoPessoaContAcesso normal = tipo(1, 1, 0);
        TipoPessoaContAcesso idoso = tipo(2, 2, 15);
        TipoPessoaContAcesso exclusivo = tipo(3, -1, 0);
        TipoPessoaContAcesso gestante = tipo(4, 1, 0);

        ProtocoloAtendimento primeiro = chegou(pool, normal, 30);
        ProtocoloAtendimento idosoCedo = chegou(pool, idoso, 10);
        assertSame(primeiro, estrategia.proximoAtendimento(pool, guiche, 0L));
        // 16 minutes is over the 15 allowed for the type: served before an earlier arrival
        ProtocoloAtendimento idosoEsperando = chegou(pool, idoso, 16);
        pool.getFila(idoso).remove(idosoCedo);
        assertSame(idosoEsperando, estrategia.proximoAtendimento(pool, guiche, 0L));
        ProtocoloAtendimento excl = chegou(pool, exclusivo, 1);
        assertSame(excl, estrategia.proximoAtendimento(pool, guiche, 0L));
        ProtocoloAtendimento pref = chegou(pool, gestante, 2);
        guiche.setTipoPessoaPref(gestante);
        assertSame(pref, estrategia.proximoAtendimento(pool, guiche, 0L));

        // an attendance whose base entry time is still ahead is not called yet
        FilaPoolSubsetorUnidade agendado = FilaPoolSubsetorUnidade.getNew(null, 0L, new LinkedList<>());
        ProtocoloAtendimento futuro = chegou(agendado, normal, 5);
        futuro.setDataBaseEntradaAtend(new Date(System.currentTimeMillis() + 600_000L));
        assertNull(estrategia.proximoAtendimento(agendado, new AbertEncCentroAtendContAcesso(), 0L));
    }
}
