/*
 * Nests one Lombok bean under an outer class that has no state: a product row of a promotional
 * price table with its sale price, value limits, a commission percentage with its bounds, and a
 * Short active flag.
 */
package com.fenrevio.touchvomodel.vo.tabelaprecopromocoes.web;

import lombok.Getter;
import lombok.Setter;

public class DTOTabelaPrecoPromocoes {

    @Getter
    @Setter
    public static class DTOTabelaPrecoPromocoesProd {

        private Long identificador;
        private Double percComissao;
        private Double percMaximoComissao;
        private Double percMinimoComissao;
        private Long tabelaPrecoPromocoesIdentificador;
        private Double valorMaximo;
        private Double valorMinimo;
        private Double valorVenda;
        private Long produtoIdentificador;
        private Short ativo;
    }
}
