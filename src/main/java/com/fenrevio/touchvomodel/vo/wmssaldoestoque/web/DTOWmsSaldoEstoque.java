/*
 * Carries a single balance as an Integer, so fractional quantities cannot be held.
 */
package com.fenrevio.touchvomodel.vo.wmssaldoestoque.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOWmsSaldoEstoque {

    private Integer saldoAtual;
}
