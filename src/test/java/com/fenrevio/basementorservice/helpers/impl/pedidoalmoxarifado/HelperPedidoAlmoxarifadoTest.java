/*
 * Checks that the stockroom-order helper totals grade quantities only on the order built in the
 * calling thread. This thread builds an order with grades 2.0 and 3.5, and a second thread builds
 * another order. calcularQtdTotal here must then set this order's item total to 5.5 and leave the
 * other item's total null.
 */
package com.fenrevio.basementorservice.helpers.impl.pedidoalmoxarifado;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.GradeItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.ItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.PedidoAlmoxarifado;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Stockroom orders: each item's total quantity is the sum of its grade quantities.
 */
@SpringJUnitConfig(SpringConfig.class)
class HelperPedidoAlmoxarifadoTest {

    @Autowired
    HelperPedidoAlmoxarifado helperPedidoAlmoxarifado;

    /**
     * Builds an order with one item and one grade for each quantity. The item total stays unset
     * until calcularQtdTotal runs.
     */
    private static PedidoAlmoxarifado pedido(double... quantidades) {
        ItemPedidoAlmoxarifado item = new ItemPedidoAlmoxarifado();
        for (double q : quantidades) {
            GradeItemPedidoAlmoxarifado grade = new GradeItemPedidoAlmoxarifado();
            grade.setQuantidade(q);
            item.getGradesItensAlmoxarifado().add(grade);
        }
        PedidoAlmoxarifado pedido = new PedidoAlmoxarifado();
        pedido.getItensPedido().add(item);
        return pedido;
    }

    @Test
    void theTotalsAreComputedOnTheOrderThisThreadBuilt() throws Exception {
        PedidoAlmoxarifado meu = pedido(2.0, 3.5);
        PedidoAlmoxarifado outro = pedido(1.0);
        helperPedidoAlmoxarifado.build(meu);
        Thread outroPedido = new Thread(() -> helperPedidoAlmoxarifado.build(outro));
        outroPedido.start();
        outroPedido.join();
        helperPedidoAlmoxarifado.calcularQtdTotal();
        assertEquals(Double.valueOf(5.5), meu.getItensPedido().get(0).getQuantidadeTotal());
        // Null shows that the order built in the other thread was never totalled.
        assertNull(outro.getItensPedido().get(0).getQuantidadeTotal());
    }
}
