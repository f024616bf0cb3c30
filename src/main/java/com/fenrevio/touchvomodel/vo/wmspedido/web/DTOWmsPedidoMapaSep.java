package com.fenrevio.touchvomodel.vo.wmspedido.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOWmsPedidoMapaSep {

    private Long identificador;
    private Long empresaIdentificador;
}
