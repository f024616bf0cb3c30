/*
 * A minimal Lombok bean pairing a maintenance service identifier with its name.
 */
package com.fenrevio.touchvomodel.vo.servicomanutencao.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOServicoManutencao {

    private Long identificador;
    private String nome;
}
