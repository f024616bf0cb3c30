package com.fenrevio.touchvomodel.vo.planejamentoprodlinhaprod.web;

import com.fenrevio.basementor.model.vo.GrupoNecCompra;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPlanejamentoProdLinhaProdRes {

    private GrupoNecCompra grupoNecCompra;
    private Long identificador;
}
