/*
 * Joins a function to a productive-function group by their identifiers, alongside its own
 * identifier.
 */
package com.fenrevio.touchvomodel.vo.itemgrupofuncoesprodutivas.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemGrupoFuncoesProdutivas {

    private Long identificador;
    private Long funcaoIdentificador;
    private Long grupoFuncoesProdutivasIdentificador;
}
