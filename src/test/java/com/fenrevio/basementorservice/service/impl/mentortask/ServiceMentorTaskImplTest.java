/*
 * Exercises the scheduled-task services on saved rows. Tasks are saved through
 * ServiceMentorTaskImpl and execution logs through the FixturesGestao save. Reads then go through
 * ServiceLogExecMentorTaskImpl: first the active-task listing, then the latest execution per task,
 * then the purge by age in days.
 */
package com.fenrevio.basementorservice.service.impl.mentortask;

import static com.fenrevio.basementorservice.FixturesGestao.get;
import static com.fenrevio.basementorservice.FixturesGestao.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Registry of scheduled system tasks: the active tasks, the latest execution of a task and
 * the purge of old execution logs.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceMentorTaskImplTest {

    /**
     * One day in milliseconds, computed in long so the multiplication cannot overflow int.
     */
    private static final long DIA = 24L * 3600 * 1000;

    @Autowired
    ServiceMentorTaskImpl service;

    @Autowired
    ServiceLogExecMentorTaskImpl serviceLog;

    /**
     * Saves one execution log of the task stamped at the given epoch millis.
     */
    private LogExecMentorTask log(MentorTask task, long quando) {
        LogExecMentorTask l = new LogExecMentorTask();
        l.setMentorTask(task);
        l.setDataHoraExecucao(new Date(quando));
        save(l);
        return l;
    }

    @Test
    void activeTasksLatestExecutionAndPurge() {
        MentorTask ativa = new MentorTask();
        ativa.setAtivo((short) 1);
        // The returned entity is kept, because its identifier is what the later assertions and log
        // rows use.
        ativa = service.saveOrUpdate(ativa);
        MentorTask inativa = new MentorTask();
        inativa.setAtivo((short) 0);
        inativa = service.saveOrUpdate(inativa);
        Long idAtiva = ativa.getIdentificador();
        Long idInativa = inativa.getIdentificador();
        assertTrue(service.getActiveTasks().stream().anyMatch(t -> t.getIdentificador().equals(idAtiva)));
        assertFalse(service.getActiveTasks().stream().anyMatch(t -> t.getIdentificador().equals(idInativa)));

        long agora = System.currentTimeMillis();
        // Logs are inserted in the order 40, 1 and 5 days ago. The latest must therefore be chosen
        // by execution time, not by insertion order.
        LogExecMentorTask antigo = log(ativa, agora - 40 * DIA);
        LogExecMentorTask recente = log(ativa, agora - DIA);
        log(ativa, agora - 5 * DIA);
        assertEquals(recente.getIdentificador(), serviceLog.getUltimaExecucao(ativa).getIdentificador());
        // The inactive task has no logs, so the latest execution is null.
        assertNull(serviceLog.getUltimaExecucao(inativa));

        // With a 30-day limit the 40-day-old log is removed and the 1-day-old one stays.
        serviceLog.deleteOlderLogs(30);
        assertNull(get(LogExecMentorTask.class, antigo.getIdentificador()));
        assertNotNull(get(LogExecMentorTask.class, recente.getIdentificador()));
    }
}
