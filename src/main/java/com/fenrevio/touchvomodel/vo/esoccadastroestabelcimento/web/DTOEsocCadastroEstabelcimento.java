/*
 * An establishment registration result: its identificador, the nrRecibo and a text status.
 */
package com.fenrevio.touchvomodel.vo.esoccadastroestabelcimento.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEsocCadastroEstabelcimento {

    private Long identificador;
    private String nrRecibo;
    private String status;
}
