/*
 * Checks that HelperChequeTerceiros keeps the check given to build separate for each thread. A
 * second build on another thread must not redirect preencherDadosCheque, which fills the fields of
 * the check this thread built from the magnetic line.
 */
package com.fenrevio.basementorservice.helpers.impl.chequeterceiros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Third-party checks: the magnetic line of a check fills its bank, agency, account and number.
 */
@SpringJUnitConfig(SpringConfig.class)
class HelperChequeTerceirosTest {

    @Autowired
    HelperChequeTerceiros helperChequeTerceiros;

    @Test
    void theMagneticLineFillsTheCheckThisThreadBuilt() throws Exception {
        ChequeTerceiros meu = new ChequeTerceiros();
        ChequeTerceiros outro = new ChequeTerceiros();
        helperChequeTerceiros.build(meu);
        Thread outroPedido = new Thread(() -> helperChequeTerceiros.build(outro));
        outroPedido.start();
        outroPedido.join();
        // The bank, agency, account, check digit and number asserted below are the values this
        // line must yield.
        helperChequeTerceiros.preencherDadosCheque("<34112345<0180001235>000009876540>");
        assertEquals("341", meu.getBanco());
        assertEquals("1234", meu.getAgencia());
        assertEquals("98765", meu.getContaCorrente());
        assertEquals("4", meu.getContaCorrenteDC());
        assertEquals(Integer.valueOf(123), meu.getNumero());
        // outro was built only on the other thread and never filled, so its bank stays null.
        assertNull(outro.getBanco());
    }
}
