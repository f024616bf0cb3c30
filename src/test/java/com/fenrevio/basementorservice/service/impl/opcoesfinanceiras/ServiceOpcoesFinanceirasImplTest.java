/*
 * Checks that permitirAlterarOpcoesAvancadas accepts only the exact password set in the system
 * property basementor.opcoes.avancadas.senha, which is set after the service bean already exists.
 */
package com.fenrevio.basementorservice.service.impl.opcoesfinanceiras;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Financial options: the advanced options open only with the password of the installation's
 * setting basementor.opcoes.avancadas.senha, written exactly as set.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceOpcoesFinanceirasImplTest {

    @Autowired
    ServiceOpcoesFinanceirasImpl service;

    @Test
    void advancedOptionsOpenWithTheConfiguredPasswordOnly() {
        // The unique suffix makes the password differ on each run.
        String senha = "Avancadas-" + FixturesGestao.unico();
        System.setProperty("basementor.opcoes.avancadas.senha", senha);
        try {
            assertTrue(service.permitirAlterarOpcoesAvancadas(senha));
            // The upper-cased text is refused, so the comparison is case-sensitive.
            assertFalse(service.permitirAlterarOpcoesAvancadas(senha.toUpperCase()));
            // A null password is refused and does not throw.
            assertFalse(service.permitirAlterarOpcoesAvancadas(null));
        } finally {
            // The property is cleared even when an assertion fails, so later tests in the same JVM
            // do not see it.
            System.clearProperty("basementor.opcoes.avancadas.senha");
        }
    }
}
