/*
 * Ties a dependent to a collaborator by Long identificador, with a Short ativo flag and a nullable
 * dataBaixa.
 */
package com.fenrevio.touchvomodel.vo.dependentecolaborador.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTODependenteColaborador {

    private Long identificador;
    private Long colaboradorIdentificador;
    private Short ativo;
    private Date dataBaixa;
}
