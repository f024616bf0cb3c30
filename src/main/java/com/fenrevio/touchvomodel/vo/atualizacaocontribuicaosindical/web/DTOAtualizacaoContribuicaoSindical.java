/*
 * Carries just two Long values, identificador and colaboradorIdentificador, through Lombok
 * accessors.
 */
package com.fenrevio.touchvomodel.vo.atualizacaocontribuicaosindical.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAtualizacaoContribuicaoSindical {

    private Long identificador;
    private Long colaboradorIdentificador;
}
