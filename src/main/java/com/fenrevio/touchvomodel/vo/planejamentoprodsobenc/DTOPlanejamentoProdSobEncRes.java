package com.fenrevio.touchvomodel.vo.planejamentoprodsobenc;

import com.fenrevio.basementor.model.vo.GrupoNecCompra;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPlanejamentoProdSobEncRes {

    private GrupoNecCompra grupoNecCompra;
    private Long identificador;
}
