/*
 * Holds one item of a Reinf 4020 assessment, linking the assessment, a company and a person by
 * identifier.
 */
package com.fenrevio.touchvomodel.vo.itemreinf4020.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemReinf4020 {

    private Long identificador;
    private Long apuracaoReinfIdentificador;
    private Long empresaIdentificador;
    private Long pessoaIdentificador;
}
