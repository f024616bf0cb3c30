package com.fenrevio.touchvomodel.vo.pedido.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPedidoV10 {

    private String identificadorERP;
    private String nfceControleCaixaSerialForSinc;
    private String serialForSync;
}
