/*
 * Links a modeloRpsIdentificador to a servicoRPSIdentificador, with a nullable Short ativo flag.
 */
package com.fenrevio.touchvomodel.vo.modeorpsservico.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOModeloRpsServico {

    private Long identificador;
    private Short ativo;
    private Long servicoRPSIdentificador;
    private Long modeloRpsIdentificador;
}
