/*
 * Pairs an identificador with a DTOGrupoNecessidadeCompra object; both are null until set and
 * exposed through Lombok accessors.
 */
package com.fenrevio.touchvomodel.vo.planejamentoprodlinhaprod.web;

import com.fenrevio.touchvomodel.vo.gruponecesssidadecompra.DTOGrupoNecessidadeCompra;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPlanejamentoProdLinhaProdRes {

    private DTOGrupoNecessidadeCompra grupoNecCompra;
    private Long identificador;
}
