package com.fenrevio.touchvomodel.vo.opcoesfaturamentotransporte;


public class DTOOpcoesFaturamentoTransp {

    public static class DTOOpcoesFatTranspAutDownXML {
    }
}
