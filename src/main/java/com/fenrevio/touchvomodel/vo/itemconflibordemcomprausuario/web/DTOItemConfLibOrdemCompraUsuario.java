/*
 * Links a user to a purchase-order release configuration and one of its value items, with a score
 * held as a Double.
 */
package com.fenrevio.touchvomodel.vo.itemconflibordemcomprausuario.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemConfLibOrdemCompraUsuario {

    private Long identificador;
    private Long confLiberacaoOCIdentificador;
    private Long itemConfLibOCValorIdentificador;
    private Double pontuacao;
    private Long usuarioIdentificador;
}
