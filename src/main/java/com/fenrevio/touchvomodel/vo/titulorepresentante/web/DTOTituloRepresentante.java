/*
 * A standalone twin of DTOTitulo.DTOTituloRepresentante: a representative's commission base and
 * percentage for one title.
 */
package com.fenrevio.touchvomodel.vo.titulorepresentante.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTituloRepresentante {

    private Long identificador;
    private Long representanteIdentificador;
    private Double vrBCComissao;
    private Double percComissao;
    private Long tituloIdentificador;
}
