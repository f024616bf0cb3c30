/*
 * Describes one similar product offered as a substitute, with its code, name and unit, plus an
 * optional grade/colour variant given by id and description.
 */
package com.fenrevio.touchvomodel.vo.produto.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProdutoSubstituto {

    private String codigoAuxiliarProdutoSimilar;
    private String descricaoGradeCor;
    private Long identificadorGradeCor;
    private Long identificadorProdutoSimilar;
    private String nomeProdutoProdutoSimilar;
    private String unidadeMedidaProdutoSimilar;

    public DTOProdutoSubstituto() {
    }
}
