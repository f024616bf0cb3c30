/*
 * Links a purchase-order classification to a configuration user item, with a minimum and a maximum
 * value; the class does not check their order.
 */
package com.fenrevio.touchvomodel.vo.itemconflibocclassificacao.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemConfLibOCClassificacao {

    private Long identificador;
    private Long classificacaoOCIdentificador;
    private Double valorMaximo;
    private Double valorMinimo;
    private Long itemConfUsuarioIdentificador;
}
