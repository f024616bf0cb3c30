/*
 * Carries two values, a description String and a Long identificador, with Lombok accessors and an
 * explicit no-argument constructor.
 */
package com.fenrevio.touchvomodel.vo.ordemservico;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOOrdemServicoRes {

    private String descricaoServico;
    private Long identificador;

    public DTOOrdemServicoRes() {
    }
}
