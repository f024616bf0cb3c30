/*
 * Link row tying one person to one commercial proposal by their identifiers.
 */
package com.fenrevio.touchvomodel.vo.propcomercialpessoa.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPropComercialPessoa {

    private Long identificador;
    private Long pessoaIdentificador;
    private Long propostaComercialIdentificador;
}
