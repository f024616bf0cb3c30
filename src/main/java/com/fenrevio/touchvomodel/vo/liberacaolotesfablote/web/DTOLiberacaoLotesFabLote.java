/*
 * Joins a manufacturing lot to a lot-release record by identifier.
 */
package com.fenrevio.touchvomodel.vo.liberacaolotesfablote.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLiberacaoLotesFabLote {

    private Long identificador;
    private Long loteFabricacaoIdentificador;
    private Long liberacaoLotesFabIdentificador;
}
