package com.fenrevio.touchvomodel.vo.planejamentoprodsobenc;

import com.fenrevio.touchvomodel.vo.gruponecesssidadecompra.DTOGrupoNecessidadeCompra;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPlanejamentoProdSobEncRes {

    private DTOGrupoNecessidadeCompra grupoNecCompra;
    private Long identificador;
}
