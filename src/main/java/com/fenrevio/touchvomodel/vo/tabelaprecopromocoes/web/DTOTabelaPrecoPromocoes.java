package com.fenrevio.touchvomodel.vo.tabelaprecopromocoes.web;


public class DTOTabelaPrecoPromocoes {

    public static class DTOTabelaPrecoPromocoesProd {
    }
}
