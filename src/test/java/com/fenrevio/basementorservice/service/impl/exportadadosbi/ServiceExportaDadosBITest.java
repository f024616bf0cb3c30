package com.fenrevio.basementorservice.service.impl.exportadadosbi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Parameter values of the BI export: only a value of exactly 13 digits is read as epoch
 * milliseconds.
 */
class ServiceExportaDadosBITest {

    @Test
    void textHoldingThirteenDigitsIsKeptAsIs() {
        assertEquals("NF 1234567890123", new ServiceExportaDadosBI().tratarStrDate("NF 1234567890123"));
    }
}
