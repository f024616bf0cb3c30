package com.fenrevio.touchvomodel.vo.detalhamentoimpostos.web;


public class DTODetalhamentoImpostosV2 {

    public static class DTODetalhamentoImpostosImp {
    }
}
