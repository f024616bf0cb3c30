package com.fenrevio.touchvomodel.vo.wmsseparacaopedido.web;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A WMS order to separate: its items with the active barcodes of their products.
 */
@Getter
@Setter
public class DTOWmsSeparacaoPedPedido {

    private List<DTOWmsSeparacaoPedPedidoItem> itens = new ArrayList<>();

    /**
     * An item of the order: the product and its active barcodes.
     */
    @Getter
    @Setter
    public static class DTOWmsSeparacaoPedPedidoItem {

        private Long produtoIdentificador;
        private List<String> codigosBarras = new ArrayList<>();
    }
}
