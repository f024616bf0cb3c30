/*
 * Runs CompTitulosRps.criarTitulos on an RPS marked cancelled, whose model and own flag both ask
 * for financial generation. A title added beforehand must be gone afterwards, so the test checks
 * both removal and that nothing new is added.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.modelorps.EnumConstStatusRPS;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * RPS titles: a cancelled RPS keeps no titles and gets no new ones.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompTitulosRpsTest {

    @Autowired
    CompTitulosRps compTitulosRps;

    @Test
    void cancelledRpsGetsNoTitles() throws Exception {
        ModeloRPS modelo = new ModeloRPS();
        modelo.setGerarFinanceiro((short) 1);
        Rps rps = new Rps();
        rps.setModeloRps(modelo);
        rps.setGerarFinanceiro((short) 1);
        rps.setCondicoesPagamento(new CondicoesPagamento());
        rps.setStatus(EnumConstStatusRPS.RPS_CANCELADO.value);
        // The pre-existing title is what lets an empty list prove removal rather than mere absence
        // of creation.
        rps.getTitulos().add(new Titulo());

        // The other four arguments are null; the cancelled path completes without them here.
        compTitulosRps.criarTitulos(rps, null, null, null, null);

        assertTrue(rps.getTitulos().isEmpty());
    }
}
