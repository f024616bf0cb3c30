/*
 * Checks that applying a cost analysis to an order item takes the quantity from the sub-analysis
 * marked as chosen and spreads it over the item's grades. The helper is created directly, with no
 * Spring context.
 */
package com.fenrevio.basementorservice.helpers.impl.pedido;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.touchvomodel.vo.pedido.web.DTOPedido;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Order item priced from a sales-price analysis: the chosen analysis sets the quantity, which is
 * spread over the item's grades.
 */
class HelperPedidoTest {

    @Test
    void chosenAnalysisQuantityIsSpreadOverTheGrades() throws Exception {
        AnalisePrVendaProd escolhida = new AnalisePrVendaProd();
        // "1" marks this sub-analysis as the chosen one; it is placed in the parent analysis's
        // list.
        escolhida.setEscolhido("1");
        escolhida.setValorTotal(100.0);
        escolhida.setQuantidade(10.0);
        AnalisePrVendaProd analise = new AnalisePrVendaProd();
        analise.getAnalises().add(escolhida);
        Produto produto = new Produto();
        // qtdeNaoFracionada set to 1 asks for whole units. Ten units over three grades then give
        // 4, 3 and 3, with the extra unit on the first grade, as asserted below.
        produto.setQtdeNaoFracionada((short) 1);
        DTOPedido.DTOItemPedido dto = new DTOPedido.DTOItemPedido();
        for (int i = 0; i < 3; i++) {
            dto.getGradeItemPedido().add(new DTOPedido.DTOGradeItemPedido());
        }

        new HelperPedido().aplicarValorAnaliseCusto(produto, dto, analise);

        // ten whole units over three grades: 4, 3 and 3
        List<DTOPedido.DTOGradeItemPedido> grades = dto.getGradeItemPedido();
        assertEquals(4.0, grades.get(0).getQuantidade());
        assertEquals(3.0, grades.get(1).getQuantidade());
        assertEquals(3.0, grades.get(2).getQuantidade());
    }
}
