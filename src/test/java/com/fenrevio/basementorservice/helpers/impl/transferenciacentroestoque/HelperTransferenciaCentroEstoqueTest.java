/*
 * Checks that HelperTransferenciaCentroEstoque keeps the transfer given to build apart per thread:
 * a transfer built on another thread is not touched when normalizarDadosAntesSalvar runs on the
 * test thread.
 */
package com.fenrevio.basementorservice.helpers.impl.transferenciacentroestoque;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Stock centre transfers: each item's total quantity is the sum of its grade quantities.
 */
@SpringJUnitConfig(SpringConfig.class)
class HelperTransferenciaCentroEstoqueTest {

    /**
     * The same injected helper instance is used by both threads below.
     */
    @Autowired
    HelperTransferenciaCentroEstoque helperTransferencia;

    private static TransferenciaCentroEstoque transferencia(double... quantidades) {
        ItemTransfCentroEstoque item = new ItemTransfCentroEstoque();
        for (double q : quantidades) {
            GradeItemTransfCentroEstoque grade = new GradeItemTransfCentroEstoque();
            grade.setQuantidade(q);
            item.getGradeItemTransCentroEst().add(grade);
        }
        TransferenciaCentroEstoque transferencia = new TransferenciaCentroEstoque();
        transferencia.getItemTransfCentroEstoque().add(item);
        return transferencia;
    }

    @Test
    void theTotalsAreComputedOnTheTransferThisThreadBuilt() throws Exception {
        TransferenciaCentroEstoque minha = transferencia(2.0, 3.5);
        TransferenciaCentroEstoque outra = transferencia(1.0);
        helperTransferencia.build(minha);
        // The second build runs on its own thread and join waits for it, so it has surely happened
        // before the normalisation below.
        Thread outroPedido = new Thread(() -> helperTransferencia.build(outra));
        outroPedido.start();
        outroPedido.join();
        helperTransferencia.normalizarDadosAntesSalvar();
        // The grades 2.0 and 3.5 of the test thread's transfer add up to 5.5.
        assertEquals(Double.valueOf(5.5), minha.getItemTransfCentroEstoque().get(0).getQuantidadeTotal());
        // The other thread's transfer was never normalised on its own thread, so its total stays
        // null.
        assertNull(outra.getItemTransfCentroEstoque().get(0).getQuantidadeTotal());
    }
}
