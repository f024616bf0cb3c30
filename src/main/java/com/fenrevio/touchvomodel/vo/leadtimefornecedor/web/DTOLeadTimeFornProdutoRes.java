/*
 * A response with a product lead-time record's identifier and a cotar value held as a String.
 */
package com.fenrevio.touchvomodel.vo.leadtimefornecedor.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLeadTimeFornProdutoRes {

    private String cotar;
    private Long identificador;
}
