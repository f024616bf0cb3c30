package com.fenrevio.touchvomodel.vo.pedido.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPedidoV6 {

    private String serialForSync;
}
