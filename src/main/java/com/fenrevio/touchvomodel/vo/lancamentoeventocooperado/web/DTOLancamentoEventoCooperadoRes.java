/*
 * A response that carries only the identifier of a cooperative-member event entry.
 */
package com.fenrevio.touchvomodel.vo.lancamentoeventocooperado.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLancamentoEventoCooperadoRes {

    private Long identificador;
}
