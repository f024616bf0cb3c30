/*
 * Checks that avaliaFechamentoCotacao acts on the quotation built on the calling thread. A
 * quotation holding one purchase order is marked closed with SIM, while one built on another
 * thread stays untouched.
 */
package com.fenrevio.basementorservice.helpers.impl.cotacaocompra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Purchase quotations: a quotation with a purchase order is closed.
 */
@SpringJUnitConfig(SpringConfig.class)
class HelperCotacaoCompraTest {

    @Autowired
    HelperCotacaoCompra helperCotacaoCompra;

    @Test
    void theQuotationThisThreadBuiltIsClosed() throws Exception {
        CotacaoCompra minha = new CotacaoCompra();
        // This quotation holds one purchase order, and the other quotation holds none.
        minha.getOrdensCompra().add(new OrdemCompra());
        CotacaoCompra outra = new CotacaoCompra();
        helperCotacaoCompra.build(minha);
        Thread outroPedido = new Thread(() -> helperCotacaoCompra.build(outra));
        outroPedido.start();
        outroPedido.join();
        // A freshly created options object is passed, and the test expects the quotation to close
        // with none of its settings filled.
        helperCotacaoCompra.avaliaFechamentoCotacao(new OpcoesCompraSuprimentos());
        assertEquals(EnumConstantsMentorSimNao.SIM.getValue(), minha.getFechada());
        // outra was never evaluated, so fechada is still null.
        assertNull(outra.getFechada());
    }
}
