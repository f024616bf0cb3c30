/*
 * Saves one R-1070 event type and one environment, then three pre-events for the company, each
 * carrying an R1070 that starts in 2025-01. One has no end, one ends in 2025-12 and one ends in
 * 2025-03. getPreEventosNaoEnviados with 1 June 2025 must list the open-ended one and the one
 * ending in December, and leave out the one that ended in March.
 */
package com.fenrevio.basementorservice.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.R1070;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * REINF pre-events not yet sent, narrowed to a period (DaoReinfPreEventoImpl).
 */
@SpringJUnitConfig(SpringConfig.class)
class DaoReinfPreEventoImplTest {

    @Autowired
    DaoReinfPreEventoImpl dao;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void r1070InForceInThePeriodIsListed() {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        TipoEventoReinf tipo = new TipoEventoReinf();
        tipo.setCodigo("R-1070");
        ReinfIdentificacaoAmbiente ambiente = new ReinfIdentificacaoAmbiente();
        ambiente.setCodigo((short) 2);
        // Type and environment are saved first because every pre-event refers to them.
        fx.save(tipo, ambiente);
        ReinfPreEvento semFim = preEvento(fx, empresa, tipo, ambiente, "2025-01", null);
        ReinfPreEvento vigente = preEvento(fx, empresa, tipo, ambiente, "2025-01", "2025-12");
        preEvento(fx, empresa, tipo, ambiente, "2025-01", "2025-03");

        // Identifiers are sorted, so the comparison does not depend on the order the DAO returns;
        // the last argument is null.
        List<Long> ids = fx.tx(() -> dao.getPreEventosNaoEnviados(empresa, ambiente, tipo, DbObjFixtures.dia(2025, 6, 1), null))
                .stream().map(ReinfPreEvento::getIdentificador).sorted().collect(Collectors.toList());
        // semFim is saved before vigente, so ascending ids put it first in the expected list.
        assertEquals(List.of(semFim.getIdentificador(), vigente.getIdentificador()), ids);
    }

    /**
     * Validity is kept as "yyyy-MM" text, and null fim means no end date. The R1070 is saved
     * before the pre-event that refers to it.
     */
    private static ReinfPreEvento preEvento(DbObjFixtures fx, Empresa empresa, TipoEventoReinf tipo, ReinfIdentificacaoAmbiente ambiente,
            String inicio, String fim) {
        R1070 r = new R1070();
        r.setEmpresa(empresa);
        r.setInicioValidade(inicio);
        r.setFimValidade(fim);
        ReinfPreEvento p = new ReinfPreEvento();
        p.setEmpresa(empresa);
        p.setTipoEventoReinf(tipo);
        p.setTipoAmbiente(ambiente);
        p.setR1070(r);
        fx.save(r, p);
        return p;
    }
}
