package com.fenrevio.touchvomodel.vo.integracaocustoprodvendido.web;


public class DTOIntegracaoCustoProdVendido {

    public static class DTOIntegCustoProdVendidoData {
    }
}
