/*
 * Integration tests of the person-task service, run inside the Spring context built from
 * SpringConfig. Each test saves its fixtures with the FixturesGestao helpers and then calls the
 * service. It then reloads rows with get(...) or inside tx(...), so the assertions check stored
 * values and not only the objects in memory. The first test takes one task through save, finish
 * and reopen, and a second task without a mural through cancel. The second test builds a mural
 * that a group can access and checks which of its tasks the finished-task query returns.
 */
package com.fenrevio.basementorservice.service.impl.tarefa;

import static com.fenrevio.basementorservice.FixturesGestao.get;
import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.capsules.impl.CapsUsuarioBasico;
import com.fenrevio.basementor.constants.enums.tarefas.EnumTabelaMuralTipoAcesso;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.TarefaPessoa;
import com.fenrevio.basementor.model.vo.TarefaPessoaLog;
import com.fenrevio.basementor.model.vo.TarefaPessoaMural;
import com.fenrevio.basementor.model.vo.TarefaPessoaMuralGrupo;
import com.fenrevio.basementor.model.vo.TarefaStatus;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.capsules.impl.CapsGrUsuario;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Tasks: the hours of a task are the sum of its closed logs; finishing takes the final status
 * (and progress) of the task's mural, reopening restores the status it had before, cancelling
 * without a mural marks the progress -1; the finished tasks of a mural are only those finished.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceTarefaPessoaImplTest {

    /**
     * Milliseconds in one hour (3,600,000). Log start and end times are placed as whole or
     * fractional multiples of it from a base instant.
     */
    private static final long HORA = 3600L * 1000;

    @Autowired
    ServiceTarefaPessoaImpl service;

    /**
     * Saves the status straight away so it has an identifier before a mural or task refers to it.
     */
    private TarefaStatus status(double progresso) {
        TarefaStatus s = new TarefaStatus();
        s.setProgresso(progresso);
        save(s);
        return s;
    }

    /**
     * Only adds the log to the task's collection and does not save it, so the log reaches the
     * database through the task's own saveOrUpdate. A null end time leaves the log open.
     */
    private TarefaPessoaLog log(TarefaPessoa t, long inicio, Long fim) {
        TarefaPessoaLog l = new TarefaPessoaLog();
        l.setDataInicial(new Date(inicio));
        l.setDataFinal(fim == null ? null : new Date(fim));
        t.getLogs().add(l);
        return l;
    }

    @Test
    void hoursFinishReopenAndCancel() throws Exception {
        // The same 40% status serves as the current status and as the status before finishing, so
        // the reopen step can be checked against 40.
        TarefaStatus andamento = status(40.0);
        TarefaStatus concluida = status(100.0);
        TarefaPessoaMural mural = new TarefaPessoaMural();
        mural.setStatusFinal(concluida);
        save(mural);

        // The base instant is ten hours in the past, so every log interval below lies before now.
        long t0 = System.currentTimeMillis() - 10 * HORA;
        TarefaPessoa t = new TarefaPessoa();
        t.setTitulo("Preparar proposta");
        t.setTarefaMural(mural);
        t.setTarefaStatus(andamento);
        t.setTarefaStatusAntFim(andamento);
        t.setStatus((short) 0);
        // Three logs of 1.5 h, 2 h and an open one: the expected total 3.5 = 1.5 + 2. The open log
        // started about five hours ago, so counting it would give about 8.5.
        log(t, t0, t0 + (long) (1.5 * HORA));
        log(t, t0 + 2 * HORA, t0 + 4 * HORA);
        log(t, t0 + 5 * HORA, null);
        // Reassigned because the returned instance is the one checked for the identifier and the
        // computed total.
        t = service.saveOrUpdate(t);
        assertEquals(3.5, t.getTempoTotal(), 0.001);

        Long id = t.getIdentificador();
        // The expected progress of 100 comes from the mural's final status (concluida), not from
        // the task's own 40% status.
        service.finalizarTarefa(null, id);
        TarefaPessoa fim = get(TarefaPessoa.class, id);
        assertEquals((short) 1, (short) fim.getStatus());
        assertEquals(100.0, fim.getProgresso());
        // The status is read through the service inside tx(...), which runs the lambda in a
        // transaction and returns its value.
        assertEquals(concluida.getIdentificador(), tx(() -> service.get(id).getTarefaStatus().getIdentificador()));

        // After reopening, the progress is expected back at 40, the value of the status stored as
        // the one before finishing.
        service.reabrirTarefa(null, id);
        TarefaPessoa reaberta = get(TarefaPessoa.class, id);
        assertEquals((short) 0, (short) reaberta.getStatus());
        assertEquals(40.0, reaberta.getProgresso());

        // This task has no mural and no status at all. Cancelling it is expected to set progress
        // -1 and status 1.
        TarefaPessoa semMural = new TarefaPessoa();
        semMural.setTitulo("Sem mural");
        semMural.setStatus((short) 0);
        Long idSem = service.saveOrUpdate(semMural).getIdentificador();
        service.cancelarTarefa(null, idSem);
        assertEquals(-1.0, get(TarefaPessoa.class, idSem).getProgresso());
        assertEquals((short) 1, (short) get(TarefaPessoa.class, idSem).getStatus());
    }

    @Test
    void finishedTasksOfAMuralAreTheFinishedOnes() throws Exception {
        // The user is created in the group, and the mural gives access to that group. The same
        // group and user are passed as capsules to the finished-task query below.
        Grupo grupo = FixturesGestao.grupo();
        Usuario usuario = FixturesGestao.usuario(grupo, null);
        TarefaPessoaMural mural = new TarefaPessoaMural();
        mural.setStatus((short) 1);
        mural.setTipoMural(EnumTabelaMuralTipoAcesso.MURAL_GRUPO_USUARIOS.getEnumId());
        TarefaPessoaMuralGrupo acesso = new TarefaPessoaMuralGrupo();
        // The access row is linked on both sides, mural to row and row to mural, before the mural
        // is saved.
        acesso.setTarefaPessoaMural(mural);
        acesso.setGrupoUsuarios(grupo);
        mural.getGrupoUsuarios().add(acesso);
        save(mural);
        // Both tasks start with status 0, and only the second one (ids[1]) is finished.
        Long[] ids = new Long[2];
        for (int i = 0; i < 2; i++) {
            TarefaPessoa t = new TarefaPessoa();
            t.setTitulo("Tarefa " + i);
            t.setTarefaMural(mural);
            t.setStatus((short) 0);
            ids[i] = service.saveOrUpdate(t).getIdentificador();
        }
        service.finalizarTarefa(null, ids[1]);

        // The titles are joined into one string, so a single assertion checks both the count and
        // the content. "Tarefa 0" must be absent because it was never finished.
        String finalizadas = service.getTarefasFinalizadas(mural.getIdentificador(), new CapsUsuarioBasico(usuario.getUsuarioBasico().getIdentificador()),
                new CapsGrUsuario(grupo.getIdentificador())).stream().map(d -> d.getTitulo()).collect(Collectors.joining(", "));
        assertEquals("Tarefa 1", finalizadas);
    }
}
