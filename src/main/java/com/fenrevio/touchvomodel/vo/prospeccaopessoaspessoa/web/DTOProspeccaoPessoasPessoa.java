/*
 * Link row tying one person to one prospecting process by identifiers.
 */
package com.fenrevio.touchvomodel.vo.prospeccaopessoaspessoa.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProspeccaoPessoasPessoa {

    private Long identificador;
    private Long pessoaIdentificador;
    private Long prospeccaoPessoasIdentificador;
}
