/*
 * Groups a supplier with the items it quotes. Each DTOItemFornecedor carries a product, a
 * quantity, prices and two Short flags. The itens list stays null until set, and the static nested
 * class keeps no link back to its holder.
 */
package com.fenrevio.touchvomodel.vo.cotacaocompra.web;

import com.fenrevio.touchvomodel.res.DTOProdutoRes;
import com.fenrevio.touchvomodel.res.DTOUnidadeFatFornecedorRes;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOFornecedorXProduto {

    private DTOUnidadeFatFornecedorRes fornecedor;
    private List<DTOFornecedorXProduto.DTOItemFornecedor> itens;

    public DTOFornecedorXProduto() {
    }

    @Getter
    @Setter
    public static class DTOItemFornecedor {

        private Short aquisicaoPreferencial;
        private String condicoesPag;
        private DTOProdutoRes produto;
        private Double quantidade;
        private Short selecionado;
        private Double valorCusto;
        private Double valorDesconto;
        /**
         * Stored as given: nothing here computes valorTotal from quantidade, valorUnitario or
         * valorDesconto.
         */
        private Double valorTotal;
        private Double valorUnitario;

        public DTOItemFornecedor() {
        }
    }
}
