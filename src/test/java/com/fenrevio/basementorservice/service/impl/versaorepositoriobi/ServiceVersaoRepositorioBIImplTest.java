package com.fenrevio.basementorservice.service.impl.versaorepositoriobi;

import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * BI repository versions: asking for a version that is not in the repository is reported as not
 * found.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceVersaoRepositorioBIImplTest {

    @Autowired
    ServiceVersaoRepositorioBIImpl service;

    @Test
    void missingVersionBySerialIsReportedNotFound() {
        String serial = "BI" + unico();
        assertEquals("E.ERP.0747.019", assertThrows(ExceptionInvalidData.class,
                () -> service.getVersaoBI(serial, 1L, 1L)).getErrorCode());
    }
}
