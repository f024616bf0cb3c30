/*
 * Carries two Long values, identificador and colaboradorIdentificador, through Lombok accessors.
 */
package com.fenrevio.touchvomodel.vo.beneficiariopensaoalimenticia.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBeneficiarioPensaoAlimenticia {

    private Long identificador;
    private Long colaboradorIdentificador;
}
