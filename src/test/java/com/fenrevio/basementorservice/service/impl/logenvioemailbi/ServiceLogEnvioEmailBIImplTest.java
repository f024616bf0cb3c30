/*
 * Exercises the pending lists of scheduled BI email sends and BI file generations, and the
 * rescheduling of a send. The helpers envio and log create a send with an active flag and, when a
 * next date is given, one log that was sent two days back and carries that next date. Every date
 * is an offset from the current clock in multiples of DIA, so no test depends on a fixed calendar
 * day. The pending checks look for the identifiers they created rather than checking list sizes,
 * so other rows in the database do not affect them.
 */
package com.fenrevio.basementorservice.service.impl.logenvioemailbi;

import static com.fenrevio.basementorservice.FixturesGestao.get;
import static com.fenrevio.basementorservice.FixturesGestao.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.EnvioEmailBI;
import com.fenrevio.basementor.model.vo.GeracaoArquivosBI;
import com.fenrevio.basementor.model.vo.LogEnvioEmailBI;
import com.fenrevio.basementor.model.vo.LogGeracaoArquivosBI;
import com.fenrevio.basementorservice.service.impl.envioemailbi.ServiceEnvioEmailBIImpl;
import com.fenrevio.basementorservice.service.impl.geracaoarquivosbi.ServiceGeracaoArquivosBIImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Scheduled BI deliveries: an active send or file generation is pending unless a log already
 * schedules its next run after today; a send is rescheduled on its latest log.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceLogEnvioEmailBIImplTest {

    /**
     * Milliseconds in one day, 86,400,000. The L suffix makes the product a long, so offsets such
     * as 10 * DIA are computed in long arithmetic.
     */
    private static final long DIA = 24L * 3600 * 1000;

    @Autowired
    ServiceEnvioEmailBIImpl serviceEnvio;

    @Autowired
    ServiceLogEnvioEmailBIImpl serviceLog;

    @Autowired
    ServiceGeracaoArquivosBIImpl serviceGeracao;

    /**
     * ativo 1 marks an active send and 0 an inactive one. A null proximo leaves the send with no
     * log, which is the semLog case.
     */
    private EnvioEmailBI envio(short ativo, Date proximo) {
        EnvioEmailBI e = new EnvioEmailBI();
        e.setAtivo(ativo);
        save(e);
        if (proximo != null) {
            // The send time of this log is two days back, so only the next date given by the
            // caller decides whether the send is pending.
            log(e, new Date(System.currentTimeMillis() - 2 * DIA), proximo);
        }
        return e;
    }

    /**
     * Returns the saved log so that a test can read it back later by its identifier.
     */
    private LogEnvioEmailBI log(EnvioEmailBI e, Date envio, Date proximo) {
        LogEnvioEmailBI l = new LogEnvioEmailBI();
        l.setEnvioEmailBI(e);
        l.setDataHoraEnvio(envio);
        l.setDataProximoEnvio(proximo);
        save(l);
        return l;
    }

    @Test
    void pendingSendsAndReschedule() {
        long agora = System.currentTimeMillis();
        // There are four cases. agendado runs next in two days and is not pending. vencido was due
        // a day ago and is pending. semLog has no log at all and is pending. inativo is inactive
        // and has no log, and it is still not pending.
        EnvioEmailBI agendado = envio((short) 1, new Date(agora + 2 * DIA));
        EnvioEmailBI vencido = envio((short) 1, new Date(agora - DIA));
        EnvioEmailBI semLog = envio((short) 1, null);
        EnvioEmailBI inativo = envio((short) 0, null);

        List<Long> pendentes = serviceEnvio.getEnviosEmailBIPendentes().stream()
                .map(EnvioEmailBI::getIdentificador).collect(Collectors.toList());
        assertTrue(pendentes.contains(vencido.getIdentificador()));
        assertTrue(pendentes.contains(semLog.getIdentificador()));
        assertFalse(pendentes.contains(agendado.getIdentificador()));
        assertFalse(pendentes.contains(inativo.getIdentificador()));

        // Only the latest log of the send takes the new date.
        LogEnvioEmailBI ultimo = log(agendado, new Date(agora - DIA), new Date(agora + 3 * DIA));
        // Ten days ahead, which is later than either next date already logged for agendado, so the
        // change can be seen.
        long novaData = agora + 10 * DIA;
        serviceLog.reprogramarEnvio(agendado.getIdentificador(), novaData);
        // The new date is read back from dataHoraEnvio of the latest log, not from its
        // dataProximoEnvio.
        assertEquals(novaData, get(LogEnvioEmailBI.class, ultimo.getIdentificador()).getDataHoraEnvio().getTime());
        // Rescheduling edits an existing log and adds none, so agendado still has exactly the log
        // from envio and the one added above.
        assertEquals(2, serviceLog.getLogsDTO(agendado.getIdentificador()).size());
        // A send without logs is left as it is.
        serviceLog.reprogramarEnvio(semLog.getIdentificador(), novaData);
    }

    @Test
    void sendDueEarlierTodayIsPending() {
        // A next date only one minute in the past still makes the send pending.
        EnvioEmailBI vencidoHoje = envio((short) 1, new Date(System.currentTimeMillis() - 60_000));
        assertTrue(serviceEnvio.getEnviosEmailBIPendentes().stream()
                .anyMatch(e -> e.getIdentificador().equals(vencidoHoje.getIdentificador())));
    }

    @Test
    void pendingFileGenerationsAndTheirLogs() {
        long agora = System.currentTimeMillis();
        GeracaoArquivosBI g = new GeracaoArquivosBI();
        g.setAtivo((short) 1);
        // The generation has to be saved before its logs refer to it.
        save(g);
        LogGeracaoArquivosBI antigo = new LogGeracaoArquivosBI();
        antigo.setGeracaoArquivosBI(g);
        antigo.setDataHoraEnvio(new Date(agora - 5 * DIA));
        antigo.setDataProximoEnvio(new Date(agora - 4 * DIA));
        save(antigo);
        // The only log's next date passed four days ago, so the generation is pending.
        assertTrue(serviceGeracao.getGeracaoArquivosBIPendentes().stream().anyMatch(x -> x.getIdentificador().equals(g.getIdentificador())));

        LogGeracaoArquivosBI recente = new LogGeracaoArquivosBI();
        recente.setGeracaoArquivosBI(g);
        recente.setDataHoraEnvio(new Date(agora - DIA));
        recente.setDataProximoEnvio(new Date(agora + 2 * DIA));
        // A later log whose next date is two days ahead takes the generation off the list, even
        // though the older, overdue log is still stored.
        save(recente);
        assertFalse(serviceGeracao.getGeracaoArquivosBIPendentes().stream().anyMatch(x -> x.getIdentificador().equals(g.getIdentificador())));

        // A null date returns every log of g. With a date two days back, antigo, sent five days
        // back, is dropped and recente, sent one day back, is kept.
        assertEquals(2, serviceGeracao.getFindLogsGeracaoArquivosBIs(null, g).size());
        List<LogGeracaoArquivosBI> desde = serviceGeracao.getFindLogsGeracaoArquivosBIs(new Date(agora - 2 * DIA), g);
        assertEquals(1, desde.size());
        assertEquals(recente.getIdentificador(), desde.get(0).getIdentificador());
    }
}
