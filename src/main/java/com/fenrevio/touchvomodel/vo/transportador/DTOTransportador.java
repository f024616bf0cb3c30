package com.fenrevio.touchvomodel.vo.transportador;


public class DTOTransportador {

    public static class DTOTransportadorPraca {
    }
}
