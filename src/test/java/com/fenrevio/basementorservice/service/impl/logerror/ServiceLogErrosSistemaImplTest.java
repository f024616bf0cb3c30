/*
 * Saves two error logs for one resource through ServiceLogErrosImpl, one twelve days old and one
 * current, then checks ServiceLogErrosSistemaImpl's search, text file and purge against them in
 * that order. The purge comes last because the search steps need the old log to still exist. The
 * resource number from FixturesGestao.unico() confines each search to the rows of this run.
 */
package com.fenrevio.basementorservice.service.impl.logerror;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorlogacoes.model.LogError;
import com.fenrevio.basementorlogacoes.service.impl.logerror.ServiceLogErrosImpl;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.logacoesusuario.web.DTOLogErros;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * System error logs: the log screen's search by period, user and resource, the text file of one log, and
 * the purge of the logs older than ten days.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceLogErrosSistemaImplTest {

    @Autowired
    ServiceLogErrosSistemaImpl service;

    @Autowired
    ServiceLogErrosImpl serviceLogErros;

    /**
     * The user name, message and uid are derived from the resource and code, so the file text can
     * be checked against them. The method returns the saved entity with its identifier.
     */
    private LogError log(long recurso, long quando, Long idUsuario, String codigo) {
        LogError l = new LogError();
        l.setRecurso(recurso);
        l.setDataEvento(new Timestamp(quando));
        l.setIdUsuario(idUsuario);
        l.setNomeUsuario("Fulano " + recurso);
        l.setCodigo(codigo);
        l.setMessage("Falha " + codigo);
        l.setStackTrace("at x.y.Z(Z.java:1)");
        l.setUid("uid-" + recurso);
        return serviceLogErros.saveOrUpdate(l);
    }

    @Test
    void searchFileAndPurgeOfErrorLogs() throws Exception {
        long recurso = Long.parseLong(FixturesGestao.unico());
        long agora = System.currentTimeMillis();
        // Twelve days back is past the ten-day limit of the purge, so this log is the one the
        // purge must remove.
        long dozeDias = agora - 12L * 24 * 3600 * 1000;
        log(recurso, dozeDias, 7L, "E.OLD.1");
        LogError recente = log(recurso, agora, 8L, "E.NEW.1");

        // Results come newest first. With the user flag at 0 and a null user, the logs of both
        // users 7 and 8 are returned.
        List<DTOLogErros> periodo = service.findLogErros(dozeDias, agora, (short) 0, null, (short) 1, recurso);
        assertEquals(List.of("E.NEW.1", "E.OLD.1"), periodo.stream().map(DTOLogErros::getCodigo).toList());
        assertEquals("Falha E.NEW.1", periodo.get(0).getMessage());
        assertEquals(8L, periodo.get(0).getIdUsuario());
        // Without a period, today only.
        assertEquals(List.of("E.NEW.1"), service.findLogErros(null, null, (short) 0, null, (short) 1, recurso)
                .stream().map(DTOLogErros::getCodigo).toList());
        // Setting the user flag to 1 with user 7 narrows the result to the old log.
        assertEquals(List.of("E.OLD.1"), service.findLogErros(dozeDias, agora, (short) 1, 7L, (short) 1, recurso)
                .stream().map(DTOLogErros::getCodigo).toList());
        // A flag set to 1 with a null value is refused. This call does it for the user filter and
        // the next for the resource filter.
        assertThrows(ExceptionInvalidData.class, () -> service.findLogErros(dozeDias, agora, (short) 1, null, (short) 0, null));
        assertThrows(ExceptionInvalidData.class, () -> service.findLogErros(dozeDias, agora, (short) 0, null, (short) 1, null));

        // Writes a single log to a file. Its lines carry labels that the assertions below match
        // against the values set in log.
        File file = service.gerarArquivoLogErro(recente.getIdentificador());
        String texto = Files.readString(file.toPath(), StandardCharsets.UTF_8);
        assertTrue(file.getName().startsWith("log_"));
        assertTrue(texto.contains("Identificador: " + recente.getIdentificador()), texto);
        assertTrue(texto.contains("Recurso: " + recurso), texto);
        assertTrue(texto.contains("Usuário: 8 - Fulano " + recurso), texto);
        assertTrue(texto.contains("Descrição: Falha E.NEW.1"), texto);
        // An identifier with no stored log is refused rather than producing an empty file.
        assertThrows(ExceptionInvalidData.class, () -> service.gerarArquivoLogErro(-1L));

        // Removes the twelve-day log, so the same search over the same period now returns only the
        // current one.
        service.deleteLogAnterioresA10dias();
        assertEquals(List.of("E.NEW.1"), service.findLogErros(dozeDias, agora, (short) 0, null, (short) 1, recurso)
                .stream().map(DTOLogErros::getCodigo).toList());
    }
}
