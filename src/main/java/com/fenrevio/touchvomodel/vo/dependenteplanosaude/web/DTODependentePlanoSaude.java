/*
 * Like DTODependenteColaborador but without ativo: an identificador, the collaborator's
 * identificador and a nullable dataBaixa.
 */
package com.fenrevio.touchvomodel.vo.dependenteplanosaude.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTODependentePlanoSaude {

    private Long identificador;
    private Long colaboradorIdentificador;
    private Date dataBaixa;
}
