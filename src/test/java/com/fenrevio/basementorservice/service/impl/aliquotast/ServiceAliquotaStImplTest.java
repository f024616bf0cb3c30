/*
 * Checks that ServiceAliquotaStImpl.get, given identifiers no stored record has, throws
 * ExceptionAliquotaNaoEncontrada instead of returning a result.
 */
package com.fenrevio.basementorservice.service.impl.aliquotast;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementorexceptions.exceptions.impl.aliquota.ExceptionAliquotaNaoEncontrada;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

@SpringJUnitConfig(SpringConfig.class)
class ServiceAliquotaStImplTest {

    @Autowired
    ServiceAliquotaStImpl service;

    @Test
    void unknownDestinationStateGivesNotFound() {
        // Both arguments are -1, an identifier this test assumes no stored row has.
        assertThrows(ExceptionAliquotaNaoEncontrada.class, () -> service.get(-1L, -1L));
    }
}
