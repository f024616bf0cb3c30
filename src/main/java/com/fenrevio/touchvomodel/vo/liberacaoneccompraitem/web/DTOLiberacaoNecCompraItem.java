/*
 * Holds a purchase-need identifier and an operation-type identifier for one release item.
 */
package com.fenrevio.touchvomodel.vo.liberacaoneccompraitem.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLiberacaoNecCompraItem {

    private Long identificador;
    private Long necessidadeCompraIdentificador;
    private Long tipoOperacaoIdentificador;
}
