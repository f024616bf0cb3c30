/*
 * Flat response for a colour grade: its identifier and colour name, plus the owning product's
 * identifier, name, code and unit.
 */
package com.fenrevio.touchvomodel.res;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOGradeCorRes {

    private String corNome;
    private Long identificador;
    private String produtoCodigoAuxiliar;
    private Long produtoIdentificador;
    private String produtoNome;
    private String produtoUnidadeMedidaSigla;

    public DTOGradeCorRes() {
    }
}
