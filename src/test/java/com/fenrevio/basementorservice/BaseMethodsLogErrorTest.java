/*
 * Runs logError on a Spring-managed service with a fresh WebDTOResult, then reads the stored
 * LogError rows back through ServiceLogErrosImpl and matches them to the result's status and
 * messages.
 */
package com.fenrevio.basementorservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorlogacoes.model.LogError;
import com.fenrevio.basementorlogacoes.service.impl.logerror.ServiceLogErrosImpl;
import com.fenrevio.basementorservice.service.impl.hibernate.ServiceHibernateImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * BaseMethods.logError marks the web result as an error and keeps a LogError record.
 */
@SpringJUnitConfig(SpringConfig.class)
class BaseMethodsLogErrorTest {

    @Autowired
    ServiceHibernateImpl anyService;

    @Autowired
    ServiceLogErrosImpl serviceLogErros;

    @Test
    void loggedErrorIsSavedAndMarksTheResult() {
        // The query window starts one second before now and ends one second after, so the row
        // written by logError falls inside it.
        Date start = new Date(System.currentTimeMillis() - 1000);
        // The same nodo goes to logError and as the last argument of getLogs, linking the written
        // row to the query.
        long nodo = 424242L;
        WebDTOResult result = new WebDTOResult();
        anyService.logError(new ExceptionInvalidData("E.ERP.0047.004", 5L), result, nodo);

        assertEquals("ERRO", result.getStatus().name());
        assertTrue(result.getDetailMessage().contains("ExceptionInvalidData"));
        // Filtering by the error code keeps other errors logged in the same window out of the
        // count.
        List<LogError> logs = serviceLogErros.getLogs(start, new Date(System.currentTimeMillis() + 1000), false, null, true, nodo)
                .stream().filter(l -> "E.ERP.0047.004".equals(l.getCodigo())).collect(Collectors.toList());
        // Exactly one: a second row would mean the error was logged twice.
        assertEquals(1, logs.size());
        assertEquals(result.getMessage(), logs.get(0).getMessage());
        // The stored stack trace names the exception class, as the result's detail message does.
        assertTrue(logs.get(0).getStackTrace().contains("ExceptionInvalidData"));
    }
}
