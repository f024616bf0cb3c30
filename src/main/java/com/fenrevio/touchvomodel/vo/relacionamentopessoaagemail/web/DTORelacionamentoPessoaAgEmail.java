/*
 * Email schedule settings for relationships: an active Short and a send-cycle count.
 */
package com.fenrevio.touchvomodel.vo.relacionamentopessoaagemail.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTORelacionamentoPessoaAgEmail {

    private Long identificador;
    private Short ativo;
    private Short numeroCicloEnvio;
}
