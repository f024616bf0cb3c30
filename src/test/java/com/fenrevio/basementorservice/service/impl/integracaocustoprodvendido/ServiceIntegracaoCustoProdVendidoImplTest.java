/*
 * Checks that an already integrated cost-of-goods-sold period blocks later integrations for the
 * same company. The test saves one integration through FixturesGestao. It then queries the service
 * for blocking records and calls the component's check on two candidate periods: one inside the
 * saved period and one after it.
 */
package com.fenrevio.basementorservice.service.impl.integracaocustoprodvendido;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IntegracaoCustoProdVendido;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.components.integracaocustoprodvendido.CompIntegracaoCustoProdutoVendido;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Cost-of-goods-sold integration lock: a period of the company already integrated blocks a new
 * integration of any period that overlaps it.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceIntegracaoCustoProdVendidoImplTest {

    /**
     * Milliseconds in one day; every date in the test is an offset of whole days from a common
     * base.
     */
    static final long DIA = 86_400_000L;

    @Autowired
    ServiceIntegracaoCustoProdVendidoImpl service;

    @Autowired
    CompIntegracaoCustoProdutoVendido comp;

    /** An integration of the 5th to the 25th blocks the 10th to the 20th, which lies inside it. */
    @Test
    void anIntegratedPeriodBlocksAPeriodInsideIt() {
        Empresa empresa = FixturesGestao.empresa();
        // Integer division then multiplication truncates the current time to a whole multiple of
        // DIA, i.e. midnight UTC, so offsets such as base + 5 * DIA land exactly on day
        // boundaries.
        long base = System.currentTimeMillis() / DIA * DIA;
        IntegracaoCustoProdVendido feita = new IntegracaoCustoProdVendido();
        feita.setEmpresa(empresa);
        feita.setDataInicial(new Date(base + 5 * DIA));
        feita.setDataFinal(new Date(base + 25 * DIA));
        FixturesGestao.save(feita);

        // Day 10 to day 20 lies inside the saved day 5 to day 25 period, so exactly one blocking
        // integration comes back.
        assertEquals(1, service.getBloqueio(new Date(base + 10 * DIA), new Date(base + 20 * DIA), empresa).size());
        // On a blocked period haBloqueio does not return true; it throws ExceptionRuntimeBase, and
        // the test pins the error code it carries.
        assertEquals("E.ERP.0971.001", assertThrows(ExceptionRuntimeBase.class,
                () -> comp.haBloqueio(new Date(base + 10 * DIA), new Date(base + 20 * DIA), empresa)).getErrorCode());
        // Day 26 starts after the saved period ends on day 25, so nothing overlaps and the check
        // returns false without throwing.
        assertFalse(comp.haBloqueio(new Date(base + 26 * DIA), new Date(base + 30 * DIA), empresa));
    }
}
