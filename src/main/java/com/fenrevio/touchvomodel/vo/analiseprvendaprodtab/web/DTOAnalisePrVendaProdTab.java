/*
 * Carries a single Long identificador through Lombok accessors, nothing else.
 */
package com.fenrevio.touchvomodel.vo.analiseprvendaprodtab.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAnalisePrVendaProdTab {

    private Long identificador;
}
