/*
 * A response that carries only the identifier of a third-party invoice item.
 */
package com.fenrevio.touchvomodel.vo.itemnotaterceiros.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemNotaTerceirosRes {

    private Long identificador;
}
