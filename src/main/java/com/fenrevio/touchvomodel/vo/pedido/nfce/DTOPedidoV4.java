package com.fenrevio.touchvomodel.vo.pedido.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPedidoV4 {

    private String serialForSync;
}
